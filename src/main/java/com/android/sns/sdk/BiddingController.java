/*
 * Holds one BiddingPlatformLoader per bidding platform, built from the server response. It starts
 * a BiddingThread that bids over them and reports through BiddingCallback. initPlatforms must run
 * before startBidding, because the map is only created there.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.BiddingPlatformEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BiddingController {

    /**
     * MODE_NATIVE is 111, the only style that BiddingAdapterFactory turns into an ad class.
     */
    public static class BiddingType {
        public static final int MODE_DEFAULT = 0;
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;
        public static final int MODE_NATIVE = 111;
    }

    public static BiddingController getInstance() {
        return BiddingControllerHolder.getInstance();
    }

    public static class BiddingControllerHolder {
        private static volatile BiddingController instance = new BiddingController();

        private BiddingControllerHolder() {
        }

        public static BiddingController getInstance() {
            return instance;
        }
    }

    private final String tag = "SnsBiddingCtrl";
    private Map<String, BiddingPlatformLoader> platformsByName;

    private BiddingController() {

    }

    public boolean hasPlatforms() {
        return platformsByName != null && platformsByName.size() > 0;
    }

    /**
     * Replaces the whole map on every call; a null or empty list leaves it empty. Each loader
     * starts preloading as soon as it is added, so a duplicate platform name replaces the earlier
     * map entry only after that loader has already preloaded.
     */
    public void initPlatforms(Activity activity, ArrayList<BiddingPlatformEntry> biddingPlatforms) {
        platformsByName = new HashMap<>();
        if (biddingPlatforms != null && biddingPlatforms.size() > 0) {
            for (BiddingPlatformEntry platform : biddingPlatforms) {
                String platformName = platform.getPlatformName();
                BiddingPlatformLoader platformLoader = new BiddingPlatformLoader(platform);
                platformsByName.put(platformName, platformLoader);
                platformLoader.preloadAdapter(activity);
            }
        }
    }

    /**
     * Hands the map reference to the thread; it is null if initPlatforms never ran.
     */
    public void startBidding(Activity activity, int requestMode, BiddingCallback listener) {
        BiddingThread thread = new BiddingThread(requestMode, platformsByName, activity, listener);
        thread.start();
    }

    public interface BiddingCallback {
        void onStart();

        void onResult(int requestMode, ChannelAd bidding);
    }

}
