/*
 * Runs one bidding platform's ad request. requestBid looks up the channel for the requested type
 * in the platform entry and builds an adapter with fixed channel number 111. It then loads the
 * adapter, reporting event "23" on success and "22" plus a custom event on failure. Outcomes reach
 * the BiddingListener. When the channel or adapter is missing, finishRequest reports no bid and
 * counts down the latch given by the caller.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;

import com.android.sns.sdk.ab.entry.BiddingPlatformEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;

import java.util.concurrent.CountDownLatch;

public class BiddingPlatformLoader {

    private final BiddingPlatformEntry entry;
    private final String TAG = "BiddingPlatform";
    /**
     * Optional; every notification checks it for null, so a loader without a listener still loads
     * and reports.
     */
    private BiddingListener listener;
    /**
     * Latch from the most recent requestBid call; a new request replaces it.
     */
    private CountDownLatch latch;

    public BiddingPlatformLoader(BiddingPlatformEntry entry) {
        this.entry = entry;
    }

    /**
     * Static accessors that let the anonymous adapter callback reach the loader's private listener
     * and reporting methods.
     */
    public static BiddingListener getListener(BiddingPlatformLoader loader) {
        return loader.listener;
    }

    public static void reportBidEvent(BiddingPlatformLoader loader, Activity activity, BaseAdapter adapter, String evt) {
        loader.reportAdEventImpl(activity, adapter, evt);
    }

    public static void reportCustomEvent(BiddingPlatformLoader loader, Activity activity, String trackingInfo, BaseAdapter adapter) {
        loader.reportCustomEventImpl(activity, trackingInfo, adapter);
    }

    public void setListener(BiddingListener listener) {
        this.listener = listener;
    }

    /**
     * Warms up the platform's SDK with a context; an unknown platform name creates nothing and
     * nothing happens.
     */
    public void preloadAdapter(Context context) {
        SdkLifecycle instance = BiddingAdapterFactory.getInstance().createInitProxy(entry.getPlatformName());
        if (instance != null) {
            instance.attachBaseContext(context);
        }
    }

    public void requestBid(final Activity activity, CountDownLatch latch, int type) {
        this.latch = latch;
        String bidLog = "request bid custom ad ..." + entry.getPlatformName() + " reqtype " + type;
        if (entry != null && entry.getChannelEntryMap() != null) {
            // Channels are keyed by the type as a string, so type 2 looks up "2".
            ChannelEntry channelEntry = entry.getChannelEntryMap().get(type + "");
            if (channelEntry != null) {
                // 竞价平台使用固定的渠道编号 111 创建 adapter
                BaseAdapter adapter =  BiddingAdapterFactory.getInstance().createAdapter(activity, entry.getPlatformName(), BiddingController.BiddingType.MODE_NATIVE, channelEntry);
                if (adapter != null) {
                    adapter.setCallback(new AdapterCallback() {
                        @Override
                        public void onLoadSuccess(BaseAdapter loadedAdapter, String source, String name) {
                            String bidLog4 = type + "sigmob load done " + loadedAdapter.getChannelEntry().getChannelNewAp();
                            String bidLog5 = loadedAdapter + "sigmob load done " + loadedAdapter.getChannelEntry().getChannelNewAp();
                            // Success is reported and forwarded only when a listener exists and
                            // the adapter is a ChannelAd, since onBidSuccess needs that type.
                            if (getListener(BiddingPlatformLoader.this) != null && loadedAdapter instanceof ChannelAd) {
                                reportBidEvent(BiddingPlatformLoader.this, activity, loadedAdapter, "23");
                                getListener(BiddingPlatformLoader.this).onBidSuccess((ChannelAd) loadedAdapter);
                            }
                        }

                        @Override
                        public void onLoadFailed(BaseAdapter loadedAdapter, ErrorCode errorCode, String key) {
                            // Failure is always reported, listener or not; the listener then gets
                            // onBidFailed, not onNoBid.
                            reportBidEvent(BiddingPlatformLoader.this, activity, loadedAdapter, "22");
                            reportCustomEvent(BiddingPlatformLoader.this, activity, key, loadedAdapter);
                            if (getListener(BiddingPlatformLoader.this) != null) {
                                getListener(BiddingPlatformLoader.this).onBidFailed();
                            }
                        }
                    });
                    adapter.load(activity);
                } else {
                    finishRequest(latch);
                }
            } else {
                finishRequest(latch);
            }

        } else {
            finishRequest(latch);
        }
    }

    /**
     * Used when nothing could be requested: the listener gets onNoBid, then the latch, if any,
     * drops by one.
     */
    private void finishRequest(CountDownLatch latch) {
        if (listener != null) {
            listener.onNoBid();
        }
        if (latch != null) {
            latch.countDown();
        }
    }

    private void reportCustomEventImpl(Activity activity, String trackingInfo, BaseAdapter adapter) {
        String channelPosStr = "";
        if (adapter.getChannelEntry() != null) {
            channelPosStr = adapter.getChannelEntry().getChannelPosID();
        }
        String idStr = "";
        if (adapter.getChannelEntry() != null) {
            idStr = adapter.getChannelEntry().getSNSPlacementID();
        }
        if (StringUtil.isNotEmptyString(trackingInfo)) {
            // The pattern splits on a literal pipe: "E1|detail" becomes "E1|placement|pos|detail",
            // and "E1" alone becomes "E1|placement|pos".
            String[] split = trackingInfo.split("[|]");
            if (split != null) {
                ProgressReport.reportCustomEvent(activity, "ADSDK", split.length > 1 ? String.format("%s|%s|%s|%s", split[0], idStr, channelPosStr, split[1]) : String.format("%s|%s|%s", split[0], idStr, channelPosStr));
            }
        }
    }

    /**
     * Position, placement and access number stay empty strings when the adapter has no channel
     * entry; the fourth field is always "0".
     */
    private void reportAdEventImpl(Activity activity, BaseAdapter adapter, String event) {
        String channelPosStr = "";
        if (adapter.getChannelEntry() != null) {
            channelPosStr = adapter.getChannelEntry().getChannelPosID();
        }
        String idStr = "";
        if (adapter.getChannelEntry() != null) {
            idStr = adapter.getChannelEntry().getSNSPlacementID();
        }
        String channelAp = "";
        if (adapter.getChannelEntry() != null) {
            channelAp = adapter.getChannelEntry().getChannelNewAp() + "";
        }
        // 能取到 ecpm 时随上报一起带上
        if (adapter != null && adapter instanceof ValueStore) {
            int value = ((ValueStore) adapter).size();
            ProgressReport.reportAdEventWithBid(activity, channelPosStr,
                    idStr, channelAp, "0", event, value);
        } else {
            ProgressReport.reportAdEvent(activity, channelPosStr,
                    idStr, channelAp, "0", event);
        }
    }

    /**
     * Exactly one of these is called per outcome: no channel or adapter, load failure, or load
     * success.
     */
    public interface BiddingListener {
        void onNoBid();

        void onBidFailed();

        void onBidSuccess(ChannelAd adapter);
    }
}
