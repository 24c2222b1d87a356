package com.android.sns.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.server.SnsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login channel plugin, exit, store, scenes and the 2001 deeplink strategy.
 * Robolectric shares one sandbox between test classes, and the SDK binds its plugins,
 * ContextManager and activity hooks to the first Application in it. So the game is started only
 * if no test has started it yet; what only that start shows is checked when this class made it.
 */
public class LoginTest extends SdkTestCase {
    /**
     * Package of the app registered in the deeplink test; the deeplink intent must target it and
     * its data must start with its name.
     */
    private static final String QUICK = "com.example.quickgame";
    /**
     * Static, because JUnit builds a new instance for each test; it stays null when another class
     * started the game, and then the start-up checks are skipped.
     */
    private static String bootLog;

    private Activity game() {
        // No game activity bound means nothing in this sandbox has started the game yet.
        if (ContextManager.getInstance().getGameActivity() == null) {
            startGame();
            bootLog = printed();
        }
        return ContextManager.getInstance().getGameActivity();
    }

    /**
     * Component that the deeplink test adds to the package manager, so that an ACTION_VIEW intent
     * for sns: can resolve to it.
     */
    private static final ComponentName QUICK_ACTIVITY = new ComponentName(QUICK, QUICK + ".MainActivity");

    private static IntentFilter deeplinks() {
        // Android adds CATEGORY_DEFAULT to implicit intents passed to startActivity, so the filter
        // needs that category to match.
        IntentFilter deeplinks = new IntentFilter(Intent.ACTION_VIEW);
        deeplinks.addCategory(Intent.CATEGORY_DEFAULT);
        deeplinks.addDataScheme("sns");
        return deeplinks;
    }

    /**
     * The intents the game's activities started: they may belong to an Application (and
     * Instrumentation) of an earlier test, which startedIntents() does not see.
     */
    private static List<Intent> startedByGame() {
        // Reads the active activity's mInstrumentation field so the test gets the queue of intents
        // that activity started, even when it belongs to an earlier Application.
        Instrumentation instrumentation = ReflectionHelpers.getField(
                ContextManager.getInstance().getActiveActivity(), "mInstrumentation");
        Object shadow = Shadow.extract(instrumentation);
        List<Intent> list = new ArrayList<Intent>();
        Intent i;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue; a
        // later call returns only intents started after this one.
        while ((i = ReflectionHelpers.callInstanceMethod(shadow, "getNextStartedActivity")) != null) {
            list.add(i);
        }
        return list;
    }

    /** The config arrives again, as at start-up, and the strategy is free to run. */
    private void configArrives(String lastLaunchDay) {
        // Writes the given day as the stored last launch day and releases the manager before
        // reloading, so the reload sees both; settle gives the asynchronous strategy time to run.
        PrefsUtil.putString(ContextManager.getInstance().getApplicationContext(), "imp", "dqa_day", lastLaunchDay);
        DeeplinkQuickAppStrategyManager.getInstance().release();
        GlobalConfigManager.getInstance().loadConfig(true);
        settle(2000);
    }

    private static String reports() {
        // Copies the list under its own lock, so toString works on a fixed snapshot while the
        // server may still be appending.
        synchronized (SnsServer.RECEIVED) {
            return new ArrayList<String>(SnsServer.RECEIVED).toString();
        }
    }

    private static int count(String text, String part) {
        // The limit -1 keeps trailing empty pieces, so the piece count minus one equals the number
        // of non-overlapping matches; quote treats brackets and parentheses literally. Example:
        // count("a,b,a", "a") splits into ["", ",b,", ""], which gives 3 - 1 = 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** What the stand-ins printed since the given mark. */
    private String since(int mark) {
        // Relies on printed() only growing; the mark is a length taken earlier.
        return printed().substring(mark);
    }

    @Test
    public void startBindsTheLoginPluginAndHandsItTheConfig() throws Exception {
        game();
        // Only the start this class made can show the creation sequence; the count of 1 also shows
        // the plugin was created exactly once.
        if (bootLog != null) {
            String[] steps = {"[ChannelLoginRemote] created", "[ChannelLoginRemote] setCallback",
                    "[ChannelLoginRemote] onApplicationCreate com.android.sns.sdk",
                    "[ChannelLoginRemote] onActivityStart UnityPlayerActivity",
                    "[UnityPlayerActivity] onBlockResult false"};
            for (String step : steps) {
                assertTrue(step + "\n" + bootLog, bootLog.contains(step));
            }
            assertEquals(bootLog, 1, count(bootLog, "[ChannelLoginRemote] created"));
        }
        // A second config load must reach the existing plugin through initLoginPluginCtrl with a
        // ConfigEntry, and must not create the plugin again.
        int mark = printed().length();
        GlobalConfigManager.getInstance().loadConfig(true);
        settle(2000);
        assertTrue(since(mark), since(mark).contains(
                "[ChannelLoginRemote] initLoginPluginCtrl com.android.sns.sdk.ab.entry.ConfigEntry@"));
        assertFalse(since(mark), since(mark).contains("[ChannelLoginRemote] created"));
    }

    @Test
    public void channelLoginIsReportedAndRunOnceUnlessARetryIsPending() throws Exception {
        game();
        SnsApplication.loginPending = true; // another class may have logged in already
        int mark = printed().length();
        // The first 500 consumes the pending flag; the assertions that follow check its report,
        // and check that channelLogin was printed before a later onBlockResult false.
        send("500", "", "");
        assertFalse(SnsApplication.loginPending);
        String log = since(mark);
        // This counts the report text across everything the server received, not only what arrived
        // after the mark.
        assertEquals(reports(), 1, count(reports(), "游戏发送500"));
        int login = log.indexOf("[ChannelLoginRemote] channelLogin UnityPlayerActivity");
        assertTrue(log, login >= 0 && log.indexOf("[UnityPlayerActivity] onBlockResult false", login) > login);

        // With the flag now cleared, a second 500 adds no report and no second channelLogin.
        send("500", "", "");
        assertEquals(reports(), 1, count(reports(), "游戏发送500"));
        assertEquals(1, count(since(mark), "channelLogin"));

    }

    @Test
    public void storeAndRecommendIdsReachThePlugin() throws Exception {
        game();
        int mark = printed().length();
        // Each pair is a message id and the plugin method it must call. since(mark) grows as the
        // loop runs, so a count of 1 also shows that no earlier id called that method.
        String[][] calls = {{"902", "showMoreRecommend"}, {"903", "toGameCenter"},
                {"905", "toChannelAppStore"}, {"906", "channelComment"}};
        for (String[] call : calls) {
            send(call[0], "", "");
            assertEquals(call[0] + "\n" + since(mark), 1,
                    count(since(mark), "[ChannelLoginRemote] " + call[1] + " UnityPlayerActivity"));
        }
    }

    @Test
    public void exitShowsTheExitAdAndDialogExceptInTheNormalScene() throws Exception {
        game();
        int mark = printed().length();
        // After 1008, an exit request gives no channelExit, no report with ad position 216 and no
        // dialog; after 1007, the same request produces all three.
        send("1008", "", "");
        send("1000", "", "");
        assertFalse(since(mark), since(mark).contains("channelExit"));
        assertFalse(reports(), reports().contains("\"posId\":\"216\""));
        assertNull(ShadowDialog.getLatestDialog());

        send("1007", "", "");
        send("1000", "", "");
        // Gives the exit ad and the dialog time to appear before they are checked.
        settle(1000);
        String log = since(mark);
        assertTrue(log, log.contains("[ChannelLoginRemote] channelExit UnityPlayerActivity"));
        assertTrue(log, log.contains("[mimo] MMFullScreenInterstitialAd.showAd"));
        assertTrue(unity().toString(), unity().toString().contains("OnSdkMessageNew(216_"));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The activity is taken before the click, because the positive button is expected to
        // finish it.
        Activity shown = ContextManager.getInstance().getGameActivity();
        assertFalse(shown.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void deeplinkStrategyOpensTheQuickGameOnceADay() throws Exception {
        game();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(QUICK_ACTIVITY);
        pm.addIntentFilterForActivity(QUICK_ACTIVITY, deeplinks());
        // Discards intents started before this point, so the next drain holds only what the
        // strategy starts.
        startedByGame();
        SnsServer.RECEIVED.clear(); // a start-up in this test has run the strategy already
        configArrives("");
        List<Intent> started = startedByGame();
        assertEquals(started.toString(), 1, started.size());
        Intent deeplink = started.get(0);
        assertEquals(Intent.ACTION_VIEW, deeplink.getAction());
        assertEquals(QUICK, deeplink.getPackage());
        // The deeplink data names the quick game as host, with port 9000 and path /logo plus a
        // query.
        assertTrue(deeplink.getDataString(), deeplink.getDataString().startsWith("sns://" + QUICK + ":9000/logo?"));
        assertEquals(reports(), 1, count(reports(), "\"sdk2_bg_deeplink_active\""));

        // Again the same day: the daily limit of 1 is used up.
        DeeplinkQuickAppStrategyManager.getInstance().release();
        GlobalConfigManager.getInstance().loadConfig(true);
        settle(2000);
        assertTrue(startedByGame().isEmpty());
        // "sdk2_bg_deeplink" is also a prefix of the fail key, so a count still at 1 means no fail
        // report was sent either.
        assertEquals(reports(), 1, count(reports(), "sdk2_bg_deeplink"));

        // The next day, with no app that opens sns:// links: reported as failed.
        pm.clearIntentFilterForActivity(QUICK_ACTIVITY);
        configArrives("20000101");
        assertTrue(startedByGame().isEmpty());
        assertEquals(reports(), 1, count(reports(), "\"sdk2_bg_deeplink_active_fail\""));
    }
}
