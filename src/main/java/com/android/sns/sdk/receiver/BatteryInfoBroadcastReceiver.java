/*
 * Turns each battery broadcast into a "percent_charging" text and reports it as the sdk2_battery
 * event, skipping any report equal to this receiver's previous one.
 */
package com.android.sns.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.android.sns.sdk.base.net.ProgressReport;

/**
 * Reports the battery level and charging state when they change (registered by DeviceInfoReporter).
 */
public class BatteryInfoBroadcastReceiver extends BroadcastReceiver {

    private String lastReport;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        // Integer percent: level 45 of scale 200 gives 22, and charging or full gives "22_1"; a
        // missing level or a scale of 0 or less gives -1 instead.
        String report = (scale > 0 && level >= 0 ? level * 100 / scale : -1) + "_" + (charging ? 1 : 0);
        if (!report.equals(lastReport)) {
            lastReport = report;
            ProgressReport.reportCustomEvent(context, "sdk2_battery", report);
        }
    }
}
