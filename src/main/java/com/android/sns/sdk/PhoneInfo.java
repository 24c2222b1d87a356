/*
 * Static helpers that read telephony and system settings. getImei is guarded by READ_PHONE_STATE.
 * The operator and SIM details are joined into one labelled string. The developer-options and ADB
 * flags are returned as "0" or "1" text. Only getImei catches exceptions; failures in the other
 * helpers reach the caller.
 */
package com.android.sns.sdk;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.util.StringUtil;

/**
 * 手机信息（IMEI等）
 */
public final class PhoneInfo {

    private PhoneInfo() {
    }


    public static String getImei(Context context) {
        try {
            // Without the permission, the method returns "" without touching TelephonyManager.
            if (PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Below Android 8 (O) and from Android 10 (Q) on, getDeviceId is called directly.
                // Only API 26–28 try getImei first, through reflection.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return telephonyManager.getDeviceId();
                }

                Object invokeMethodWithReturn = ReflectHelper.invokeMethodWithReturn(telephonyManager,
                        "getImei",
                        new Class[0],
                        new Object[0]);

                // The reflective result is used only when it is a non-empty String; otherwise
                // getDeviceId is the fallback.
                return (invokeMethodWithReturn != null && invokeMethodWithReturn instanceof String && StringUtil.isNotEmptyString(invokeMethodWithReturn
                        .toString())) ? invokeMethodWithReturn.toString() : telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the telephony calls, ends in the ""
            // return below.
            e.printStackTrace();
        }
        return "";
    }

    // SIM卡及运营商信息
    public static String getNetworkInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuffer sb = new StringBuffer();
        // Produces
        // "NetworkOperator:<value>_NetworkOperatorName:<value>_SimCountryIso:<value>_SimOperator:<value>_SimOperatorName:<value>"
        // in that fixed order.
        sb.append("NetworkOperator:" + telephonyManager.getNetworkOperator())
                .append("_NetworkOperatorName:" + telephonyManager.getNetworkOperatorName())
                .append("_SimCountryIso:" + telephonyManager.getSimCountryIso())
                .append("_SimOperator:" + telephonyManager.getSimOperator())
                .append("_SimOperatorName:" + telephonyManager.getSimOperatorName());
        return sb.toString();
    }

    public static String getDevelopmentSettingsEnabled(Context context) {
        // A missing setting reads as 0, so the result is "0" unless developer options are on.
        int ret = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED , 0) ;
        return String.valueOf(ret);
    }

    public static String getAdbEnabled(Context context) {
        // Same pattern for USB debugging: "1" when enabled, otherwise "0", including when the
        // setting is absent.
        int ret = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.ADB_ENABLED , 0) ;
        return String.valueOf(ret);
    }
}
