/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the request an adapter
 * builds for a load (sizes, video orientation, reward count, and where the ad is to appear).
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public Orientation videoOrientation;

    private Activity insertActivity;
    private Activity rewardVideoActivity;
    private Activity bannerActivity;
    private ViewGroup bannerContainer;
    private ViewGroup templateContainer;

    public enum Orientation {
        ORIENTATION_VERTICAL,
        ORIENTATION_HORIZONTAL
    }

    public MMAdConfig() {
    }

    public void setInsertActivity(Activity activity) {
        this.insertActivity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.rewardVideoActivity = activity;
    }

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }

    public void setBannerActivity(Activity activity) {
        this.bannerActivity = activity;
    }

    public void setTemplateContainer(ViewGroup container) {
        this.templateContainer = container;
    }

    public Activity getInsertActivity() {
        return insertActivity;
    }

    public Activity getRewardVideoActivity() {
        return rewardVideoActivity;
    }

    public Activity getBannerActivity() {
        return bannerActivity;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }

    @Override
    public String toString() {
        return "MMAdConfig{image=" + imageWidth + "x" + imageHeight + ", view=" + viewWidth + "x" + viewHeight
                + ", orientation=" + videoOrientation + ", rewardCount=" + rewardCount
                + ", deeplink=" + supportDeeplink + "}";
    }
}
