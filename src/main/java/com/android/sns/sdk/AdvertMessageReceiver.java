/*
 * Decides which game messages count as ad requests and routes them to the ad controller passed in
 * at construction. isValid accepts four preset message kinds outright, and otherwise needs the
 * cached server response: a channel whose entry is an AdvertEntry, or a fixed message in a listed
 * set. handle sends splash messages to a proxy activity and poster, banner and query commands to
 * specific controller calls. Everything else goes to showAdWithCallback. getResult returns the
 * advert entry's callback text, and shows a toast for video messages that have none.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.IBaseMessageEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.util.StringUtil;

public class AdvertMessageReceiver implements AdDataSource {
    /**
     * Receives every routed ad command; set once in the constructor and used by handle without a
     * null check.
     */
    private AdController adController;
    private static String TAG = "AdvertMessageReceiver";

    public AdvertMessageReceiver(AdController adController) {
        this.adController = adController;
    }

    /**
     * Only video-ad messages get the toast; the toast is posted through runOnUiThread so the
     * caller may be on any thread, and it is skipped when no game activity exists or it is
     * finishing.
     */
    private void showNoVideoToast(GameMessage msg) {
        if (msg instanceof MessageTranslator.VideoAdvertMsg) {
            String toastString = "没有可播放的视频.";
            Activity gameActivity = ContextManager.getInstance().getGameActivity();
            if (gameActivity != null && !gameActivity.isFinishing()) {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 需要弹出一个 toast
                        Toast.makeText(gameActivity, toastString, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public boolean isValid(GameMessage msg) {
        // A null message is never valid, so handle and getResult can rely on isValid before reading
        // the message id.
        if (msg == null) {
            return false;
        }
        // 这部分消息不需要通过chID() 可以直接断定
        if (msg instanceof MessageTranslator.PresetAdvertMsg
                || msg instanceof MessageTranslator.VideoAdvertMsg
                || msg instanceof MessageTranslator.FixedAdvertMsg
        || msg instanceof MessageTranslator.BuiltInAdvertMsg) {
            // These four message types pass even when no server response is cached yet.
            return true;
        }
        String chID = msg.getMessageId();
        // The cached response decides validity for all other channels; without it nothing beyond
        // the preset types is accepted.
        SDKResponseEntry responseEntry = GlobalEntryHolder.getInstance().getResponseCache();
        if (responseEntry != null) {
            // 广告类型的消息
            IBaseMessageEntry entry = responseEntry.getMessageEntry(chID);
            // Any channel the server configured as an advert is valid, whether or not it is also a
            // fixed message.
            if (entry instanceof AdvertEntry) {
                return true;
            }
            if (MessageTranslator.isDefiniteMsg(chID)) {
                MessageTranslator.DefiniteMsg definiteMsg = MessageTranslator.toDefiniteMsg(chID);
                // Only the listed fixed messages are ad-related; other fixed messages fall to the
                // default and return false.
                switch (definiteMsg) {
                    case FIRST_SPLASH:
                    case SEC_SPLASH:
                    case INTERSTITIAL_NEXT_SCENE:
                    case INTERSTITIAL_LOADING_SCENE:
                    case INTERSTITIAL_CANCEL_PAYMENT:
                    case INTERSTITIAL_SCENE_PASS:
                    case INTERSTITIAL_SCENE_PASS_FAIL:
                    case INTERSTITIAL_MAIN_SCENE_107:
                    case INTERSTITIAL_MAIN_SCENE_120:
                    case INTERSTITIAL_GAME_PAUSE_105:
                    case INTERSTITIAL_GAME_PAUSE_121:
                    case INTERSTITIAL_SELECT_SCENE:
                    case INTERSTITIAL_RESERVE_01:
                    case INTERSTITIAL_RESERVE_02:
                    case INTERSTITIAL_RESERVE_03:
                    case INTERSTITIAL_GIVE_UP_REBORN:
                    case INTERSTITIAL_GAME_SUMMARY:
                    case SEC_50_INTERSTITIAL:
                    case BOTTOM_BANNER_ON:
                    case TOP_BANNER_ON:
                    case INVISIBLE_BANNER_VIEW:
                    case INVISIBLE_POSTER_VIEW:
                    case U3D_CTRL_POSTER_CLICK:
                    case U3D_CTRL_POSTER_CLOSE:
                    case GET_AND_RE:
                    case CLOSE_NATIVE_FRAME_ADVERT:
                    case SPLASH_IN_GAMING:

                        return true;
                    default:
                        return false;
                }
            }
            return false;
        } else {
            // 增加配置拉取保护
            // With no cached response, this asks the config manager to initialise so a later call
            // can succeed; the current message is still rejected.
            GlobalConfigManager.getInstance().ensureInitialized();
            return false;
        }
    }

    @Override
    public void handle(MessageDelivery msg) {
        // A null message or payload is ignored with no callback.
        if (msg != null && msg.getPayload() != null) {
            String chID = msg.getPayload().getMessageId();
            if (MessageTranslator.isDefiniteMsg(chID)) {
                MessageTranslator.DefiniteMsg definiteMsg = MessageTranslator.toDefiniteMsg(chID);
                // 闪屏消息不走下面流程
                switch (definiteMsg) {
                    // The three splash messages skip the controller entirely: a proxy activity is
                    // started with the "game" tag and the message's numeric ID.
                    case FIRST_SPLASH:
                    case SEC_SPLASH:
                    case SPLASH_IN_GAMING:
                        Activity gameActivity = ContextManager.getInstance().getGameActivity();
                        IntentLauncher.startProxyActivity(gameActivity, "game", definiteMsg.getMessageID(), null);
                        return;
                    case INVISIBLE_BANNER_VIEW:
                        // When this flag is on, the banner request is dropped.
                        if (FeatureFlags.isChannelEnabled()) {
                            return;
                        }
                        Bundle bannerExtras = msg.getPayload().getExtras();
                        // GameMSG1 names the target when it is present and non-empty; otherwise
                        // showAd gets an empty string.
                        if (bannerExtras != null && StringUtil.isNotEmptyString(bannerExtras.getString(GameMessage.EXTRA_1))) {
                            adController.showAd(msg.getPayload().getExtras().getString(GameMessage.EXTRA_1));
                            return;
                        }
                        adController.showAd("");
                        return;
                    case INVISIBLE_POSTER_VIEW:
                        Bundle posterExtras = msg.getPayload().getExtras();
                        if (posterExtras != null && StringUtil.isNotEmptyString(posterExtras.getString(GameMessage.EXTRA_1))) {
                            String gameMsg1 = msg.getPayload().getExtras().getString(GameMessage.EXTRA_1);
                            // Only the literal "1" in GameMSG2 means disappear; "0", any other
                            // text or a missing value gives false.
                            boolean disappear = "1".equals(msg.getPayload().getExtras().getString(GameMessage.EXTRA_2));
                            adController.setAdVisible(gameMsg1, disappear);
                        }
                        return;
                    // Poster click and close both require a non-empty GameMSG1 and do nothing
                    // without it, unlike the native-frame close below, which falls back to an
                    // empty id.
                    case U3D_CTRL_POSTER_CLICK:
                        // 处理点击事件
                        Bundle clickExtras = msg.getPayload().getExtras();
                        if (clickExtras != null && StringUtil.isNotEmptyString(clickExtras.getString(GameMessage.EXTRA_1))) {
                            adController.onPosterClick(msg.getPayload().getExtras().getString(GameMessage.EXTRA_1));
                        }
                        return;
                    case U3D_CTRL_POSTER_CLOSE:
                        Bundle closeExtras = msg.getPayload().getExtras();
                        if (closeExtras != null && StringUtil.isNotEmptyString(closeExtras.getString(GameMessage.EXTRA_1))) {
                            adController.hideAd(msg.getPayload().getExtras().getString(GameMessage.EXTRA_1));
                        }
                        return;
                      case CLOSE_NATIVE_FRAME_ADVERT:
                        Bundle nativeCloseExtras = msg.getPayload().getExtras();
                        if (nativeCloseExtras != null && StringUtil.isNotEmptyString(nativeCloseExtras.getString(GameMessage.EXTRA_1))) {
                            adController.hideAd(msg.getPayload().getExtras().getString(GameMessage.EXTRA_1));
                            return;
                        }
                        adController.hideAd("");
                        return;
                    // GET_AND_RE asks the controller for the state of the id in GameMSG1; an empty
                    // or missing id sends no query.
                    case GET_AND_RE:
                        Bundle queryExtras = msg.getPayload().getExtras();
                        if (queryExtras != null) {
                            String adId = queryExtras.getString(GameMessage.EXTRA_1);
                            String bidLog = "查询 id状态 " + adId;
                            if (StringUtil.isNotEmptyString(adId)) {
                                adController.queryAdState(adId);
                            }
                        }
                        return;
                }
            }
            // Reached by non-fixed channels and by fixed messages with no case above, such as the
            // interstitial ones.
            adController.showAdWithCallback(chID, msg);

        }
    }

    /**
     * Returns an empty string for invalid payloads and for any channel without a cached
     * AdvertEntry.
     */
    @Override
    public String getResult(GameMessage payload) {
        if (!isValid(payload)) {
            return "";
        }
        String ret = "";
        // 广告消息
        String chID = payload.getMessageId();
        SDKResponseEntry responseCache = GlobalEntryHolder.getInstance().getResponseCache();
        if (responseCache != null) {
            IBaseMessageEntry entry = responseCache.getMessageEntry(chID);
            // Preset messages can pass isValid with no advert entry; those land in the else branch
            // and return "".
            if (entry instanceof AdvertEntry) {
                // 广告消息
                String callBackMsg = entry.callbackInfo();
                String bidLog = payload.getMessageId() + "advert callback message " + callBackMsg;
                ret = callBackMsg;
            } else {
                // 弹出一个toast，提示没有广告
                showNoVideoToast(payload);
            }
        } else {
            // 弹出一个toast，提示没有广告
            showNoVideoToast(payload);
        }
        return ret;
    }

    /**
     * No keys are supplied for any payload.
     */
    @Override
    public String[] getArrayResult(GameMessage payload) {
        return null;
    }
}
