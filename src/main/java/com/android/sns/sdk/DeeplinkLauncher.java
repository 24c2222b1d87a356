package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;

import java.util.List;
import java.util.Random;

public class DeeplinkLauncher {
    private static final String TAG = "DeeplinkAppStrategyHandle";
    private static final String PASSIVE_EVENT = "sdk2_logo_deeplink_passive";
    private static final String ACTIVE_EVENT = "sdk2_bg_deeplink_active";
    private static final String ACTIVE_FAIL_EVENT = "sdk2_bg_deeplink_active_fail";
    public static final String START_EVENT = "sdk2_bg_deeplink_start";

    public static void launchDeeplink(String pkgName, int adId) {

        Activity activity = ContextManager.getInstance().getTopActivity();
        // Nothing is launched or reported when the package is empty or no activity is on top.
        if (TextUtils.isEmpty(pkgName) || activity == null) {
            return;
        }
        String appID = AdSwitch.getMetaData(activity.getApplicationContext(), "appID");
        String channelID = AdSwitch.getMetaData(activity.getApplicationContext(), "companyID");
        String versionCode = String.valueOf(AdSwitch.getVersionCode(activity));
        String versionName = String.valueOf(AdSwitch.getVersionName(activity));
        String oaid = IdManager.getDeviceId(activity.getApplicationContext());
        String uuid = IdManager.getUuid(activity.getApplicationContext());
        String no = generateTrackingNo(activity.getApplicationContext(), adId, pkgName);

        // The query keys must match those reportPassiveDeeplink reads; values are concatenated
        // without URL encoding.
        Uri uri = Uri.parse("sns://" + pkgName + ":9000/logo?appID=" + appID
                + "&channelID=" + channelID
                + "&appVersionCode=" + versionCode
                + "&appVersionName=" + versionName
                + "&oaid=" + oaid
                + "&uuid=" + uuid
                + "&no=" + no);
        PackageManager pm = activity.getPackageManager();
        Intent queryIntent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> intents = pm.queryIntentActivities(queryIntent, 0);
        // The activity is started only when at least one activity resolves the URI; otherwise only
        // the fail event is sent.
        boolean isExist = !intents.isEmpty();
        String tip = "deeplink " + uri + "  " + isExist;

        if (isExist) {
            String name = SnsApplication.getInstance().getAppContext().getPackageName();
            // For another package the intent is pinned to it and given NEW_TASK so it opens in its
            // own task; when the target is this app the unpinned intent is used.
            if (!name.equals(pkgName)) {
                queryIntent.setPackage(pkgName);
                queryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ContextManager.getInstance().getActiveActivity().startActivity(queryIntent);
            ProgressReport.reportCustomEvent(activity.getApplicationContext(), ACTIVE_EVENT,
                    buildReportData(appID, channelID, versionName, oaid, uuid, no));
        } else {
            ProgressReport.reportCustomEvent(activity.getApplicationContext(), ACTIVE_FAIL_EVENT,
                    buildReportData(appID, channelID, versionName, oaid, uuid, no));
        }
    }

    /**
     * Joins the fields with underscores; e.g. appID "A1", channelID "C2", versionName "1.0" give
     * "avid:A1_cpid:C2_ve:1.0_oaid:…". versionCode is left out, and null fields appear as "null".
     */
    private static String buildReportData(String appID, String channelID, String versionName, String oaid, String uuid, String no) {
        return "avid:" + appID + "_cpid:" + channelID + "_ve:" + versionName + "_oaid:" + oaid + "_uuid:" + uuid + "_exdata:" + no;
    }

    private static String generateTrackingNo(Context context, int adId, String targetPkgName) {
        String appID = AdSwitch.getMetaData(context.getApplicationContext(), "appID");
        String channelID = AdSwitch.getMetaData(context.getApplicationContext(), "companyID");
        Random random = new Random();
        // Parts are joined without separators: package, appID, channelID, adId padded to three
        // digits, current milliseconds, then a random 0–99 padded to three digits; e.g. "com.x",
        // "A1", "C2", adId 7, random 42 give "com.xA1C2007" + millis + "042".
        return targetPkgName + appID + channelID + String.format("%03d", adId) + System.currentTimeMillis() + String.format("%03d", random.nextInt(100));
    }

    public static void reportPassiveDeeplink(Context context, Uri uri) {
        // A null URI is ignored; absent query keys come back null and are reported as "null".
        if (uri != null) {
            String appID = uri.getQueryParameter("appID");
            String channelID = uri.getQueryParameter("channelID");
            String versionCode = uri.getQueryParameter("appVersionCode");
            String versionName = uri.getQueryParameter("appVersionName");
            String oaid = uri.getQueryParameter("oaid");
            String uuid = uri.getQueryParameter("uuid");
            String no = uri.getQueryParameter("no");
            ProgressReport.reportCustomEvent(context.getApplicationContext(), PASSIVE_EVENT,
                    buildReportData(appID, channelID, versionName, oaid, uuid, no));
        }
    }
}
