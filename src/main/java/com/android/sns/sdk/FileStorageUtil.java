/*
 * Writes a string to an app-private file and reads it back through Context.openFileOutput and
 * openFileInput. Failures in either direction are printed and swallowed, so callers never receive
 * an exception.
 */
package com.android.sns.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileStorageUtil {

    public static void writeFile(Context context, String fileName, String data) {

        FileOutputStream outputStream = null;

        BufferedWriter writer = null;

        try {

            // Context.MODE_PRIVATE replaces any existing content of the file.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            writer = new BufferedWriter(new OutputStreamWriter(outputStream));

            writer.write(data);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (null != writer) {
                try {
                    // Closing the writer flushes the buffered text and closes the underlying
                    // stream.
                    writer.close();
                } catch (Throwable e) {

                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Returns only the first line; an empty file gives null from readLine, and a missing or
     * unreadable file gives the "" default.
     */
    public static String readFile(Context context, String fileName) {

        String data = "";

        try {
            FileInputStream in = context.openFileInput(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = reader.readLine();
            in.close();
            data = line;
        } catch (Throwable e) {

            e.printStackTrace();
        }
        return data;
    }


}
