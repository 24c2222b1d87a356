/*
 * Helpers that copy an InputStream to a file or read it into a String. saveToFile replaces any
 * existing file, creates missing parent directories and hands off to copyStreamToFile. The input
 * stream is closed after copying or reading, and I/O errors are printed rather than thrown.
 */
package com.android.sns.sdk;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class StreamUtil {

    public static void saveToFile(InputStream is, String savePath) {
        try {
            File dest = new File(savePath);
            if (dest.exists()) {
                dest.delete();
            }
            // savePath needs a parent directory component, since getParentFile is dereferenced
            // here.
            dest.getParentFile().mkdirs();
            dest.createNewFile();
            copyStreamToFile(is, dest);
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(is);
        }
    }

    public static String readString(InputStream is) {
        return readString(is, NetConstants.CHARSET);
    }

    public static String readString(InputStream is, String encode) {
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(is, encode), NetConstants.BUFFER_SIZE);
        } catch (UnsupportedEncodingException ignored) {
            // An unsupported encoding falls back to NetConstants.CHARSET.
            return readString(is);
        }
        String line;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, so "a\nb" reads as "ab".
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
            closeQuietly(is);
        }
        return "";
    }

    public static void copyStreamToFile(InputStream is, File dest) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(dest);
            int len;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1; a failure leaves a partial file
            // and is only printed.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
