/*
 * Acts as the data source that answers and executes SDK control messages identified by channel
 * name. isValid gates everything: it accepts channels with a cached GameSetEntry, channels with no
 * entry whose type is a special code, and a fixed set of DefiniteMsg channels. handle cancels
 * rejected tasks and runs side effects for accepted ones, such as the age icon, dialogs, and the
 * init-success and game-log reports. getResult returns the reply string for a channel, and getArrayResult
 * returns logo URL chunks. The age icon is created lazily on the first show message and reused
 * afterwards.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.sns.sdk.ab.entry.GameSetEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.IBaseMessageEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Receives and handles the SDK's own messages.
 */
public class SdkMessageReceiver implements AdDataSource {
    private static final String TAG = "AppReceuver";

    /**
     * Created on the first VISIBLE_GAME_AGE_GRADE_ICON message and kept; an INVISIBLE message that
     * arrives before then is ignored.
     */
    private AgeGradeIcon ageGradeIcon;

    private Context context;

    public SdkMessageReceiver(Context context) {
        this.context = context;
    }

    /**
     * Reads the raw resource "logo64" as UTF-8 text and splits it into 2000-character pieces. Any
     * exception yields null, which getArrayResult passes straight to its caller.
     */
    private String[] readLogoUrls() {
        // 获取读取的 InputStream 输入流
        try {
            InputStream is;
            is = context.getResources().openRawResource(ResIdentify.getRawIdentify(context, "logo64"));
            String source = readStream(is);
            return splitString(source, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only GET_LOGO_URL_ARRAY produces keys; every other channel, valid or not, gets an empty
     * array.
     */
    @Override
    public String[] getArrayResult(GameMessage data) {
        if (!isValid(data)) {
            return new String[0];
        }
        String messageId = data.getMessageId();
        if (MessageTranslator.isDefiniteMsg(messageId)) {
            MessageTranslator.DefiniteMsg channel = MessageTranslator.toDefiniteMsg(messageId);
            if (channel == MessageTranslator.DefiniteMsg.GET_LOGO_URL_ARRAY) {
                return getLogoUrls();
            }
        }
        return new String[0];
    }

    /**
     * Checks run in order. A cached GameSetEntry for the message id accepts at once; with no
     * cached entry, a special channel type accepts. Otherwise the channel must be one of the
     * DefiniteMsg cases below. A cached entry of another type, or no response cache at all, falls
     * through to that list check.
     */
    @Override
    public boolean isValid(GameMessage data) {
        if (data == null) {
            return false;
        }

        String messageId = data.getMessageId();
        SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
        if (null != entry) {
            IBaseMessageEntry messageEntry = entry.getMessageEntry(messageId);
            if (messageEntry instanceof GameSetEntry) {
                return true;
            } else if (messageEntry == null) {
                if (this.isSpecialCode(data.getNumericId())) {
                    String msg = "null entry but is gameSet " + data.getNumericId();
                    return true;
                }
            }
        }

        if (MessageTranslator.isDefiniteMsg(messageId)) {
            MessageTranslator.DefiniteMsg channel = MessageTranslator.toDefiniteMsg(messageId);
            // These cases share one return true. A newly handled message needs a case here as well
            // as in handle, or handle will cancel it.
            switch (channel) {
                case CUSTOMER_SERVICE:
                case COMPENSATE_ORDER:
                case CONVERT_CODE:

                case PRIVACY_POLICY_CHECK_CTRL:

                case VISIBLE_GAME_AGE_GRADE_ICON: // 显示适龄图标
                case INVISIBLE_GAME_AGE_GRADE_ICON: // 隐藏适龄图标

                case TOAST_PRIVACY_POLICY: // 显示隐私政策的toast
                case TOAST_PROTO_POLICY: // 显示协议内容的toast
                case TOAST_ABOUT_INFO:

                case SDK_INIT:
                case POST_GAME_POINT:
                case GET_CHANNEL_ID:
                case GET_APP_COMPANY_ID:
                case GET_LOGO_URL_ARRAY:

                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void handle(MessageDelivery task) {
        // A null task or payload is dropped without being cancelled.
        if (task == null || task.getPayload() == null) {
            return;
        }

        if (isValid(task.getPayload())) {
            String tag = "ctrl handle message " + task.getPayload();
        } else {
            // Rejected tasks are cancelled, not just ignored.
            task.cancel();
            return;
        }
        // Holds the task's monitor so the dispatch below cannot interleave with other code
        // synchronized on the same task object.
        synchronized (task) {
            String messageId = task.getPayload().getMessageId();
            if (MessageTranslator.isDefiniteMsg(messageId)) {
                MessageTranslator.DefiniteMsg channel = MessageTranslator.toDefiniteMsg(messageId);
                switch (channel) {
                    case VISIBLE_GAME_AGE_GRADE_ICON: // 显示适龄图标
                        if (ageGradeIcon == null) {
                            // The age is read from the "imp" preferences key "age", defaulting to
                            // 12. It is read only when the icon is first created, so later changes
                            // are not picked up.
                            int age = PrefsUtil.getInt(context, "imp", "age", 12);
                            ageGradeIcon = new AgeGradeIcon(ContextManager.getInstance().getGameActivity(), age);
                        }
                        SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
                        if (entry != null) {
                            // The GameSetEntry is looked up by message id; a null result makes
                            // the icon use its default position.
                            GameSetEntry gameSetEntry = entry.getGameSetEntry(task.getPayload().getMessageId());
                            ageGradeIcon.show(ContextManager.getInstance().getGameActivity(), gameSetEntry);
                        } else {
                            ageGradeIcon.show(ContextManager.getInstance().getGameActivity(), null);
                        }
                        break;
                    case INVISIBLE_GAME_AGE_GRADE_ICON: // 隐藏适龄图标
                        if (ageGradeIcon != null) {
                            ageGradeIcon.hide(ContextManager.getInstance().getGameActivity());
                        }
                        break;
                    case TOAST_PRIVACY_POLICY: // 显示隐私政策的toast
                        showPolicyFile("privacy");
                        break;
                    case TOAST_PROTO_POLICY: // 显示协议内容的toast
                        showPolicyFile("proto");
                        break;
                    case TOAST_ABOUT_INFO:
                        showAboutDialog(ContextManager.getInstance().getGameActivity());
                        break;

                    case SDK_INIT:
                        // The success message is scheduled 1 s later, while the company name below
                        // is sent right away.
                        postInitSuccess();
                        Bundle extras = task.getPayload().getExtras();
                        if (extras != null) {
                            String gameLogContent = extras.getString(GameMessage.EXTRA_1);
                            // A non-empty GameMSG1 extra marks the session as a new game in
                            // GlobalEntryHolder.
                            if (StringUtil.isNotEmptyString(gameLogContent)) {
                                GlobalEntryHolder.getInstance().setIsNewGame(true);
                            }
                        }
                        String companyName = StandardBase64Util.decode(Constants.COMPANY_NAME);
                        String tag = "company name " + companyName;
                        GameMessageDispatcher.getInstance().sendMessageOnly(companyName);
                        break;
                    case POST_GAME_POINT:
                        extras = task.getPayload().getExtras();
                        if (extras != null) {
                            String gameLogContent = extras.getString(GameMessage.EXTRA_1);
                            // Game log text is reported under the "gamelog" event only when
                            // GameMSG1 is non-empty; other extras are ignored.
                            if (StringUtil.isNotEmptyString(gameLogContent)) {
                                ProgressReport.reportCustomEvent(context, "gamelog", extras.getString(GameMessage.EXTRA_1));
                            }
                        }
                        break;

                    // These messages pass isValid but have no side effect here. GET_APP_COMPANY_ID
                    // and GET_LOGO_URL_ARRAY are answered by getResult and getArrayResult instead.
                    case PRIVACY_POLICY_CHECK_CTRL:
                    case GET_CHANNEL_ID:
                    case GET_APP_COMPANY_ID:
                    case GET_LOGO_URL_ARRAY:
                    default:
                        break;
                }
            }
        }
    }

    private String[] getLogoUrls() {
        return readLogoUrls();
    }

    public void postInitSuccess() {
        // Runs on SDKTaskManager after a 1000 ms delay and reports the progress point before
        // sending the success message.
        SDKTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressReport.reportCustomEventNewPoint(context, "callback801");
                // 801、发送初始化成功
                GameMessageDispatcher.getInstance().sendRawMessage(MessageTranslator.DefiniteMsg.SDK_INIT_SUCCESS.getMessageID());
            }
        }, 1000);
    }

    /**
     * Resolution order matters. The visible-icon channel always answers "1,0,0", followed by the
     * third-login callback and then the isValid check. Next come a cached GameSetEntry's
     * callbackInfo and "0,0,0" for a special channel type with no entry. Last is JSON company info
     * for GET_APP_COMPANY_ID, and anything else gets an empty string.
     */
    @Override
    public String getResult(GameMessage data) {
        if (data.getMessageId().equalsIgnoreCase(MessageTranslator.DefiniteMsg.VISIBLE_GAME_AGE_GRADE_ICON.getMessageID())) {
            return "1,0,0";
        }

        String thirdLoginReply = getCallbackForThirdLogin(context, data);
        if (StringUtil.isNotEmptyString(thirdLoginReply)) {
            return thirdLoginReply;
        }

        if (!isValid(data)) {
            return "";
        }


        String tag = "ctrl callback message " + data.getMessageId();
        String messageId = data.getMessageId();
        IBaseMessageEntry entry = null;
        if (GlobalEntryHolder.getInstance().getResponseCache() != null) {
            entry = GlobalEntryHolder.getInstance().getResponseCache().getMessageEntry(messageId);
        }
        if (entry instanceof GameSetEntry) {
            return entry.callbackInfo();
        } else if (entry == null) {
            if (this.isSpecialCode(data.getNumericId())) {
                return "0,0,0";
            }
        }

        if (MessageTranslator.isDefiniteMsg(messageId)) {
            MessageTranslator.DefiniteMsg channel = MessageTranslator.toDefiniteMsg(messageId);
            switch (channel) {
                case GET_APP_COMPANY_ID:
                    return getCompanyInfo();
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Builds the about text on the UI thread: game name, decoded company name, and a
     * customer-service phone line unless the "companyID" config equals "9489" ignoring case.
     * Dialog failures are shown through showProtoFile.
     */
    private void showAboutDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                builder.append("游戏名称:").append(AdSwitch.getGameName(activity.getApplicationContext())).append("\n")
                        .append("公司名称:").append(StandardBase64Util.decode(Constants.COMPANY_NAME)).append("\n");
                if (!AdSwitch.getConfig(activity.getApplicationContext(), "companyID").equalsIgnoreCase("9489")) {
                    builder.append("客服电话:4000000000");
                }
                new SnsDialog.DialogBuilder()
                        .setCallback(new NoOpListener() {
                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                showPolicyFile(msg);
                            }
                        })
                        .setTitle("关于")
                        .setContent(builder.toString())
                        .createAboutDialog(ContextManager.getInstance().getGameActivity())
                        .show();
            }
        });
    }

    private void showPolicyFile(String msg) {
        SnsDialog.showProtoFile(ContextManager.getInstance().getGameActivity(), msg);
    }

    private String getCompanyInfo() {
        // The ten keys and ten values are paired by position, so both arrays must keep the same
        // order and length, and AGEURL carries the base request URL. A null result from JsonUtil
        // returns an empty string.
        String companyId = AdSwitch.getConfig(context, "companyID");

        JSONObject jObj = JsonUtil.toJsonObject(
                new String[]{"CPID", "APPID", "GAMENAME", "ZZQR", "RZDJNum", "CBDW", "SPWH", "CBWH", "AGEURL", "LOGOURL"},
                new String[]{companyId, AdSwitch.getConfig(context, "appID"),
                        AdSwitch.getGameName(context), Constants.COPYRIGHT, Constants.REGISTRATION,
                        Constants.PUBLISHER, Constants.APPROVE, Constants.PUBLICATION,
                        RequestUrlBuilder.buildBaseUrl(context), Constants.LOGO_URL});
        if (jObj != null) {
            return jObj.toString();
        }
        return "";
    }

    /**
     * 把字符串 str 按照指定大小 line 切割成数组
     *
     * @param str  要切的字符串
     * @param line 切成多块的大小
     * @return 返回字符串数组
     */
    private String[] splitString(String str, int line) {
        if (str.length() <= line) {
            String[] split = new String[1];
            split[0] = str;
            return split;
        }
        if (str == null || str.equals("")) {
            return null;
        }

        if (line <= 0) {
            return null;
        }

        int length = (str.length() + line - 1) / line;

        String[] result = new String[length];

        for (int i = 0; i < length; i++) {
            if (i < length - 1)
                result[i] = str.substring(i * line, line * (i + 1));
            else
                result[i] = str.substring(i * line);
        }
        return result;
    }

    //读取流
    private String readStream(InputStream is) {
        // Every line, including the last, gets a trailing "\n", so the result ends with a newline
        // and CR line endings are dropped. Read errors are printed, and whatever was read so far
        // is returned.
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);
        String data = "";
        StringBuffer body = new StringBuffer("");
        try {
            while ((data = br.readLine()) != null) {
                body.append(data).append("\n");
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * Callback for the "more recommended games" message when switch 9606 is on; null otherwise.
     */
    public static String getCallbackForThirdLogin(Context context, GameMessage data) {
        // Returns "0,0,0" when the "sg" asset property is "true" or useThirdLogin() is 1, and
        // "1,0,0" otherwise. getResult returns any non-empty result before its own validity check.
        if (!AdSwitch.isSwitchOn(context, "9606")) {
            return null;
        }
        if (data.getMessageId().equalsIgnoreCase(MessageTranslator.DefiniteMsg.MORE_RECOMMEND_GAME.getMessageID())) {
            AssetProperties pro = AssetProperties.getInstance();

            if (pro != null && "true".equals(pro.getProperty("sg"))) {
                return "0,0,0";
            }
            if (GlobalEntryHolder.getInstance().useThirdLogin() == 1) {
                return "0,0,0";
            }
            return "1,0,0";
        }
        return null;
    }

    // message types that are treated as game settings even without a cached entry
    private boolean isSpecialCode(int code) {
        // Codes 300 to 400 inclusive, plus 100, 902 and 904, qualify: 350 and 400 pass, while 401
        // and 901 do not.
        return (code >= 300 && code <= 400) || code == 100 || code == 902 || code == 904;
    }
}
