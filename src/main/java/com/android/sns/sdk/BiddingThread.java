/*
 * One bidding round: every platform loader requests a bid; the thread waits for all of them (or
 * a timeout), then hands the highest bid (ChannelAd.getEcpm) to the callback.
 */
package com.android.sns.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BiddingThread extends Thread {

    /**
     * Longest wait for the bids, in ms.
     */
    private static final long TIMEOUT = 10000L;

    private final int mode;
    private final Map<String, BiddingPlatformLoader> loaders;
    private final Activity activity;
    private final BiddingController.BiddingCallback callback;

    public BiddingThread(int mode, Map<String, BiddingPlatformLoader> loaders, Activity activity,
                         BiddingController.BiddingCallback callback) {
        this.mode = mode;
        this.loaders = loaders;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onStart();
        }
        final List<ChannelAd> bids = new ArrayList<>();
        if (loaders != null && loaders.size() > 0) {
            final CountDownLatch latch = new CountDownLatch(loaders.size());
            for (BiddingPlatformLoader loader : loaders.values()) {
                // The loader counts the latch down itself only when it had nothing to request;
                // success and failure are counted here.
                loader.setListener(new BiddingPlatformLoader.BiddingListener() {
                    @Override
                    public void onNoBid() {
                    }

                    @Override
                    public void onBidFailed() {
                        latch.countDown();
                    }

                    @Override
                    public void onBidSuccess(ChannelAd adapter) {
                        synchronized (bids) {
                            bids.add(adapter);
                        }
                        latch.countDown();
                    }
                });
                loader.requestBid(activity, latch, mode);
            }
            try {
                latch.await(TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ChannelAd best = null;
        synchronized (bids) {
            for (ChannelAd bid : bids) {
                if (best == null || bid.getEcpm() > best.getEcpm()) {
                    best = bid;
                }
            }
        }
        if (callback != null) {
            callback.onResult(mode, best);
        }
    }
}
