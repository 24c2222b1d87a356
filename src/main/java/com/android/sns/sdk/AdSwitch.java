/*
 * Reads the app's manifest meta-data, label and package version, and returns an empty string or 0
 * instead of throwing when the package or a value can't be found. getConfig and getConfigValue are
 * the same meta-data lookup, and isSwitchOn and isOn are the same test as isEnabled.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's identity from its manifest: the meta-data "appID" and "companyID", the label and the
 * version. A switch, such as FeatureFlags' keys, is on when it is this app's company id.
 */
public class AdSwitch {

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // A missing metaData bundle and a missing key both end as an empty string, and a
            // non-string value such as a number is turned into text with String.valueOf.
            Object value = data == null ? null : data.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getConfig(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getConfigValue(Context context, String key) {
        return getMetaData(context, key);
    }

    public static boolean isEnabled(Context context, String key) {
        // The key is compared with the companyID meta-data, ignoring case: key "abc" is on when
        // companyID is "ABC".
        return key.equalsIgnoreCase(getMetaData(context, "companyID"));
    }

    public static boolean isSwitchOn(Context context, String key) {
        return isEnabled(context, key);
    }

    public static boolean isOn(Context context, String key) {
        return isEnabled(context, key);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getGameName(Context context) {
        return getAppName(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // If the package info can't be read, the code is 0, just as the version name falls back to
        // an empty string.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
