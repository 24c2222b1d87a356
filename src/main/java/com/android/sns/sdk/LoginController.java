/*
 * Coordinates a channel plugin created by reflection and forwards lifecycle, login, store,
 * game-center, recommendation, comment and exit requests to it. Every request is dropped while no
 * plugin is bound. bindRemoteController must run before the other methods do anything, and before
 * onApplicationCreate if EventRelay is to be added to GameMessageDispatcher. Incoming messages
 * reach EventRelay, which filters them in isValid, routes them in handle to the methods here, and
 * stores the scene id that showInterstitial checks. The plugin's boolean init result goes to the
 * registered listener, or is kept and replayed when a listener registers later.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.activity.UserLoginActivity;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.GlobalConstants;
import com.android.sns.sdk.plugs.remote.IRemoteCtrlStub;

public final class LoginController implements Plugin, BooleanResultRegistrar {
    private static final String tag = "LoginPlugsCtrl";
    /**
     * Receives the plugin's block-game result and stays null until register is called.
     */
    private BooleanResultListener blockResultListener;
    private Application application;
    private AdDataSource eventHandler = new EventRelay();
    /**
     * Set when the plugin reported its result before any listener existed, so that register can
     * replay blockGame.
     */
    private boolean blockResultPending = false;
    private boolean blockGame = false;
    /**
     * Makes checkAndLogin run once, unless SnsApplication.loginPending asks for another attempt.
     */
    private volatile boolean loginStarted = false;
    /**
     * Holds the last scene id from a RETURN_FORM_* message; showInterstitial does nothing while it
     * equals "1008", ignoring case.
     */
    private String sceneId = MessageTranslator.DefiniteMsg.RETURN_FORM_FIRST_SCENE.getMessageID();
    /**
     * Set once by bindRemoteController; every forwarding method is a no-op while it is null.
     */
    private volatile ChannelPlugin remoteController;

    private void sendChannelComment(Activity activity) {
        if (remoteController != null)
            remoteController.channelComment(activity);
    }

    public void openGameCenter(Activity activity) {
        if (!GlobalEntryHolder.getInstance().isSdkInitDone())
            return;
        if (remoteController != null)
            remoteController.toGameCenter(activity);
    }

    /**
     * Private, so the only instance is the one that SingletonHolder creates.
     */
    private LoginController() {}

    public static LoginController getInstance() {
        return SingletonHolder.instance();
    }

    public void openAppStore(Activity activity) {
        if (!GlobalEntryHolder.getInstance().isSdkInitDone())
            return;
        if (remoteController != null) {
            remoteController.toChannelAppStore(activity);
        }
    }

    public void openMoreRecommend(Activity activity) {
        if (!GlobalEntryHolder.getInstance().isSdkInitDone())
            return;
        if (remoteController != null)
            remoteController.showMoreRecommend(activity);
    }

    /**
     * Runs on the UI thread. If the plugin's channelExit returns false, the SDK's own exit dialog
     * is shown instead, and its success callback finishes the game activities.
     */
    private void exitGameWithPrompt(final Activity activity) {
        if (remoteController != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 退出游戏逻辑
                    if (!remoteController.channelExit(activity)) {
                        SnsDialog.showExitDialog(activity, new NoOpListener() {
                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                finishGameActivities();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shows the exit ad, then runs the exit prompt. It returns early before SDK init is done or
     * when sceneId is "1008".
     */
    public void showInterstitial(Activity activity) {
        if (!GlobalEntryHolder.getInstance().isSdkInitDone())
            return;
        String aFormatString = "scene id is " + sceneId;
        if (sceneId != null && sceneId.equalsIgnoreCase(MessageTranslator.DefiniteMsg.RETURN_FORM_NORMAL_SCENE.getMessageID())) {
            return;
        }
        // 显示
        ExitAdManager.getInstance().showExitAd(activity);
        exitGameWithPrompt(activity);
    }

    // 注册 接口
    @Override
    public void register(BooleanResultListener aCallback) {
        blockResultListener = aCallback;
        if (blockResultPending) {
            notifyBlockResultListener(blockGame);
        }
    }

    /**
     * Opens UserLoginActivity after the configured delay. getLoginTS is multiplied by 1000 for
     * postDelayed, so 3 gives a 3000 ms delay; with no cached global config the delay is 0.
     */
    private void scheduleLoginActivity() {
        long loginDelayMs = 0;
        if (GlobalEntryHolder.getInstance().getResponseCache() != null
                && GlobalEntryHolder.getInstance().getResponseCache().getGlobalConfig() != null) {
            loginDelayMs = GlobalEntryHolder.getInstance().getResponseCache().getGlobalConfig().getLoginTS() * 1000;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The game activity is looked up when the task runs, not when it is scheduled.
                final Activity game = ContextManager.getInstance().getGameActivity();
                IntentLauncher.startActivityOf(game, UserLoginActivity.class);
            }
        };
        SDKTaskManager.getInstance().postDelayed(r, loginDelayMs);
    }

    /**
     * Consumes SnsApplication.loginPending if set, reports a progress event, then sends analytics
     * when the secondary or ad flag is on. It logs in through the channel when the secondary or
     * video flag is on, and otherwise schedules the SDK's own login screen.
     */
    private void checkAndLogin() {
        // Skips only when a login already started and no retry is pending, so the first call
        // always passes.
        if (loginStarted && !SnsApplication.loginPending)
            return;

        if (SnsApplication.loginPending) {
            SnsApplication.loginPending = false;
        }

        // Marked before the work is done, so a repeated CHANNEL_LOGIN message is ignored.
        loginStarted = true;
        // 埋点
        ProgressReport.reportCustomEventNewPoint(application, "\u6e38\u620f\u53d1\u9001500");
        // 执行渠道登录
        final boolean secondaryOn = AdSwitch.isEnabled(application, FeatureFlags.secondaryFlag);
        final boolean adAppOn = AdSwitch.isEnabled(application, FeatureFlags.adFlag);
        final boolean adVideoOn = AdSwitch.isEnabled(application, FeatureFlags.videoFlag);
        // Example: secondary off, ad on, video off, so analytics is reported and then
        // scheduleLoginActivity runs instead of channelLogin.
        if (secondaryOn || adAppOn) {
            AnalyticsReporter.report();
        }
        if (secondaryOn || adVideoOn) {
            channelLogin(ContextManager.getInstance().getGameActivity(), null);
        } else {
            scheduleLoginActivity();
        }
    }

    /**
     * Keeps the Application for the AdSwitch checks and event reporting. The relay is registered
     * only if a plugin is already bound.
     */
    @Override
    public void onApplicationCreate(Application app) {
        this.application = app;
        if (remoteController != null) {
            remoteController.onApplicationCreate(app);
            GameMessageDispatcher.getInstance().addListener(eventHandler);
        }
    }

    /**
     * Finishes the game activities through SnsApplication; it runs after exit confirmation and
     * when the plugin reports completion.
     */
    private void finishGameActivities() {
        SnsApplication.getInstance().finishGameActivities();
    }

    @Override
    public void onActivityStart(Activity activity) {
        if (remoteController != null) {
            remoteController.onActivityStart(activity);
        }
    }

    /**
     * checkAndLogin passes a null callback here.
     */
    public void channelLogin(final Activity aActivity, final AdStateListener aEventCallback) {
        if (remoteController != null) {
            remoteController.channelLogin(aActivity, aEventCallback);
        }
    }

    public void onChannelActivityResult(final Activity aActivity, final int aRequestCode,
                                        final int aResultCode, final Intent aData) {
        if (remoteController != null) {
            remoteController.channelLoginActivityResult(aActivity, aRequestCode, aResultCode, aData);
        }
    }

    /**
     * aEntry must be non-null whenever a plugin is bound, because its global config is read
     * unconditionally.
     */
    public void initLoginPlugin(SDKResponseEntry aEntry) {
        if (remoteController != null) {
            remoteController.initLoginPluginCtrl(aEntry.getGlobalConfig());
        }
    }

    /**
     * Synchronized so that concurrent callers create the plugin only once, and later calls return
     * early. The class named by LOGIN_PLUGIN_REMOTE is built with a no-arg constructor, and its
     * stub() result is kept only if it is a ChannelPlugin. Otherwise remoteController stays null
     * and all forwarding stays off.
     */
    public void bindRemoteController() {
        synchronized (this) {
            if (remoteController != null)
                return;
            IRemoteCtrlStub aStub = (IRemoteCtrlStub) ReflectHelper
                    .createInstanceByName(GlobalConstants.LOGIN_PLUGIN_REMOTE, new Class[]{}, new Object[]{});
            if (aStub != null) {
                Object aRet = aStub.stub();
                if (aRet instanceof ChannelPlugin) {
                    remoteController = (ChannelPlugin) aRet;
                    // onResult records the block-game flag and delivers it now or marks it pending
                    // for register. onComplete releases the exit ad and finishes the game
                    // activities.
                    remoteController.setCallback(new IRemoteProxyCallback() {
                        @Override
                        public void onResult(boolean v) {
                            blockGame = v;
                            if (blockResultListener != null) {
                                blockResultListener.onBooleanResult(v);
                            } else {
                                // With no listener yet, register delivers blockGame later.
                                blockResultPending = true;
                            }
                        }

                        @Override
                        public void onComplete() {
                            // 销毁退出广告
                            ExitAdManager.getInstance().releaseExitAd();
                            finishGameActivities();
                        }
                    });
                }
            }

            if (remoteController != null) {
                String aMessage = "bind remote ctrl ver : " + remoteController.getVersion() +
                        " ref : " + remoteController.toString();
            }
        }
    }

    private void notifyBlockResultListener(boolean v) {
        if (blockResultListener != null) {
            blockResultListener.onBooleanResult(v);
        }
    }

    /**
     * The static initializer creates the instance eagerly when the holder class is first used.
     */
    public static class SingletonHolder {
        private static volatile LoginController instance;

        static {
            instance = new LoginController();
        }

        private SingletonHolder() {}

        public static LoginController instance() {
            return instance;
        }
    }

    /**
     * Bridges dispatcher messages to this controller by reading each GameMessage's message id as
     * a DefiniteMsg id.
     */
    public class EventRelay implements AdDataSource {
        private EventRelay() {}

        @Override
        public boolean isValid(GameMessage gameMessage) {
            if (gameMessage == null) return false;
            final String who = gameMessage.getMessageId();
            // Only names that map to one of the listed DefiniteMsg values pass; others, such as
            // VISIBLE_GAME_AGE_GRADE_ICON, return false. APP_RECOMMEND_BTN_ID passes here, but
            // handle has no branch for it.
            if (MessageTranslator.isDefiniteMsg(who)) {
                final MessageTranslator.DefiniteMsg msg = MessageTranslator.toDefiniteMsg(who);
                switch (msg) {
                    case MORE_RECOMMEND_GAME:
                    case CHANNEL_LOGIN:
                    case APP_RECOMMEND_BTN_ID:
                    case NOT_GAME_CENTER_START:
                    case LINK_STORE_COMMENT:
                    case RETURN_FORM_FIRST_SCENE:
                    case RETURN_FORM_NORMAL_SCENE:
                    case TOAST_FULL_STAR_COMMENT:
                    case EXIT_GAME:
                        return true;
                }
            }
            return false;
        }

        @Override
        public String[] getArrayResult(GameMessage gameMessage) {
            // No keys are supplied for any message.
            return null;
        }

        @Override
        public void handle(MessageDelivery delivery) {
            // Each message that passes isValid maps to one action, and every action uses the
            // current game activity.
            if (delivery != null && delivery.getPayload() != null) {
                final String who = delivery.getPayload().getMessageId();
                final MessageTranslator.DefiniteMsg msg = MessageTranslator.toDefiniteMsg(who);
                switch (msg) {
                    case MORE_RECOMMEND_GAME:
                        openMoreRecommend(ContextManager.getInstance().getGameActivity());
                        break;
                    case CHANNEL_LOGIN:
                        checkAndLogin();
                        break;
                    case NOT_GAME_CENTER_START:
                        openGameCenter(ContextManager.getInstance().getGameActivity());
                        break;
                    case LINK_STORE_COMMENT:
                        openAppStore(ContextManager.getInstance().getGameActivity());
                        break;
                    case RETURN_FORM_FIRST_SCENE:
                    case RETURN_FORM_NORMAL_SCENE:
                        // Stores the message's own id as sceneId, which a later EXIT_GAME checks
                        // in showInterstitial.
                        sceneId = msg.getMessageID();
                        break;
                    case TOAST_FULL_STAR_COMMENT:
                        sendChannelComment(ContextManager.getInstance().getGameActivity());
                        break;
                    case EXIT_GAME:
                        showInterstitial(ContextManager.getInstance().getGameActivity());
                        break;
                }
            }
        }

        @Override
        public String getResult(GameMessage gameMessage) {
            String thirdLoginCallback = SdkMessageReceiver.getCallbackForThirdLogin(SnsApplication.getInstance().getAppContext(), gameMessage);
            if (StringUtil.isNotEmptyString(thirdLoginCallback)) {
                return thirdLoginCallback;
            }
            if (gameMessage != null && gameMessage.getMessageId()
                    .equalsIgnoreCase(MessageTranslator.DefiniteMsg.VISIBLE_GAME_AGE_GRADE_ICON.getMessageID())) {
                return "1,0,0";
            }
            return "";
        }
    }
}
