package com.android.sns.sdk;

import android.content.ClipboardManager;
import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.server.SnsServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartUpTest extends SdkTestCase {

    @Test
    public void startAndInitLoadTheConfigFromTheServer() throws Exception {
        startGame();
        assertTrue(printed(), printed().contains("onInitResult true"));
        assertNotNull(GlobalEntryHolder.getInstance().getResponseCache());
        // the config reached the ad plugin (Mi SDK initialised) and the copy handler (advert 1003)
        assertTrue(printed().contains("MiMoNewSdk.init -> onSuccess"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SNS-GIFT-2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // every receiver of game messages is registered once: one answer to SDK_INIT
        send("800", "", "");
        assertEquals(1, unity().stream().filter(m -> m.startsWith("OnSdkMessage(")).count());
        launchBookkeepingAndDeviceReport();
    }

    /** One start a class: the SDK's singletons keep their state within a run. */
    private void launchBookkeepingAndDeviceReport() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(1, PrefsUtil.getInt(app, "imp", "aalt", 0));
        assertTrue(PrefsUtil.getLong(app, "imp", "fi", 0L) > 0);
        assertEquals(1, PrefsUtil.getInt(app, "system", "system_launch_count_" + DateUtil.getToday(), 0));
        assertTrue(PrefsUtil.getBoolean(app, "imp", "rpdev"));
        String uuid = IdManager.getUuid(app);
        assertFalse(uuid.isEmpty());
        // the law texts are kept where the policy dialog reads them
        String privacy = new String(java.nio.file.Files.readAllBytes(
                new java.io.File(app.getFilesDir(), "proto/privacy").toPath()), "UTF-8");
        assertTrue(privacy, privacy.startsWith("Privacy policy"));
        settle(2000);
        String received = String.join("\n", SnsServer.RECEIVED);
        assertTrue(received, received.contains("Timer_Log_Reporting"));
        assertTrue(received.contains(uuid));
    }
}
