/*
 * Sends a one-time device description, then on every call a developer and network status event,
 * then registers a battery broadcast receiver. A boolean stored through PrefsUtil under
 * "imp"/"rpdev" guards the one-time part. That flag is set only after reportCustomEvent returns
 * without throwing, so a failed attempt is retried on the next call.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.receiver.BatteryInfoBroadcastReceiver;

public class DeviceInfoReporter {
    public void reportDeviceInfo(Context context){
        boolean reported = PrefsUtil.getBoolean(context, "imp","rpdev");
        if(!reported){
            try {
                StringBuilder param = new StringBuilder();
                // Screen size comes from the active activity when there is one, otherwise from the
                // given context.
                Context activity = ContextManager.getInstance().getActiveActivity();
                if(activity==null){
                    activity = context;
                }
                int widthPixels = ScreenUtil.getScreenWidth(activity);
                int heightPixels = ScreenUtil.getScreenHeight(activity);
                // Payload is pipe-separated as manufacturer|brand|model|ANDROID_ID|WIDTHxHEIGHT,
                // ending for example in 1080x2340.
                param.append(Build.MANUFACTURER)
                        .append("|").append(Build.BRAND)
                        .append("|").append(Build.MODEL)
                        .append("|").append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                        .append("|").append(widthPixels + "x" + heightPixels);

                String stringParam = param.toString();
                ProgressReport.reportCustomEvent(context,"SDK_UA", stringParam);
                PrefsUtil.putBoolean(context, "imp","rpdev",true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        reportVmInfo(context);
        // A new receiver is registered on each call, whether or not the one-time report ran.
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is delivered
        // right after registering.
        BatteryInfoBroadcastReceiver batteryReceiver = new BatteryInfoBroadcastReceiver();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver,batteryFilter);

    }

    /**
     * Builds "dev:<a>_usb:<b>@<c>" from three PhoneInfo lookups and reports it as "sdk2_init_vm";
     * no stored flag guards it.
     */
    private static void reportVmInfo(Context context) {
        StringBuilder developerMode = new StringBuilder();
        //开发者选项
        String isDevelopmentEnable = "dev:"+PhoneInfo.getDevelopmentSettingsEnabled(context);
        developerMode.append(isDevelopmentEnable);
        //USB调试
        String isAdbEnabled = "_usb:"+PhoneInfo.getAdbEnabled(context);
        developerMode.append(isAdbEnabled);
        developerMode.append("@").append(PhoneInfo.getNetworkInfo(context));
        String developerModePara = developerMode.toString();
        ProgressReport.reportCustomEvent(context,"sdk2_init_vm", developerModePara);
    }
}
