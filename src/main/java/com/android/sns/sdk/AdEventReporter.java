/*
 * Builds an ad event code and passes it to ProgressReport, choosing the plain or bid report by
 * whether an ecpm value is given.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ProgressReport;

public class AdEventReporter {

    public static void reportEvent(Context context, String oldEventType, String posId, boolean fromBid, String statName, String appId, String channel, int... ecpm) {
        // The two-character prefix marks normal events as "00" and bidding events as "01";
        // oldEventType must not be null, because length() is called on it in both paths.
        String prefix = "00";
        if (fromBid) {
            prefix = "01";
            // bidding events use their own type codes
            String bidEventType = oldEventType.equalsIgnoreCase("4") ? "23" : oldEventType;
            if (oldEventType.equalsIgnoreCase("3")) {
                bidEventType = "22";
            }
            if (oldEventType.equalsIgnoreCase("0")) {
                bidEventType = "19";
            }
            if (oldEventType.equalsIgnoreCase("1")) {
                bidEventType = "20";
            }
            // Maps "0" to "4" onto "19" to "23"; any other type passes through unchanged, and the
            // mapped code replaces oldEventType, so it is also what ProgressReport receives.
            oldEventType = oldEventType.equalsIgnoreCase("2") ? "21" : bidEventType;
        }
        // Single-character types are zero padded: a non-bid "3" gives "0003", while a bid "3"
        // becomes "22" and gives "0122"; the event type is statName followed by this code.
        String eventCode = prefix + (oldEventType.length() == 1 ? "0" + oldEventType : oldEventType);
        String eventType = statName + eventCode;
        // Only the first ecpm value is reported; any extra values are ignored.
        if (ecpm == null || ecpm.length <= 0) {
            ProgressReport.reportAdEvent(context, appId,posId,channel,eventType,oldEventType);
        } else {
            ProgressReport.reportAdEventWithBid(context,appId,posId,channel,eventType,oldEventType,ecpm[0]);
        }
    }
}
