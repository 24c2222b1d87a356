/*
 * Network and cipher tests. They cover start-up against a stopped SnsServer, DownloadHelper saving
 * a server text to a file, HttpRequestHandler following redirects served by a local JDK
 * HttpServer, and round trips through CryptoUtil and DesFileCipher.
 */
package com.android.sns.sdk;

import com.android.sns.server.SnsServer;

import com.android.sns.sdk.base.net.ErrorCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetworkTest extends SdkTestCase {

    @Test
    public void initFailsWithoutTheServer() throws Exception {
        // The finally block restarts the server, so later tests still have it.
        SnsServer.stop();
        try {
            startGame();
            assertTrue(printed(), printed().contains("onInitResult false"));
            assertFalse(printed().contains("onInitResult true"));
        } finally {
            SnsServer.start();
        }
    }


    @Test
    public void downloadsATextFromTheServer() throws Exception {
        final String[] answer = new String[1];
        // The server address comes from the sns.server system property, or localhost:18080 when it
        // is unset; either callback writes into the one-element array that the loop below polls.
        DownloadHelper.downloadMessage(RuntimeEnvironment.getApplication(),
                System.getProperty("sns.server", "http://localhost:18080") + "/law/?type=proto",
                new DownloadHelper.DownloadCallback() {
                    @Override
                    public void onMessage(String content) {
                        answer[0] = content;
                    }

                    @Override
                    public void onError(ErrorCode code) {
                        answer[0] = "error " + code;
                    }
                });
        // Polls at most 100 times for 50 ms each, about five seconds, until either callback
        // answers.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            settle(50);
        }
        // the text is saved to a file whose path is the answer
        String text = new String(java.nio.file.Files.readAllBytes(new java.io.File(answer[0]).toPath()), "UTF-8");
        assertFalse(answer[0], text.isEmpty());
    }

    @Test
    public void getFollowsARelativeRedirectAndStopsAtACycle() throws Exception {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/r/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /r/b answers 200 with "ok" encoded by Base64AltUtil, so a body of "ok" shows that
            // get decodes with the same codec. /r/a redirects to "b", and any other path redirects
            // to "loop".
            if (path.endsWith("/b")) {
                byte[] body = Base64AltUtil.encode("ok".getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.getResponseHeaders().set("Location", path.endsWith("/a") ? "b" : "loop");
                // A length of -1 sends the 302 with no body.
                exchange.sendResponseHeaders(302, -1);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort() + "/r/";
            // "b" is relative and resolves against /r/a to /r/b.
            HttpResponse moved = HttpRequestHandler.getInstance().get(RuntimeEnvironment.getApplication(),
                    new HttpRequest(base + "a", HttpRequest.METHOD_GET));
            assertEquals("ok", moved.getBody());
            // /r/loop redirects to itself, so following it can never end; get returns HTTP_ERROR.
            HttpResponse cycle = HttpRequestHandler.getInstance().get(RuntimeEnvironment.getApplication(),
                    new HttpRequest(base + "loop", HttpRequest.METHOD_GET));
            assertEquals(ErrorCode.HTTP_ERROR, cycle.getCode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void ciphersDecryptWhatTheyEncryptAndReportAFailedFile() throws Exception {
        // AES round trip with a 16-character key.
        assertEquals("text", CryptoUtil.aesDecrypt(CryptoUtil.aesEncrypt("text", "0123456789abcdef"), "0123456789abcdef"));

        // the last block is written when the cipher stream closes; a full disk then fails the decrypt
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File plain = new File(dir, "plain");
        File encrypted = new File(dir, "encrypted");
        try (FileOutputStream os = new FileOutputStream(plain)) {
            os.write("abc".getBytes(StandardCharsets.UTF_8));
        }
        // The DES file cipher takes an 8-character key.
        DesFileCipher cipher = new DesFileCipher("secret12");
        assertTrue(cipher.encryptFile(plain, encrypted));
        // /dev/full is a Linux device on which every write fails for lack of space, so decryptFile
        // must return false.
        assertFalse(cipher.decryptFile(encrypted, new File("/dev/full")));
    }

}
