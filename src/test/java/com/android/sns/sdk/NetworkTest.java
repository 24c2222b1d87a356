package com.android.sns.sdk;

import com.android.sns.server.SnsServer;

import com.android.sns.sdk.base.net.ErrorCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetworkTest extends SdkTestCase {

    @Test
    public void initFailsWithoutTheServer() throws Exception {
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
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            settle(50);
        }
        // the text is saved to a file whose path is the answer
        String text = new String(java.nio.file.Files.readAllBytes(new java.io.File(answer[0]).toPath()), "UTF-8");
        assertFalse(answer[0], text.isEmpty());
    }

}
