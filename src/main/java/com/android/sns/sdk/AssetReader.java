/*
 * Reads an asset file fully into a String, one char at a time with the default charset. On
 * IOException it prints the stack trace and returns whatever text was read before the failure.
 */
package com.android.sns.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    /**
     * Asset 읽기
     * @param aPath 파일 경로
     */
    public static String readAssetText(Context aContext, String aPath) {
        // The result stays empty when the asset can't be opened or has no content.
        String result = "";

        try {
            InputStream is = aContext.getAssets().open(aPath);
            InputStreamReader isr = new InputStreamReader(is);

            int streamData = isr.read();
            while (streamData != -1) {
                result += (char)streamData;
                streamData = isr.read();
            }

            is.close();
            isr.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
