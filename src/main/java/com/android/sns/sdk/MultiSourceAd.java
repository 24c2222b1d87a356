/*
 * Runs one ad slot across several ad channels, trying them in order. A request goes through
 * showExitDialog and requestAdAfterDelay to requestAdFor, then through requestChannel, which walks
 * channelList with channelIterator until one adapter reports success through ChannelCallback or
 * the list runs out. Adapters already loaded by PreloadManager are used instead of a fresh request
 * when checkPreloadReady finds one. onStart attaches the shared SnsAdView to the activity's
 * content frame and shows whichever adapter is current. Timers, stat events and the listeners list
 * are shared by all these paths, and a pausable countdown can re-trigger requests on its own.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.ViewLocEntry;
import com.android.sns.sdk.ab.limit.Frequency;
import com.android.sns.sdk.ab.limit.LimitCounter;
import com.android.sns.sdk.ab.limit.LimitManager;
import com.android.sns.sdk.ab.listener.MewTLListener;
import com.android.sns.sdk.ab.strategy.IAdPickStrategy;
import com.android.sns.sdk.activity.SnsProxyActivity;
import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.base.util.TimerUtil;
import com.android.sns.sdk.base.util.ViewUtil;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;
import com.android.sns.sdk.plugs.ad.view.SnsFrameLayout;
import com.android.sns.sdk.plugs.ad.view.SnsFrameView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告主体功能 抽象类
 */
public abstract class MultiSourceAd implements ChannelSdkPlugin, ToggleController {

    /**
     * Log tag for this slot; the shown code does not read it.
     */
    private final String tag = "SnsMultiSourceAd";
    /**
     * 各类配置数据 包括开关
     */
    public final ConfigEntry config;
    /**
     * 对应 广告信息
     */
    public final AdvertEntry advert;
    /**
     * Ad container view built once in the constructor and reused for every show; onStart attaches
     * it to an activity's content frame and dismissal detaches it.
     */
    public SnsAdView adView;
    /**
     * Frame view handed to each adapter before it requests or shows.
     */
    private SnsFrameView frameView;
    /**
     * Layout positions parsed from the game message extras in setAdListener; they are null when
     * the extras are missing or empty.
     */
    public ViewLocEntry viewLoc;
    public BtnLocEntry btnLoc;
    /**
     * Adapter currently being requested from channelList; it is set by requestChannel and cleared
     * when a preloaded adapter takes over.
     */
    public BaseAdapter requestedAdapter;
    /**
     * Adapter that succeeded in the previous request round, saved by resetRequestState; clicks and
     * closes are attributed to it when the current round has no success yet.
     */
    public BaseAdapter activeChannel;
    /**
     * Message that set up this session; onStart cancels its payload when the message is no longer
     * scheduled.
     */
    private MessageDelivery messageDelivery;
    public GameMessage gameMessage;
    /**
     * sdk 上下文
     */
    public Context context;
    public Activity currentActivity;
    public LinkedList<ChannelEntry> channelList;
    /**
     * Cursor into channelList for the current round; every request path creates a new one, so each
     * round starts again from the first channel.
     */
    public Iterator<ChannelEntry> channelIterator;
    /**
     * Single callback object passed to every adapter, so all channels report into the same state
     * below.
     */
    public final ChannelCallback channelCallback = new ChannelCallback();
    /**
     * Copy-on-write list, so listeners can be added or removed while a notify loop is iterating
     * it.
     */
    public volatile CopyOnWriteArrayList<ActivityListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Set when a show was asked for before loading finished; onAdInfo then calls onStart itself.
     */
    public boolean showPending = false;
    /**
     * True once the current round has a loaded ad; isAvailable needs it, and requestAdFor clears
     * it.
     */
    public boolean loadReady = false;
    /**
     * Set by reset(); requestChannel only looks for preloaded ads when this is true.
     */
    public boolean active = false;
    /**
     * Adapter taken from PreloadManager for this round; when it is not null, it wins over
     * requestedAdapter in most lookups.
     */
    public BaseAdapter preloadAdapter = null;

    /**
     * Counter keyed by the ad id; it is shared with adView and increased from MewListener.
     */
    private LimitCounter adcLimit = new LimitCounter("ajcsp");
    /**
     * Counter keyed by the ad id; canRequest increases it each time a request is blocked by the
     * protection window.
     */
    private LimitCounter protectClickLimit = new LimitCounter("pcsp");

    private MewTLListener mewListener = new MewListener();
    private ActivityLifecycleHook lifecycleHook = new ActivityLifecycleHook();

    /**
     * Pausable countdown that re-requests an ad when it finishes; it is created once in
     * startNewGameTimer and nulled by pauseCountDown().
     */
    private IntervalCountdown refreshCountdown;
    /**
     * 重复曝光间隔内 为true
     */
    private boolean inRepeatInterval = false;
    /**
     * Set after a channel fails, when preload is supported; the next requestChannel call first
     * tries a preloaded ad, and checkPreloadReady clears the flag.
     */
    private boolean forcePreload = false;
    /**
     * 当前广告展示中 不再请求下一个渠道
     */
    private boolean abortRequest = false;
    /**
     * 记录上一轮请求时是否在展示
     */
    private boolean lastShowing = false;
    /**
     * Becomes true once the auto-request countdown has started; resumeTimer does nothing before
     * that.
     */
    private volatile boolean resumable = false;
    /**
     * Set through setEnabled; while true, a loaded channel is kept and shown instead of being
     * moved to the preload pool.
     */
    private boolean keepLoadedChannel = false;
    /**
     * 游戏侧停止计时
     */
    private boolean stoppedByGame = false;
    /**
     * Set right after tryUsePreload has shown an ad, so the next onStart call returns once without
     * showing again.
     */
    private boolean usingPreload = false;
    /**
     * True only when the container was taken from an activity here rather than passed in through
     * showBanner; only then may attachAdView swap it for the current activity's frame.
     */
    private boolean decorAttached = false;
    /**
     * activity 的顶层 contentview
     */
    private FrameLayout decorContainer;
    /**
     * Number of click callbacks received; it is reported in callbackInfo and getStateJson.
     */
    private int clickCount = 0;
    /**
     * 本轮请求的标识
     */
    private String requestKey;
    /**
     * Time when the last request was scheduled; showExitDialog rejects calls that come within 3000
     * ms of it.
     */
    private long lastRequestTime = 0L;
    /**
     * Proxy activity that hosts a ProxyAdapter; it is finished and cleared on failure or
     * dismissal.
     */
    private SnsProxyActivity proxyActivity;
    private ActivityCallbacks proxyLifecycle;
    /**
     * Adapter of the latest openProxyActivity call; the proxy activity created next loads it.
     */
    private BaseAdapter proxyAdapter;
    /**
     * 本轮请求是否有成功的
     */
    private boolean channelReady = false;

    private String lastRequestKey = "";

    /**
     * Copies the channel list, falls back to an empty list so iteration never sees null, sets both
     * limit counters for this ad id, then builds the views before hooking into activity
     * lifecycles.
     */
    public MultiSourceAd(Context ctx, AdvertEntry advert, ConfigEntry config) {
        super();
        this.context = ctx;
        this.advert = advert;
        this.config = config;
        this.channelList = advert.getChannelList();
        if (this.channelList == null) {
            this.channelList = new LinkedList<>();
        }
        if (advert != null) {
            this.adcLimit.setLimited(advert.getADCLimit(), advert.getID());
            this.protectClickLimit.setLimited(advert.getProtectClickLimit(), advert.getID());
        }
        this.initAdView();
        this.initFrameView();
        this.registerLifecycleHook();
        // When the flag is on, a listener is read reflectively from a static field and added only
        // if it has the right type.
        if (Constants.DECOMPOSE) {
            Object listener = ReflectHelper.Static.getFieldObject("com.android.sns.sdk.decompose.SNSGameApi", "LISTENER");
            if (listener != null && listener instanceof ActivityListener) {
                this.setListener((ActivityListener) listener);
            }
        }
    }

    /**
     * Blocks new requests for a while after a dismissal. The config's block interval is used
     * unless it is 0, in which case the advert's repeat-exposure interval is used; both are in
     * seconds. For example, a block interval of 0 and a repeat interval of 15 give a 15000 ms
     * countdown, and while it runs inRepeatInterval is true and canRequest refuses requests.
     */
    private void startIntervalTimer() {
        if (config == null || advert == null) {
            return;
        }
        int interval = 0;
        if (config.getBlockRequestInterval() == 0) {
            interval = advert.getRepeatExposureInterval();
        } else {
            interval = config.getBlockRequestInterval();
        }
        // With both intervals at 0, no countdown runs and requests are never blocked this way.
        if (interval == 0) {
            return;
        }
        this.inRepeatInterval = true;
        TimerUtil.getCountDownTimer(interval * 1000, new TimerUtil.CountDownFinish() {
            @Override
            public void onFinish() {
                inRepeatInterval = false;
            }
        }).start();
    }

    /**
     * Exposure style 4 is the reward video style when matching preloads, where hasPreload and
     * fetchPreload receive false.
     */
    private boolean isRewardVideoStyle() {
        return advert.getExposureStyle() == 4;
    }

    /**
     * Prefers the preloaded adapter's entry, then the requested channel's entry, and returns ""
     * when neither exists; stat events and report points use this value.
     */
    private String getChannelPosID() {
        String result = "";
        if (this.preloadAdapter != null && this.preloadAdapter.getChannelEntry() != null) {
            result = this.preloadAdapter.getChannelEntry().getChannelPosID();
        } else if (this.requestedAdapter != null && this.requestedAdapter.getChannelEntry() != null) {
            result = requestedAdapter.getChannelEntry().getChannelPosID();
        }
        return result;
    }

    /**
     * Same order as getChannelPosID, turning the numeric value into a string for event reports.
     */
    private String getChannelNewAp() {
        String result = "";
        if (this.preloadAdapter != null && this.preloadAdapter.getChannelEntry() != null) {
            result = this.preloadAdapter.getChannelEntry().getChannelNewAp() + "";
        } else if (this.requestedAdapter != null && this.requestedAdapter.getChannelEntry() != null) {
            result = requestedAdapter.getChannelEntry().getChannelNewAp() + "";
        }
        return result;
    }

    /**
     * The checks run only while switch "9489" is on. A request inside the protection window counts
     * against protectClickLimit and tells listeners it failed. A request inside the repeat
     * interval is refused without any failure callback.
     */
    private boolean canRequest() {
        if (AdSwitch.isOn(context, "9489")) {
            if (isProtected()) {
                if (advert != null) {
                    protectClickLimit.increase(advert.getID());
                }
                this.notifyAdFailed(ErrorCode.SDK_IN_PROTECTED);
                return false;
            }
            if (inRepeatInterval) {
                return false;
            }
        }
        return true;
    }

    /**
     * 主动请求
     */
    private void requestAdFor(Activity activity) {
        loadReady = false;
        this.currentActivity = activity;

        if (this instanceof SplashVideoAd || this instanceof RewardVideoAd) {
            channelIterator = channelList.iterator();
            this.requestChannel(activity);
            return;
        }
        if (!canRequest()) {
            return;
        }
        channelIterator = channelList.iterator();
        // Both probability draws must pass; if either misses, listeners get SDK_REQ_FREQUENT and
        // no channel is tried.
        if (Frequency.getChance(advert.getRequestProbability())
                && Frequency.getChance(advert.getAfterProtectReqProbability())) {
            String msg = "request new advert..." + requestKey;
            this.requestChannel(activity);
        } else {
            this.notifyAdFailed(ErrorCode.SDK_REQ_FREQUENT);
        }
    }

    /**
     * Shows a short toast only for reward video ads, and only when there is an activity whose UI
     * thread can run it.
     */
    private void showToast(final String hint) {
        if (this instanceof RewardVideoAd) {
            if (this.currentActivity != null) {
                this.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(currentActivity, hint, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public String getAdId() {
        String id = "";
        if (advert != null) {
            id = advert.getID();
        }
        return id;
    }

    /**
     * Reports exposure stat "2" and passes each listener a channel id. Unlike getChannelPosID,
     * this looks at the requested channel before the preloaded adapter.
     */
    public void notifyAdClosed() {
        ExposureStatHelper.reportExposure(ExposureStatHelper.ACTION_CODE_2, this.advert);

        for (ActivityListener l : listeners) {
            if (l != null) {
                String channel = "";
                if (requestedAdapter != null) {
                    channel = requestedAdapter.getChannelEntry().getChannelPosID();
                } else if (preloadAdapter != null) {
                    channel = preloadAdapter.getChannelEntry().getChannelPosID();
                }
                l.onAdClosed(advert.getID(), channel);
            }
        }
    }

    public void notifyAdExposed() {
        ExposureStatHelper.reportExposure(ExposureStatHelper.ACTION_CODE_1, advert);
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onAdExposed(advert.getID(), advert.getExposureStyle());
            }
        }
    }

    /**
     * Runs from the Unity activity's onResumed hook; it does nothing until startNewGameTimer has
     * run, or after the game stopped the loop through onResume().
     */
    public void resumeTimer() {
        if (resumable && !stoppedByGame) {
            if (refreshCountdown != null) {
                refreshCountdown.resume();
            }
        }
    }

    public void pauseTimer() {
        if (refreshCountdown != null) {
            refreshCountdown.pause();
        }
    }

    public int getExposureStyle() {
        if (advert != null) {
            return advert.getExposureStyle();
        }
        return -1;
    }

    /**
     * A positive request interval means onAdInfo shows the ad as soon as it loads, and the
     * lifecycle hook is registered for this slot.
     */
    public boolean hasRequestInterval() {
        if (advert != null && advert.getRequestInterval() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Refreshes only one adapter, preferring the preloaded one.
     */
    public void refreshChannels() {
        if (preloadAdapter != null) {
            preloadAdapter.refresh();
        } else if (requestedAdapter != null) {
            requestedAdapter.refresh();
        }
    }

    public void notifyAdShown() {
        ExposureStatHelper.reportExposure(ExposureStatHelper.ACTION_CODE_3, advert);
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onAdShown(advert.getID(), advert.getExposureStyle());
            }
        }
    }

    public boolean isNativeSource() {
        if (requestedAdapter != null) {
            return requestedAdapter.isNativeSource();
        }
        if (this.preloadAdapter != null) {
            return preloadAdapter.isNativeSource();
        }
        return false;
    }

    /**
     * Both checks are independent, so if both adapters are native sources, onCreateActivity runs
     * twice.
     */
    public void openProxyIfNeeded() {
        if (requestedAdapter != null && requestedAdapter.isNativeSource()) {
            onCreateActivity(currentActivity);
        }
        if (this.preloadAdapter != null && preloadAdapter.isNativeSource()) {
            onCreateActivity(currentActivity);
        }
    }

    public void notifyAdAction() {
        ExposureStatHelper.reportExposure(ExposureStatHelper.ACTION_CODE_5, advert);
    }

    /**
     * 广告被关闭,并且 可以获取奖励
     */
    public void notifyAdReward() {
        ExposureStatHelper.reportExposure(ExposureStatHelper.ACTION_CODE_5, advert);
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onAdReward(advert.getID());
            }
        }
    }

    /**
     * Re-attaches the ad view to the activity stored by the last request or show.
     */
    @Override
    public void onRestart() {
        adView.attachActivity(currentActivity);
    }

    @Override
    public void onNewIntent() {
        if (this.preloadAdapter != null) {
            preloadAdapter.refresh();
        }
        if (this.requestedAdapter != null) {
            requestedAdapter.refresh();
        }
    }

    /**
     * Tries channels one after another. A channel that cannot be used calls this method again with
     * the next iterator entry, so the recursion is as deep as the channel list is long at most. It
     * returns early while an ad is showing (abortRequest), or when a preloaded ad was used. When
     * the iterator runs out, listeners get SDK_ALL_PIPE_FAILED.
     */
    private void requestChannel(Activity activity) {
        String msg = " request next channel... " + this.advert.getID() + " " + advert + " " + this;
        usingPreload = false;
        this.currentActivity = activity;
        if (abortRequest) {
            return;
        }
        // After a failure, a ready preloaded ad is tried before the next channel.
        if (forcePreload && tryUsePreload(activity)) {
            return;
        }

        if (channelIterator.hasNext()) {
            ChannelEntry next = channelIterator.next();
            // The factory may return null for an entry it cannot handle; such entries, and any
            // adapter that isPreloadable accepts, are skipped.
            BaseAdapter adapter = ProxyAdapterFactory.getInstance().createAdapter(this.currentActivity, next);
            requestedAdapter = adapter;
            if (adapter == null || isPreloadable(adapter)) {
                this.requestChannel(activity);
                return;
            }
            requestedAdapter.setCallback(this.channelCallback);
            String nextMsg = (this.advert != null ? advert.getID() : "")
                    + "获取下一个 广告渠道." + requestedAdapter.getChannelEntry().getChannelPosID()
                    + "get next channel... " + requestedAdapter.getClass().getName();
            String preloadMsg = "广告位是否使用预加载 " + isPreloadCapable() + " " + this.isActive();
            // An active slot that supports preload shows a pooled ad instead of requesting this
            // channel; requestedAdapter then becomes null inside checkPreloadReady.
            if (isPreloadCapable() && this.isActive() && tryUsePreload(activity)) {
                return;
            }
            if (requestedAdapter != null) {
                if (requestedAdapter.getChannelEntry() != null) {
                    String posId = requestedAdapter.getChannelEntry().getChannelPosID();
                    String posMsg = posId + " 广告位 通道 " + requestedAdapter.getChannelEntry().getChannelNewAp();
                    // 已被标记为失效的渠道广告位 直接按失败处理
                    Set<String> excludes = PrefsHelper.getStringSet(context, "icp",
                            "" + requestedAdapter.getChannelEntry().getChannelNewAp());
                    // Position ids saved after a CUSTOM_ID_NOT_MATCH failure are failed at once
                    // with CUSTOM_ID_IGNORE; onAdFailed then moves on to the next channel without
                    // reporting it again.
                    if (excludes != null && excludes.contains(posId)) {
                        String ignoreMsg = requestedAdapter.getChannelEntry().getChannelNewAp() + " 通道 失效广告位id " + posId;
                        this.channelCallback.onAdFailed(ErrorCode.CUSTOM_ID_IGNORE, "暂时失效的渠道广告位.");
                        return;
                    }
                }
                requestedAdapter.setLocations(this.viewLoc, this.btnLoc);
                requestedAdapter.setViewAndStyle(this.adView.getContentView(),
                        Frequency.getChannelAdInflateStyle(advert.getAdStyleDistributed()));
                requestedAdapter.setFrameView(this.frameView);
                requestedAdapter.setCallback(this.channelCallback);
                // Proxy adapters are loaded inside a separate proxy activity, except for the five
                // fixed ids checked here, which are requested directly on the given activity.
                if (requestedAdapter instanceof ProxyAdapter) {
                    if (!advert.getID()
                            .equalsIgnoreCase(MessageTranslator.DefiniteMsg.FIRST_SPLASH.getMessageID()) &&
                            !advert.getID()
                                    .equalsIgnoreCase(MessageTranslator.DefiniteMsg.SEC_SPLASH.getMessageID()) &&
                            !advert.getID()
                                    .equalsIgnoreCase(MessageTranslator.DefiniteMsg.AUTO_WAKE_UP.getMessageID()) &&
                            !advert.getID()
                                    .equalsIgnoreCase(MessageTranslator.DefiniteMsg.SCREEN_REST.getMessageID()) &&
                            !advert.getID()
                                    .equalsIgnoreCase(MessageTranslator.DefiniteMsg.SPLASH_IN_GAMING.getMessageID())
                    ) {
                        openProxyActivity(requestedAdapter);
                        return;
                    }
                    this.requestedAdapter.request(activity);
                    return;
                }
                this.requestedAdapter.request(activity);
            }
        } else {
            usingPreload = false;
            this.notifyAdFailed(ErrorCode.SDK_ALL_PIPE_FAILED);
        }
    }

    /**
     * Registers a created-activity callback for SnsProxyActivity; it records the proxy and hands
     * it the latest adapter to load. The callback object is built once and stays in proxyLifecycle
     * for later calls. Proxy activity is started with source "splashAsRewardVideo"; the listener is
     * removed again on failure or dismissal.
     */
    private void openProxyActivity(final BaseAdapter plugin) {
        String adId = this.advert != null ? advert.getID() : "";
        adId += "发起proxy activity 请求...";
        proxyAdapter = plugin;
        if (proxyLifecycle == null) {
            proxyLifecycle = new ActivityCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    super.onActivityCreated(activity, bundle);
                    if (activity != null && activity instanceof SnsProxyActivity) {
                        SnsProxyActivity created = (SnsProxyActivity) activity;
                        proxyActivity = created;
                        String msg = "proxy启动, 加载开屏式的插屏..." + proxyActivity;
                        created.setAdapter(proxyAdapter);
                    }
                }
            };
        }
        ActivityLifecycleDispatcher.getInstance()
                .addListener(SnsProxyActivity.class.getName(), proxyLifecycle);
        IntentLauncher.startProxyActivity(currentActivity, "splashAsRewardVideo", "", null);
    }

    /**
     * 各个渠道 统一的回调
     */
    public class ChannelCallback
            implements InterstitialListener, AdActionCallback, ErrorListener {

        /**
         * Hash codes of adapter instances whose exposure was already reported; the list is emptied
         * once it grows past 20.
         */
        private ArrayList<Integer> exposedHashes = new ArrayList<>();

        private ChannelCallback() {
        }

        @Override
        public void onAdInfo(String title, String desc) {
            String doneMsg = "channel adapter request done..." + advert.getID();
            String msg = "渠道回调成功时 sns 实例 " + MultiSourceAd.this;
            channelReady = true;
            if (requestedAdapter != null) {
                if (requestedAdapter instanceof ValueStore) {
                    final int perC = ((ValueStore) requestedAdapter).size();
                    MultiSourceAd.this.sendEvent("4", perC);
                } else {
                    MultiSourceAd.this.sendEvent("4");
                    if (!keepLoadedChannel && lastShowing) {
                        PreloadManager.getInstance().addToPool(requestedAdapter);
                        MultiSourceAd.this.requestChannel(currentActivity);
                        return;
                    }
                }
            }
            loadReady = true;
            MultiSourceAd.this.notifyAdLoaded(desc);
            // If a show is waiting, or the slot refreshes on an interval, the ad is shown now,
            // inside the proxy activity when one exists.
            if (showPending || hasRequestInterval()) {
                if (proxyActivity != null) {
                    MultiSourceAd.this.onStart(proxyActivity);
                } else {
                    MultiSourceAd.this.onStart(currentActivity);
                }
            }
            showPending = false;
        }

        @Override
        public void onAdFailed(ErrorCode errorCode, String descInfo) {
            if (errorCode != ErrorCode.CUSTOM_ID_IGNORE) {
                String msg = "custom request failed " + descInfo + " / " + MultiSourceAd.this.advert.getID();
                if (proxyActivity != null) {
                    proxyActivity.finishProxy();
                    proxyActivity = null;
                    ActivityLifecycleDispatcher.getInstance()
                            .removeListener(SnsProxyActivity.class.getName(), proxyLifecycle);
                }
                // Saves the position id in the "icp" set under the channel's numeric value, so
                // later rounds skip it before requesting.
                if (errorCode.equals(ErrorCode.CUSTOM_ID_NOT_MATCH)) {
                    String idMsg = requestedAdapter.getChannelEntry().getChannelNewAp()
                            + " 通道失效的 渠道id " + requestedAdapter.getChannelEntry().getChannelPosID();
                    PrefsHelper.addToStringSet(context, "icp",
                            "" + requestedAdapter.getChannelEntry().getChannelNewAp(),
                            requestedAdapter.getChannelEntry().getChannelPosID());
                }
                MultiSourceAd.this.sendEvent("3");
                // descInfo is expected as "name|api"; see reportCustom.
                MultiSourceAd.this.reportCustom(descInfo);
                GameMessageDispatcher.getInstance()
                        .sendRawMessage(MessageTranslator.DefiniteMsg.ADVERT_FAIL.getMessageID());
            }
            if (isPreloadCapable()) {
                forcePreload = true;
            }
            MultiSourceAd.this.requestChannel(currentActivity);
        }

        @Override
        public void onReady() {
            ExposureStatHelper.reportExposure(ExposureStatHelper.ACTION_CODE_6, advert);
            MultiSourceAd.this.sendEvent("9");
        }

        @Override
        public void onAdClicked() {
            String msg = MultiSourceAd.this.advert.getID() + " 上报点击...";
            clickCount++;
            if (requestedAdapter != null) {
                if (requestedAdapter instanceof ValueStore) {
                    final int perC = ((ValueStore) requestedAdapter).size();
                    MultiSourceAd.this
                            .sendEvent("1", perC);
                } else {
                    MultiSourceAd.this.sendEvent("1");
                }
            } else if (preloadAdapter != null) {
                if (preloadAdapter instanceof ValueStore) {
                    final int perC = ((ValueStore) preloadAdapter).size();
                    MultiSourceAd.this
                            .sendEvent("1", perC);
                } else {
                    MultiSourceAd.this.sendEvent("1");
                }
            }
            MultiSourceAd.this.notifyAdClosed();
            IAdPickStrategy strategy = AdStrategyManager.getInstance()
                    .createPickStrategy();
            if (strategy != null) {
                strategy.cancelAutoTrigger();
                strategy.mewAndCoolDown(currentActivity, config, advert,
                        MultiSourceAd.this.getChannelPosID(), MultiSourceAd.this.mewListener);
            }
        }

        @Override
        public void onError(ErrorCode errorCode, String id, String reason) {
            if (errorCode == null) {
                return;
            }
            int perC = 0;
            try {
                if (requestedAdapter != null && requestedAdapter instanceof ValueStore) {
                    perC = ((ValueStore) requestedAdapter).size();
                }
                if (errorCode.equals(ErrorCode.CUSTOM_HIGH_ECPM)) {
                    if (!needsPreloadOnly()) {
                        onAdInfo(id, reason);
                        return;
                    }
                    if (requestedAdapter != null) {
                        requestedAdapter.setPerC(perC);
                        PreloadManager.getInstance().addToPool(requestedAdapter);
                    }
                } else if (!errorCode.equals(ErrorCode.CUSTOM_LOW_ECPM)
                        && errorCode.equals(ErrorCode.CUSTOM_NORMAL_ECPM)) {
                    onAdInfo(id, reason);
                    return;
                }
                String msg = "由" + errorCode + "视为失败...";
                // The failure text is built from the error's code and message, so it reaches
                // reportCustom in the format that method splits.
                this.onAdFailed(errorCode, RequestUrlBuilder.formatKey(errorCode.getCode(), errorCode.getMsg()));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onAdLoaded(boolean isCache) {
            if (isCache) {
                MultiSourceAd.this.sendEvent("26");
            } else {
                MultiSourceAd.this.sendEvent("27");
            }
        }

        @Override
        public void onError(String info) {
            String msg = "channel adapter video play failed..." + info;
        }

        @Override
        public void onSchedule(long ms) {
            String msg = "channel adapter video cancel play..." + ms;
        }

        @Override
        public void onHide() {
            MultiSourceAd.this.sendEvent("7");
        }

        @Override
        public void onAdDismissed() {
            String msg = "渠道回调关闭时 ..." + MultiSourceAd.this.advert.getID() + " " + advert + " " + MultiSourceAd.this;
            if (proxyActivity != null) {
                proxyActivity.finishProxy();
                proxyActivity = null;
                ActivityLifecycleDispatcher.getInstance()
                        .removeListener(SnsProxyActivity.class.getName(), proxyLifecycle);
            }
            abortRequest = false;
            lastShowing = false;
            adView.detachActivity(currentActivity);
            ViewUtil.removeFromParent(currentActivity, adView);
            if (MultiSourceAd.this instanceof AdCompleteListener) {
                ((AdCompleteListener) MultiSourceAd.this).onComplete();
            }
            notifyAdShown();
            MultiSourceAd.this.sendEvent("2");
            MultiSourceAd.this.startIntervalTimer();
        }

        @Override
        public void onAdClosed() {
            String msg = "channel adapter exposure..." + MultiSourceAd.this.advert.getID();
            msg = "渠道回调展示时 ..." + MultiSourceAd.this.advert.getID() + " " + advert + " " + MultiSourceAd.this + " " + requestedAdapter;
            abortRequest = true;
            // 同一个渠道实例只统计一次曝光
            if (requestedAdapter != null) {
                if (!exposedHashes.contains(requestedAdapter.hashCode())) {
                    exposedHashes.add(requestedAdapter.hashCode());
                    final BaseAdapter pConf = requestedAdapter;
                    if (pConf instanceof ValueStore) {
                        MultiSourceAd.this.sendEvent("0",
                                ((ValueStore) pConf).size());
                    } else {
                        MultiSourceAd.this.sendEvent("0");
                    }
                }
            } else if (preloadAdapter != null) {
                if (!exposedHashes.contains(preloadAdapter.hashCode())) {
                    exposedHashes.add(preloadAdapter.hashCode());
                    final BaseAdapter pConf = preloadAdapter;
                    if (pConf instanceof ValueStore) {
                        MultiSourceAd.this.sendEvent("0",
                                ((ValueStore) pConf).size());
                    } else {
                        MultiSourceAd.this.sendEvent("0");
                    }
                }
            }
            if (exposedHashes.size() > 20) {
                exposedHashes.clear();
            }
            MultiSourceAd.this.notifyAdExposed();
            IAdPickStrategy strategy = AdStrategyManager.getInstance()
                    .createPickStrategy();
            // The requested channel wins over the preloaded adapter; with neither, the strategy is
            // not called.
            BaseAdapter p = requestedAdapter != null ? requestedAdapter : preloadAdapter != null ? preloadAdapter : null;
            if (strategy != null && p != null) {
                strategy.pick(context, p,
                        config, advert,
                        MultiSourceAd.this.getChannelPosID());
            }
        }

        @Override
        public void onFail() {
        }

        @Override
        public void onLoad() {
        }

        @Override
        public void onClose() {
            String msg = "渠道回调 奖励时 ..." + MultiSourceAd.this.advert.getID() + " " + advert + " " + MultiSourceAd.this;
            MultiSourceAd.this.notifyAdReward();
        }
    }

    /**
     * Hook called from notifyAdFailed; empty here so subclasses can drop their own callbacks.
     */
    public void clearCallbacks() {
    }

    /**
     * Hook applied to the advert's request interval, in seconds, before the random offset is
     * added; the base returns it unchanged.
     */
    public int getAdjustedInterval(int interval) {
        return interval;
    }

    /**
     * Hook used by checkPreloadReady; returning true stops that channel from using a pooled ad,
     * except for the two banner ids.
     */
    public boolean isChannelExcluded(ChannelEntry entry) {
        return false;
    }

    /**
     * Hook read on CUSTOM_HIGH_ECPM; true moves a high-price result to the pool instead of showing
     * it.
     */
    public boolean needsPreloadOnly() {
        return false;
    }

    /**
     * Hook read in requestChannel; returning true makes the walk skip that channel.
     */
    public boolean isPreloadable(BaseAdapter plugin) {
        return false;
    }

    public boolean isRewardMode() {
        return false;
    }

    /**
     * 游戏页面返回后 延迟拉起回到游戏的广告
     */
    private void triggerBackGameAd(final boolean mewBack) {
        if (this.preloadAdapter != null && this.preloadAdapter instanceof NoMewBackAdapter) {
            return;
        }
        if (this.requestedAdapter != null && this.requestedAdapter instanceof NoMewBackAdapter) {
            return;
        }
        // 首开屏 不拉起
        if (advert != null && advert.getID()
                .equalsIgnoreCase(MessageTranslator.DefiniteMsg.FIRST_SPLASH.getMessageID())) {
            return;
        }
        String msg = "mewBack..." + (config != null && config.isBGAMewTriggerEnable());
        if (config != null && config.isBGAMewTriggerEnable()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    String point = "";
                    String source = "";
                    if (mewBack) {
                        point = String.format("launchBackGameAd_%s_%s", advert.getID(),
                                MultiSourceAd.this.getChannelPosID());
                        source = "mew";
                    } else {
                        point = String.format("launchBackGameAdManual_%s_%s", advert.getID(),
                                MultiSourceAd.this.getChannelPosID());
                        source = "manual";
                    }
                    ProgressReport.reportCustomEventNewPoint(MultiSourceAd.this.context, point);
                    Bundle bundle = IntentLauncher
                            .buildStatBundle(MultiSourceAd.this.advert.getID(),
                                    MultiSourceAd.this.getChannelPosID(),
                                    System.currentTimeMillis());
                    IntentLauncher.startProxyActivity(currentActivity, source, null, bundle);
                }
            };
            SDKTaskManager.getInstance().postDelayed(task, 3000L);
        }
    }

    /**
     * Receives triggers from adView, frameView and the pick strategy; each one updates limit
     * counters and refreshes the current adapter.
     */
    public class MewListener implements MewTLListener {

        private MewListener() {
        }

        @Override
        public void adjustMew() {
            if (preloadAdapter == null && requestedAdapter == null) {
                return;
            }
            if (MultiSourceAd.this.advert != null) {
                MultiSourceAd.this.adcLimit
                        .increase(MultiSourceAd.this.advert.getID());
            }
            MultiSourceAd.this.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiSourceAd.this.refreshChannels();
                }
            });
        }

        @Override
        public void back(boolean require) {
            MultiSourceAd.this.triggerBackGameAd(require);
        }

        @Override
        public void rcDismiss() {
            MultiSourceAd.this.onCreateActivity(currentActivity);
        }

        @Override
        public void hoverMew() {
            if (preloadAdapter == null && requestedAdapter == null) {
                return;
            }
            LimitManager.getInstance().getHoverLimit().increase();
            MultiSourceAd.this.adcLimit.increase();
            MultiSourceAd.this.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiSourceAd.this.refreshChannels();
                }
            });
        }

        @Override
        public void fcMew() {
            String point = String.format("fcMew_%s_%s", MultiSourceAd.this.advert.getID(), MultiSourceAd.this.getChannelPosID());
            ProgressReport.reportCustomEventNewPoint(MultiSourceAd.this.context, point);
            LimitManager.getInstance().getFcLimit().increase(MultiSourceAd.this.advert.getID());
            MultiSourceAd.this.refreshChannels();
        }
    }

    @Override
    public void showBanner(FrameLayout container) {
        decorContainer = container;
    }

    /**
     * 检查当前点位是否有已预加载完成的广告
     *
     * @param activity
     * @return
     */
    private boolean checkPreloadReady(Activity activity) {
        String checkMsg = "check current position has preload done..." + advert.getID();
        forcePreload = false;
        if (requestedAdapter == null) {
            return false;
        }
        ChannelEntry channelEntry = requestedAdapter.getChannelEntry();
        if (channelEntry == null) {
            return false;
        }
        boolean isBannerAd = advert.getID()
                .equalsIgnoreCase(MessageTranslator.DefiniteMsg.BOTTOM_BANNER_ON.getMessageID()) ||
                advert.getID()
                        .equalsIgnoreCase(MessageTranslator.DefiniteMsg.TOP_BANNER_ON.getMessageID());
        // An excluded channel still gets a pooled ad when it is one of the two banner ids.
        if (isChannelExcluded(channelEntry) && !isBannerAd) {
            return false;
        }
        if (isBannerAd) {
            preloadAdapter = PreloadManager.getInstance()
                    .takePreload();
        } else {
            String key = getPreloadKey(channelEntry);
            boolean autoShow = requestedAdapter.isAutoShow();
            if (PreloadManager.getInstance()
                    .hasPreload(activity, key, !isRewardVideoStyle(), autoShow)) {
                preloadAdapter = PreloadManager.getInstance()
                        .fetchPreload(advert.getID(), key, !isRewardVideoStyle(), autoShow, requestKey);
            } else {
                preloadAdapter = null;
            }
        }
        if (preloadAdapter != null && preloadAdapter.isReady()) {
            String msg = preloadAdapter + "预加载的是否ready: " + preloadAdapter.isReady();
            loadReady = preloadAdapter.isReady();
            channelReady = true;
            preloadAdapter.setLocations(viewLoc, btnLoc);
            preloadAdapter.setViewAndStyle(this.adView.getContentView(),
                    Frequency.getChannelAdInflateStyle(advert.getAdStyleDistributed()));
            preloadAdapter.setFrameView(this.frameView);
            preloadAdapter.setTpPerC(channelEntry.getTpPerC());
            preloadAdapter.setCallback(this.channelCallback);
            if (preloadAdapter != null && preloadAdapter instanceof ValueStore) {
                MultiSourceAd.this.sendEvent("23",
                        ((ValueStore) preloadAdapter).size());
            } else {
                MultiSourceAd.this.sendEvent("23");
            }
            notifyAdLoaded();
            requestedAdapter = null;
            return true;
        }
        // Not found or not ready: clearing the field keeps later lookups from choosing a
        // half-loaded pooled adapter.
        preloadAdapter = null;
        return false;
    }

    /**
     * 渠道对应的预加载 key
     *
     * @param channel
     * @return
     */
    private String getPreloadKey(ChannelEntry channel) {
        String key = "";
        if (channel != null) {
            key = channel.getChannelNewAp() + "";
            if (channel.getChannelNewAp() == 113) {
                switch (channel.getSNSPlacementExposureType()) {
                    case 1:
                        key = "101";
                        break;
                    case 2:
                        key = "104";
                        break;
                    case 5:
                        key = "114";
                        break;
                    case 7:
                        key = "109";
                        break;
                    case 8:
                        key = "112";
                        break;
                    default:
                        break;
                }
            }
            String msg = "channel ap is " + channel.getChannelNewAp() + " use preload key " + key;
        }
        return key;
    }

    @Override
    public boolean showExitDialog(final Activity activity, boolean... fromTry) {
        String msg = " 请求新广告 " + this.advert.getID() + " " + advert + " " + this;
        if (this.advert == null) {
            this.notifyAdFailed(ErrorCode.SDK_EMPTY_ADVERT);
            return false;
        }
        if (!config.isGlobalAdEnable() || !advert.isAdEnable()) {
            this.notifyAdFailed(ErrorCode.SDK_AD_DISABLE);
            return false;
        }
        final long elapsedTime = System.currentTimeMillis() - lastRequestTime;
        if (elapsedTime < 3000L) {
            if (this instanceof RewardVideoAd) {
                showToast("视频加载中...");
            }
            if (fromTry != null && fromTry.length > 0) {
                MultiSourceAd.this.sendEvent("18");
            }
            this.notifyAdFailed(ErrorCode.SDK_REQ_FREQUENT);
            return false;
        }
        requestAdAfterDelay(activity, fromTry);
        return true;
    }

    /**
     * Clears the last round's state, then records the time and a new request key right away.
     * Because of that, the 3000 ms throttle counts from scheduling, not from when the delayed
     * request runs. The delay is the invoke delay in seconds times 1000; for example, 2 gives 2000
     * ms.
     */
    private void requestAdAfterDelay(final Activity activity, final boolean... fromTry) {
        resetRequestState();
        int delay = advert != null ? (advert.getInvokeDelay() * 1000) : 0;
        lastRequestTime = System.currentTimeMillis();
        requestKey = ExposureStatHelper.buildStatKey(advert);

        TimerUtil.postInvokeDelay(new TimerUtil.CountDownFinish() {
            @Override
            public void onFinish() {
                // A timer-driven request lets the countdown run again after the game stopped it.
                if (fromTry != null && fromTry.length > 0) {
                    MultiSourceAd.this.sendEvent("18");
                    MultiSourceAd.this.stoppedByGame = false;
                }
                String requesting = "request new ad..." + MultiSourceAd.this.advert.getID();
                MultiSourceAd.this.sendEvent("8");
                MultiSourceAd.this.requestAdFor(activity);
                // Each finished request restarts the auto-request countdown, so while it is
                // enabled the slot keeps requesting on its own.
                MultiSourceAd.this.startNewGameTimer();
            }
        }, delay);
    }

    @Override
    public void onCreate(Activity activity) {
        if (this.requestedAdapter != null) {
            this.requestedAdapter.onStart(activity);
        }
        if (this.preloadAdapter != null) {
            this.preloadAdapter.onStart(activity);
        }
    }

    @Override
    public void onCreateActivity(final Activity activity) {
        this.currentActivity = activity;
        this.abortRequest = false;
        this.lastShowing = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnsFrameLayout view = MultiSourceAd.this.adView;
                if (view != null) {
                    view.detachActivity(activity);
                    ViewUtil.removeFromParent(MultiSourceAd.this.currentActivity, MultiSourceAd.this.adView);
                }
                if (MultiSourceAd.this.preloadAdapter != null) {
                    MultiSourceAd.this.preloadAdapter.onCreateActivity(activity);
                } else if (MultiSourceAd.this.requestedAdapter != null) {
                    MultiSourceAd.this.requestedAdapter.onCreateActivity(activity);
                }
            }
        });
    }

    @Override
    public void setListener(ActivityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void pauseCountDown() {
        if (refreshCountdown != null) {
            refreshCountdown.cancel();
            refreshCountdown = null;
        }
    }

    @Override
    public void onResume() {
        String msg = "stop refresh loop by game..." + (advert != null ? advert.getID() : "");
        stoppedByGame = true;
        this.pauseCountDown();
    }

    @Override
    public void onDestroy() {
        this.adView.detachActivity(currentActivity);
    }

    @Override
    public void setAdListener(MessageDelivery messageDelivery) {
        this.messageDelivery = messageDelivery;
        this.gameMessage = this.messageDelivery.getPayload();
        if (this.gameMessage.getExtras() != null) {
            if (StringUtil.isNotEmptyString(this.gameMessage.getExtras().getString(GameMessage.EXTRA_1))) {
                this.viewLoc = new ViewLocEntry(this.gameMessage.getExtras().getString(GameMessage.EXTRA_1));
            } else {
                this.viewLoc = null;
            }
            if (StringUtil.isNotEmptyString(this.gameMessage.getExtras().getString(GameMessage.EXTRA_2))) {
                this.btnLoc = new BtnLocEntry(this.gameMessage.getExtras().getString(GameMessage.EXTRA_2));
            } else {
                this.btnLoc = null;
            }
        } else {
            this.viewLoc = null;
            this.btnLoc = null;
        }
    }

    /**
     * Registered only for the Unity activity and only when the request interval is positive; it
     * pauses the countdown when that activity starts and resumes it when it resumes.
     */
    public class ActivityLifecycleHook extends ActivityCallbacks {

        private ActivityLifecycleHook() {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            MultiSourceAd.this.pauseTimer();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            MultiSourceAd.this.resumeTimer();
        }
    }

    @Override
    public String callbackInfo() {
        return String
                .format("广告位状态: %s  应用广告位 : %s  实用渠道位 : %s  实用渠道形式 %s  点击次数 %d", advert.callbackInfo(), advert.getID(), getChannelPosID(),
                        preloadAdapter != null ? preloadAdapter.getChannelEntry()
                                .getChannelOldAp() :
                                requestedAdapter != null ? requestedAdapter
                                        .getChannelEntry()
                                        .getChannelOldAp() : "", clickCount);
    }

    @Override
    public String getStateJson() {
        if (advert == null) {
            return "";
        }
        String id = advert.getID();
        int requestInterval = advert.getRequestInterval();
        if (requestInterval == 0 && (id.equals(MessageTranslator.DefiniteMsg.BOTTOM_BANNER_ON.getMessageID()) || id.equals(MessageTranslator.DefiniteMsg.TOP_BANNER_ON.getMessageID()))) {
            requestInterval = 30;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("state", advert.isAdEnable() ? "1" : "0");
            object.put("timeInterval", "" + requestInterval);
            object.put("totalClickTime", clickCount);
            object.put("act", "60");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Reports stat "4", runs the clearCallbacks hook, then tells every listener.
     */
    public void notifyAdFailed(ErrorCode errorCode) {
        String msg = "callback failed " + errorCode;
        ExposureStatHelper.reportExposure(ExposureStatHelper.ACTION_CODE_4, this.advert);
        this.clearCallbacks();
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onAdFailed(advert.getID(), errorCode);
            }
        }
    }

    /**
     * The extra arguments are not passed on; listeners receive only the ad id.
     */
    public void notifyAdLoaded(String... ext) {
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onAdLoaded(advert.getID());
            }
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onStart(final Activity activity) {
        // Skips the single onStart call that comes right after tryUsePreload already showed the
        // pooled ad.
        if (usingPreload) {
            usingPreload = false;
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String waitMsg = "call show ad " + advert.getID() + " waiting until load success...";
        this.currentActivity = activity;
        this.showPending = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MultiSourceAd.this.messageDelivery != null && !MultiSourceAd.this.messageDelivery.isScheduled()) {
                    MultiSourceAd.this.messageDelivery.getPayload().cancel();
                    return;
                }
                if (!MultiSourceAd.this.isAvailable()) {
                    return;
                }
                String appId = MultiSourceAd.this.advert.getID();
                String msg = appId + " 展示, 上一个是否在展示. " + MultiSourceAd.this.lastShowing;
                if (MultiSourceAd.this.lastShowing) {
                    if (MultiSourceAd.this.activeChannel != null) {
                        MultiSourceAd.this.activeChannel.onStart(MultiSourceAd.this.currentActivity);
                    }
                }
                if (MultiSourceAd.this.preloadAdapter != null && MultiSourceAd.this.preloadAdapter.canShow()) {
                    MultiSourceAd.this.attachAdView(activity);
                } else if (MultiSourceAd.this.requestedAdapter != null && MultiSourceAd.this.requestedAdapter.canShow()) {
                    MultiSourceAd.this.attachAdView(activity);
                }
                msg = "将要展示 " + MultiSourceAd.this + " " + MultiSourceAd.this.advert.getID();
                if (MultiSourceAd.this.preloadAdapter != null) {
                    msg = "使用 预加载广告进行展示." + MultiSourceAd.this.preloadAdapter.getChannelEntry()
                            .getChannelPosID();
                    MultiSourceAd.this.adView.setSourceUseNative(MultiSourceAd.this.preloadAdapter.isNativeSource());
                    MultiSourceAd.this.preloadAdapter.setEntries(MultiSourceAd.this.advert, MultiSourceAd.this.config);
                    MultiSourceAd.this.preloadAdapter.show(activity, MultiSourceAd.this.advert.getExposureStyle());
                } else if (MultiSourceAd.this.requestedAdapter != null) {
                    msg = "使用 即时加载广告进行展示." + MultiSourceAd.this.requestedAdapter.getChannelEntry()
                            .getChannelPosID() + " " + MultiSourceAd.this.requestedAdapter.getChannelEntry()
                            .getSNSPlacementID() + " " + MultiSourceAd.this.requestedAdapter + " " + MultiSourceAd.this;
                    MultiSourceAd.this.adView.setSourceUseNative(MultiSourceAd.this.requestedAdapter.isNativeSource());
                    MultiSourceAd.this.requestedAdapter.setEntries(MultiSourceAd.this.advert, MultiSourceAd.this.config);
                    MultiSourceAd.this.requestedAdapter.show(activity, MultiSourceAd.this.advert.getExposureStyle());
                }
                // Interstitial slots hide the container before onShown runs.
                if (MultiSourceAd.this instanceof InterstitialAd) {
                    MultiSourceAd.this.adView.onHide();
                }
                MultiSourceAd.this.adView.onShown();
            }
        });

    }

    @Override
    public void reset() {
        active = true;
    }

    /**
     * Sends one stat event with the current channel id and value and the round's request key; the
     * optional number is the adapter's ValueStore size.
     */
    private void sendEvent(String eventType, int... perC) {
        String channelPosID = this.getChannelPosID();
        String channelNewAp = this.getChannelNewAp();
        // 本轮没有成功的渠道时 点击/关闭 归到上一轮展示的渠道
        if ((eventType.equalsIgnoreCase("1") || eventType.equalsIgnoreCase("2"))
                && !channelReady) {
            if (activeChannel != null) {
                channelPosID = activeChannel.getChannelEntry().getChannelPosID();
                channelNewAp = "" + activeChannel.getChannelEntry().getChannelNewAp();
            }
        }
        AdEventReporter.reportEvent(context, eventType, advert.getID(), preloadAdapter != null, this.requestKey, channelPosID, channelNewAp, perC);
    }

    /**
     * 广告事件上报
     *
     * @param msg name|api
     */
    private void reportCustom(String msg) {
        if (StringUtil.isNotEmptyString(msg)) {
            String[] idTuples = msg.split("[|]");
            String channelPosID = this.getChannelPosID();
            if (idTuples != null) {
                String point = idTuples.length > 1 ? String.format("%s|%s|%s|%s", idTuples[0], advert.getID(), channelPosID, idTuples[1]) : String.format("%s|%s|%s", idTuples[0], advert.getID(), channelPosID);
                ProgressReport.reportCustomEvent(this.context, "ADSDK", point);
            }
        }
    }

    /**
     * 当前是否可用 取决于装载广告的可用性
     *
     * @return
     */
    @Override
    public boolean isAvailable() {
        // The preloaded adapter, when present, decides on its own; otherwise the requested channel
        // must exist and be ready. In both cases loadReady must also be true.
        if (preloadAdapter != null) {
            if (loadReady) {
                preloadAdapter.isReady();
            }
            String msg = "preload  is ready " + preloadAdapter.isReady();
            return loadReady && preloadAdapter.isReady();
        }
        return loadReady && requestedAdapter != null && requestedAdapter.isReady();
    }

    @Override
    public boolean isPreloadCapable() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        keepLoadedChannel = enabled;
    }

    @Override
    public void setCallbackListener(ActivityListener l) {
        if (listeners != null && listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * Picks the container. With none yet, it takes the activity's content frame and marks it as
     * taken here. A taken frame is replaced when it belongs to another activity. A container given
     * through showBanner is kept. The view is first removed from any old parent, because a view
     * can have only one parent.
     */
    private void attachAdView(Activity activity) {
        this.adView.setVisibility(View.VISIBLE);
        ViewUtil.removeFromParent(currentActivity, adView);
        // 容器未导入时导入; 已导入但与当前 activity 不一致时替换
        if (decorContainer == null) {
            decorContainer = activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            decorAttached = true;
        } else {
            if (decorAttached) {
                FrameLayout c = activity.getWindow().getDecorView()
                        .findViewById(android.R.id.content);
                if (!decorContainer.equals(c)) {
                    String msg = "已有容器和当前activityDecorView不同 " + decorContainer;
                    decorContainer = c;
                }
            }
        }
        this.addAdViewTo(decorContainer, adView);
    }

    /**
     * Runs on the UI thread, removing the view from its parent again before adding it, so it is
     * never added twice.
     */
    public void addAdViewTo(final FrameLayout decorContainer, final SnsAdView adView) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.removeFromParent(currentActivity, adView);
                decorContainer.addView(adView);
            }
        });
    }

    /**
     * 尝试使用已预加载完成的广告进行展示
     *
     * @param activity
     * @return
     */
    private boolean tryUsePreload(Activity activity) {
        if (checkPreloadReady(activity)) {
            String msg = "current adapter USE preload ad in forward ..." + usingPreload;
            onStart(activity);
            usingPreload = true;
            return true;
        }
        return false;
    }

    /**
     * Closes the previous round. Its successful adapter, preferring the preloaded one, becomes
     * activeChannel. Whether an ad was on screen is copied into lastShowing, which onStart and
     * onAdInfo read. Every per-round flag and adapter is then cleared for the new walk.
     */
    private void resetRequestState() {
        String msg = "本轮是否有成功的 " + channelReady;
        if (channelReady) {
            activeChannel = preloadAdapter == null ? requestedAdapter : preloadAdapter;
        }
        lastRequestKey = requestKey;
        msg = "request new 时 设置上一个是否展示" + abortRequest;
        lastShowing = abortRequest;
        abortRequest = false;
        requestedAdapter = null;
        preloadAdapter = null;
        usingPreload = false;
        channelReady = false;
    }

    /**
     * Runs only for a new game with a positive interval. The countdown is built once and then
     * restarted on each request. When it finishes, it calls showExitDialog with the timer flag,
     * which schedules the next request and restarts the countdown. resumable lets the lifecycle
     * hook resume it afterwards.
     */
    private void startNewGameTimer() {
        if (!GlobalEntryHolder.getInstance().isNewGame()) {
            return;
        }
        if (advert == null) {
            return;
        }
        final int gameDelay = getRandomizedRequestInterval() * 1000;
        if (gameDelay <= 0) {
            return;
        }

        if (refreshCountdown == null) {
            refreshCountdown = TimerUtil.getPauseAbleCountDown(gameDelay,
                    new TimerUtil.CountDownFinish() {
                        @Override
                        public void onFinish() {
                            // 请求一个新广告
                            MultiSourceAd.this.showExitDialog(MultiSourceAd.this.currentActivity, true);
                        }
                    });
        }
        String msg = advert.getID() + " 开启了...";
        this.refreshCountdown.start();
        this.resumable = true;
    }

    /**
     * Registers the pause and resume hook only for slots with a positive request interval, the
     * same slots that use the countdown.
     */
    private void registerLifecycleHook() {
        if (advert != null && advert.getRequestInterval() > 0) {
            ActivityLifecycleDispatcher.getInstance()
                    .addListener(BaseJniConstants.UNITY_ACTIVITY_NAME, lifecycleHook);
        }
    }

    /**
     * The ad view shares mewListener and adcLimit with the rest of this class, so triggers from
     * the view reach the same counters and adapters.
     */
    private void initAdView() {
        this.adView = new SnsAdView(context, AdStrategyManager.getInstance()
                .createViewStrategy());
        this.adView.setViewTriggerListener(mewListener);
        this.adView.setLimitCounter(this.adcLimit);
        this.adView.setGlobalConfig(this.config, this.advert);
        this.adView.build();
    }

    /**
     * Built like the ad view but with a close strategy; it gets no limit counter.
     */
    private void initFrameView() {
        this.frameView = new SnsFrameView(context, AdStrategyManager.getInstance()
                .createCloseStrategy());
        this.frameView.setViewTriggerListener(mewListener);
        this.frameView.setGlobalConfig(this.config, this.advert);
    }

    /**
     * 请求间隔 单位秒
     */
    private int getRandomizedRequestInterval() {
        int result;
        {
            int interval = advert.getRequestInterval();
            result = getAdjustedInterval(interval);
            // 开启随机浮动 加 0~10 秒
            if (FeatureFlags.isChannelEnabled() && result > 0) {
                result += getNewRandom();
            }
        }
        return result;
    }

    /**
     * Returns 0 to 10: nextInt(1000) modulo 11, from a generator seeded with the current time in
     * milliseconds.
     */
    private int getNewRandom() {
        int maxValue = 10;
        int minValue = 0;
        Random random = new Random(System.currentTimeMillis());
        int mDiff = maxValue - minValue + 1;
        return random.nextInt(1000) % mDiff;
    }

    /**
     * The ad is protected while less than protectTime has passed since the time saved under "fi"
     * in the "imp" prefs. Both are compared as milliseconds. With nothing saved, the default 0
     * makes the elapsed time the whole epoch time, which is larger than any int protectTime, so
     * the ad is not protected.
     */
    private boolean isProtected() {
        long newTime = PrefsHelper.getLong(context, "imp", "fi", 0L);
        long timeInterval = System.currentTimeMillis() - newTime;
        if (advert != null) {
            int protectTime = advert.getProtectTime();
            return timeInterval < protectTime;
        }
        return false;
    }
}
