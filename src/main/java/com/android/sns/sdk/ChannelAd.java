/*
 * An adapter that takes part in bidding; its bid is the ValueStore size when it keeps one.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;

public abstract class ChannelAd extends BaseAdapter {

    public ChannelAd(Activity activity, ChannelEntry entry) {
        super(activity, entry);
    }

    /**
     * The bid price of the loaded ad.
     */
    public int getEcpm() {
        if (this instanceof ValueStore) {
            return ((ValueStore) this).size();
        }
        return 0;
    }
}
