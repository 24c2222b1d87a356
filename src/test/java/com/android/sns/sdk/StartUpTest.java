package com.android.sns.sdk;

import android.content.ClipboardManager;
import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.server.SnsServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartUpTest extends SdkTestCase {

    @Test
    public void startAndInitLoadTheConfigFromTheServer() {
        startGame();
        assertTrue(printed(), printed().contains("onInitResult true"));
        assertNotNull(GlobalEntryHolder.getInstance().getResponseCache());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SNS-GIFT-2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
