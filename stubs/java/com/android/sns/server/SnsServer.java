/*
 * Stand-in for the SDK's config/law/report server: a small working replacement on the JDK's HTTP
 * server. It serves the config ("adconf", from stubs/data/adconf.json) and the law texts ("law/",
 * from stubs/data/law_<type>.txt), encoded the way HttpRequestHandler decodes them (URL-encoded,
 * then Base64AltUtil), and records every report posted ("report"). Its port is the one in the
 * "sns.server" setting (BaseJniConstants), else 18080.
 */
package com.android.sns.server;

import com.android.sns.sdk.Base64AltUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SnsServer {

    /** Every request received: "path body". */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(System.getProperty("sns.server", "http://localhost:18080").split(",")[0]);
        server = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
        server.createContext("/", SnsServer::handle);
        server.start();
        System.out.println("[server] listening on " + uri);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.out.println("[server] stopped");
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        RECEIVED.add(path + " " + body);
        String answer = null;
        if (path.endsWith("/adconf")) {
            answer = data("adconf.json");
            System.out.println("[server] config asked for, params " + exchange.getRequestHeaders().getFirst("appID")
                    + "/" + exchange.getRequestHeaders().getFirst("companyID"));
        } else if (path.startsWith("/law/")) {
            String type = query != null && query.startsWith("type=") ? query.substring(5) : "appropriate";
            answer = data("law_" + type + ".txt");
            System.out.println("[server] law text asked for: " + type);
        } else if (path.endsWith("/report")) {
            answer = "{}";
            if (!body.contains("Timer_Log_Reporting")) {
                System.out.println("[server] report " + body);
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = Base64AltUtil.encode(URLEncoder.encode(answer, "UTF-8").getBytes(StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String data(String name) throws IOException {
        InputStream in = SnsServer.class.getClassLoader().getResourceAsStream(name);
        return in == null ? null : new String(readAll(in), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
