package com.android.sns.sdk;

import com.android.sns.server.SnsServer;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InitFailureTest extends SdkTestCase {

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

}
