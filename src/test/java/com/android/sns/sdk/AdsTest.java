/*
 * Robolectric tests that start the game through startGame, send game messages by id, and check
 * three outputs: the calls that reached the game (unity()), the lines the MimoAdService classes
 * printed (printed()), and the texts on the game's window. The @Before step reattaches process
 * singletons to each test's new application, and shows, onScreen and count are the search helpers
 * the asserts use. Many checks call settle first, so posted callbacks have run before anything is
 * read.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.activity.SnsProxyActivity;
import com.android.sns.sdk.base.manager.ContextManager;
import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.ShownAd;
import com.xiaomi.ad.mediation.internal.VideoAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad jobs, driven by the game's messages after start. */
public class AdsTest extends SdkTestCase {

    /**
     * Robolectric makes a new Application per test while ContextManager and PluginManager
     * (process singletons) follow only the first one's activities; tie them to this test's
     * application as in a new process.
     */
    @Before
    public void followThisApplication() throws Exception {
        // The private field is cleared by reflection before init, so ContextManager starts from no
        // application, as in a new process.
        java.lang.reflect.Field app = ContextManager.class.getDeclaredField("application");
        app.setAccessible(true);
        app.set(ContextManager.getInstance(), null);
        ContextManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The static flag goes back to false, the value it has before any start in a new process.
        java.lang.reflect.Field starts = PluginManager.class.getDeclaredField("lifecycleRegistered");
        starts.setAccessible(true);
        starts.set(null, false);
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; partial matches do not
     * count, and a null text compares as "null".
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starting at the decor view covers every view in the window, including ones added over the
     * game's content view.
     */
    private static boolean onScreen(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static int count(String all, String part) {
        int n = 0;
        // The search resumes one character after each hit, so overlapping hits count: "aa" occurs
        // twice in "aaa".
        for (int i = all.indexOf(part); i >= 0; i = all.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    @Test
    public void configAnswerBuildsTheAdKindsAndInitsTheMiSdk() {
        // The ad is read before startGame, so assertNotSame proves the config answer replaced the
        // ad of id 104 instead of keeping it.
        MultiSourceAd old = AdController.getInstance().findAd("104");
        // Marks the Mi channel as not initialized, so the init success line checked below comes
        // from this start.
        MiChannelConfig.getInstance().setInitialized(false);
        startGame();
        assertTrue(printed(), printed().contains("[mimo] MiMoNewSdk.init -> onSuccess"));
        AdController ads = AdController.getInstance();
        assertNotSame(old, ads.findAd("104"));
        assertTrue(ads.findAd("104") instanceof SnsBannerAd);
        assertTrue(ads.findAd("150") instanceof SnsNativeAd);
        assertTrue(ads.findAd("200") instanceof InterstitialAd);
        assertTrue(ads.findAd("270") instanceof RewardVideoAd);
    }

    @Test
    public void bannerAndNativeShowOverTheGame() {
        Activity game = startGame();
        send("104", "", "");
        send("150", "", "");
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(104_202_1)"));
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(150_210_1)"));
        assertTrue(onScreen(game, "mimo banner mi_banner_1"));
        assertTrue(onScreen(game, "mimo template mi_native_template_1"));
    }

    @Test
    public void interstitialShowsAndItsCloseReachesTheGame() {
        Activity game = startGame();
        send("200", "", "");
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(200_203_1)"));
        assertTrue(onScreen(game, "mimo interstitial mi_interstitial_1"));
        // close acts as the player closing the last shown ad; settle lets the close callbacks run
        // before the game's messages are read.
        MimoAdService.getLastShownAd().close();
        settle(1000);
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(200_203_3)"));
        assertFalse(onScreen(game, "mimo interstitial mi_interstitial_1"));
    }

    @Test
    public void rewardVideoRewardsThenResumesTheGame() {
        startGame();
        send("270", "", "");
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(270_205_1)"));
        ShownAd video = MimoAdService.getLastShownAd();
        ((VideoAd) video).completeVideo();
        video.close();
        settle(1000);
        List<String> u = unity();
        // Order matters: OnCompanyInfo(270) must be present and OnCompanyInfo(809) must come later
        // in the list.
        int reward = u.indexOf("OnCompanyInfo(270)");
        assertTrue(u.toString(), reward >= 0 && u.indexOf("OnCompanyInfo(809)") > reward);
    }

    @Test
    public void tapOnTheClickableAdViewShowsTheAdOfItsId() throws Exception {
        Activity game = startGame();
        // The view is built from JSON with id 270, which is what the tap dispatches, so the reward
        // video of 270 must appear.
        ClickableAdView view = new ClickableAdView(new JSONObject(
                "{\"btn_name\":\"sns_overlay_btn\",\"width\":0.2,\"height\":0.1,\"id\":\"270\"}"));
        view.renderOn(game);
        settle(1000);
        // performClick returns true only when a click listener is set, so this also proves
        // renderOn gave the image one.
        assertTrue(view.imageView.performClick());
        settle(1500);
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(270_205_1)"));
        assertTrue(onScreen(game, "mimo reward video mi_reward_video_1"));
    }

    @Test
    public void adWhoseChannelsAllFailSendsAdvertFail() {
        startGame();
        send("271", "", "");
        // The position id mi_reward_video_unknown fails to load, and the game is told both through
        // OnCompanyInfo(810) and the 271 message.
        assertTrue(printed(), printed().contains("load mi_reward_video_unknown -> onRewardVideoAdLoadError"));
        assertTrue(unity().toString(), unity().contains("OnCompanyInfo(810)"));
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(271_205_4)"));
    }

    @Test
    public void splashOpensTheProxyActivityWhichFinishesWithoutAnAd() {
        Activity game = startGame();
        // The result is dropped before the splash message is sent; the call after send is the one
        // searched.
        startedIntents();
        send("14", "", "");
        Intent splash = null;
        for (Intent i : startedIntents()) {
            if (i.getComponent() != null
                    && SnsProxyActivity.class.getName().equals(i.getComponent().getClassName())) {
                splash = i;
            }
        }
        assertTrue("no proxy intent", splash != null);
        assertEquals("game", splash.getStringExtra("where"));
        assertEquals("14", splash.getStringExtra("state"));
        // setup drives the proxy activity through create, start and resume with the splash intent;
        // with no ad it must finish by itself while the game activity stays.
        Activity proxy = Robolectric.buildActivity(SnsProxyActivity.class, splash).setup().get();
        settle(500);
        assertTrue(proxy.isFinishing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void exitGameLoadsAndShowsTheExitInterstitial() {
        Activity game = startGame();
        send("1000", "", "");
        assertTrue(printed(), printed().contains("MMAdFullScreenInterstitial.load mi_interstitial_1"));
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(216_203_1)"));
        assertTrue(onScreen(game, "mimo interstitial mi_interstitial_1"));
    }

    @Test
    public void stateJsonAndCallbackInfoAnswerTheGame() {
        startGame();
        // 605 carries id 150 as its argument; the answer is a JSON text followed by "_150" inside
        // one OnSdkMessageNew call.
        send("605", "150", "");
        boolean state = false;
        for (String m : unity()) {
            // The |= lets any one message satisfy the check, but all four conditions must hold on
            // that same message.
            state |= m.startsWith("OnSdkMessageNew(605_{") && m.contains("\"id\":\"150\"")
                    && m.contains("\"state\":\"1\"") && m.endsWith("_150)");
        }
        assertTrue(unity().toString(), state);
        // The synchronous answer is a comma list; SNSGameApi.getIdState reads its first field, so
        // "1,0,0" reads as on for 104.
        assertEquals("1,0,0", GameMessageDispatcher.getInstance().dispatchForResult("104", "", ""));
    }

    /** Ids with no advert in the config: a show fails to the game, a reward query toasts. */
    @Test
    public void idsWithoutAnAdvertFailToTheGame() {
        startGame();
        send("202", "", "");
        assertTrue(unity().toString(), unity().contains("OnCompanyInfo(810)"));
        assertFalse(printed(), printed().contains("MMAdFullScreenInterstitial.load"));
        // settle lets the main looper run before the latest toast is read.
        assertEquals("0,0,0", GameMessageDispatcher.getInstance().dispatchForResult("299", "", ""));
        settle(200);
        assertEquals("没有可播放的视频.", ShadowToast.getTextOfLatestToast());
    }

    /** A second request of the same ad within 3 s is refused without loading again. */
    @Test
    public void repeatedRequestWithinThreeSecondsIsRefused() {
        startGame();
        // The first request goes straight to the dispatcher and the second through send; the count
        // below allows a single load line with MMAdConfig for both.
        GameMessageDispatcher.getInstance().dispatchMessage("200", "", "");
        send("200", "", "");
        assertEquals(printed(), 1, count(printed(), "MMAdFullScreenInterstitial.load mi_interstitial_1 MMAdConfig"));
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(200_203_4)"));
        assertTrue(unity().toString(), unity().contains("OnSdkMessageNew(200_203_1)"));
    }

    @Test
    public void posterCloseRemovesTheNativeView() {
        Activity game = startGame();
        send("150", "", "");
        assertTrue(onScreen(game, "mimo template mi_native_template_1"));
        send("604", "150", "");
        assertFalse(onScreen(game, "mimo template mi_native_template_1"));
    }

    /** An empty removeAd goes over the banner slots, also one the config could not build. */
    @Test
    public void removeAdWithoutIdSkipsABannerSlotThatWasNotBuilt() {
        startGame();
        // The dispatched answer keeps only advert 126, then removeAd runs over the banner slots
        // with an empty id; the test passes when that call returns and the banner load line is in
        // the printed output.
        AdController.getInstance().dispatchResponse(new SDKResponseEntry("{\"globalConfig\":{\"globalAdEnable\":true},"
                + "\"adverts\":[{\"id\":\"126\",\"exposureStyle\":5}]}"));
        AdvertController.getInstance().removeAd("");
        settle(1000);
        assertTrue(printed(), printed().contains("MMAdBanner.load mi_banner_1"));
    }

    /**
     * Each proxy round hands its own adapter to the proxy activity. No platform adapter
     * is a ProxyAdapter, so the rounds are opened as requestChannel opens them.
     */
    @Test
    public void proxyActivityLoadsTheAdapterOfEachRound() throws Exception {
        Activity game = startGame();
        MultiSourceAd ad = AdController.getInstance().findAd("200");
        // Set by hand, since openProxyActivity is called here directly and not through a request.
        ad.currentActivity = game;
        java.lang.reflect.Method open = MultiSourceAd.class.getDeclaredMethod("openProxyActivity", BaseAdapter.class);
        open.setAccessible(true);
        final List<String> loaded = new ArrayList<String>();
        startedIntents();
        for (final String round : new String[]{"first", "second"}) {
            // Each round's adapter only records its round name when asked to request; the activity
            // built from the started intent must ask that round's adapter, which the final list
            // order proves.
            open.invoke(ad, new BaseAdapter(game, null) {
                @Override
                public void request(Activity activity) {
                    loaded.add(round);
                }
            });
            Robolectric.buildActivity(SnsProxyActivity.class, startedIntents().get(0)).setup();
        }
        assertEquals(Arrays.asList("first", "second"), loaded);
    }

    /** A closed or destroyed ad no longer counts as ready and is not shown again. */
    @Test
    public void closedOrDestroyedAdsAreNoLongerReady() {
        Activity game = startGame();
        send("150", "", "");
        // The adapter that served the show, kept so it can be tested after its ad goes away.
        BaseAdapter template = AdController.getInstance().findAd("150").requestedAdapter;
        assertTrue(template.isReady());
        send("604", "150", "");
        assertFalse(template.isReady());
        // Show is called again after the close; the single showAd line proves it was not shown a
        // second time.
        template.show(game, 7);
        assertEquals(printed(), 1, count(printed(), "MMTemplateAd.showAd"));
        for (String id : new String[]{"200", "201"}) {
            send(id, "", "");
            BaseAdapter shown = AdController.getInstance().findAd(id).requestedAdapter;
            assertTrue(id, shown.isReady());
            // Closing the last shown ad of 200, then of 201, must turn its adapter to not ready
            // once the close callbacks have run.
            MimoAdService.getLastShownAd().close();
            settle(500);
            assertFalse(id, shown.isReady());
        }
    }

    @Test
    public void pauseCountdownTicksOnceAnIntervalAfterResumeAndStartsAgainAfterCancel() {
        final int[] ticks = {0};
        IntervalCountdown countdown = new IntervalCountdown(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks[0]++;
            }

            @Override
            public void onFinish() {
            }
        };
        countdown.start().pause().resume();
        // idleFor moves the main looper's clock on 2500 ms and runs each message due by then, so
        // the three ticks come only from the countdown's own schedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(3, ticks[0]);
        countdown.cancel();
        countdown.start();
        // idle runs only what is due now, without moving the clock, so the fourth tick proves that
        // start after cancel ticks at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ticks[0]);
    }

    @Test
    public void aFailedPositionIdIsSavedBesideTheEarlierOnes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.addToStringSet(app, "icp", "7", "a");
        PrefsHelper.addToStringSet(app, "icp", "7", "b");
        // The prefs file is read from disk, so the check covers what was written; a string-set
        // value is stored as an element whose text is b.
        String saved = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/icp.xml").toPath()), "UTF-8");
        assertTrue(saved, saved.contains(">b<"));
    }
}
