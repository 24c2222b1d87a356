/*
 * Gives the ad strategies: guide (by type), pick (after show / click), view (close button) and
 * close (AdCloseHandler).
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.strategy.AdPickStrategy;
import com.android.sns.sdk.ab.strategy.AdViewStrategy;
import com.android.sns.sdk.ab.strategy.IAdCloseStrategy;
import com.android.sns.sdk.ab.strategy.IAdPickStrategy;
import com.android.sns.sdk.ab.strategy.IAdViewStrategy;

public class AdStrategyManager {

    private static final AdStrategyManager INSTANCE = new AdStrategyManager();

    private final IAdPickStrategy pickStrategy = new AdPickStrategy();

    private AdStrategyManager() {
    }

    public static AdStrategyManager getInstance() {
        return INSTANCE;
    }

    public IGuideStrategy createGuideStrategy(final int type) {
        return new GuideStrategy(type);
    }

    /**
     * One pick strategy for all ads, so cancelAutoTrigger reaches what an earlier call scheduled.
     */
    public IAdPickStrategy createPickStrategy() {
        return pickStrategy;
    }

    public IAdViewStrategy createViewStrategy() {
        return new AdViewStrategy();
    }

    public IAdCloseStrategy createCloseStrategy() {
        return new AdCloseHandler();
    }

    /**
     * Guide strategy of one type (0 banner, 1 native).
     */
    public static class GuideStrategy implements IGuideStrategy {
        private final int type;

        public GuideStrategy(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
