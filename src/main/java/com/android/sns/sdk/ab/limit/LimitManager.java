/*
 * The SDK-wide trigger limits: hover and forced-click counters, set from the config answer.
 */
package com.android.sns.sdk.ab.limit;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;

import java.util.ArrayList;

public class LimitManager {

    private static final LimitManager INSTANCE = new LimitManager();

    /**
     * Both counters live in the same prefs file, but their different prefixes keep hover and
     * forced-click counts apart for the same advert id.
     */
    private final LimitCounter hoverLimit = new LimitCounter("hvsp");
    private final LimitCounter fcLimit = new LimitCounter("fcsp");

    private LimitManager() {
    }

    public static LimitManager getInstance() {
        return INSTANCE;
    }

    public LimitCounter getHoverLimit() {
        return hoverLimit;
    }

    public LimitCounter getFcLimit() {
        return fcLimit;
    }

    /**
     * Every advert's ADC limit caps its hover and forced-click triggers too.
     */
    public void initAdLimited(SDKResponseEntry response) {
        // A null answer or a null advert list returns early and leaves the limits set earlier in
        // place.
        if (response == null) {
            return;
        }
        ArrayList<AdvertEntry> adverts = response.getGlobalAdvertList();
        if (adverts == null) {
            return;
        }
        for (AdvertEntry advert : adverts) {
            if (advert != null) {
                // Both counters get the same ADC limit. A later advert with the same id overwrites
                // an earlier one's limit, and a limit of 0 leaves that id unlimited.
                hoverLimit.setLimited(advert.getADCLimit(), advert.getID());
                fcLimit.setLimited(advert.getADCLimit(), advert.getID());
            }
        }
    }
}
