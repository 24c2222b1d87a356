/*
 * The view an ad is shown in over the game: a content container (handed to the adapters) and,
 * when the view strategy asks for it, a close button. A tap on the close button closes the ad
 * (rcDismiss) and goes back to the game (back(false)); a hover counts against the ad's limit
 * until it is reached, then only refreshes.
 */
package com.android.sns.sdk.plugs.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.limit.LimitCounter;
import com.android.sns.sdk.ab.listener.MewTLListener;
import com.android.sns.sdk.ab.strategy.IAdViewStrategy;

public class SnsAdView extends SnsFrameLayout {

    private final IAdViewStrategy viewStrategy;
    private MewTLListener listener;
    private LimitCounter limitCounter;
    private ConfigEntry config;
    private AdvertEntry advert;
    private FrameLayout contentView;
    private TextView closeButton;
    private boolean sourceUseNative = false;

    public SnsAdView(Context context, IAdViewStrategy viewStrategy) {
        super(context);
        this.viewStrategy = viewStrategy;
    }

    public void setViewTriggerListener(MewTLListener listener) {
        this.listener = listener;
    }

    public void setLimitCounter(LimitCounter limitCounter) {
        this.limitCounter = limitCounter;
    }

    public void setGlobalConfig(ConfigEntry config, AdvertEntry advert) {
        this.config = config;
        this.advert = advert;
    }

    /**
     * Builds the content container and the close button.
     */
    public void build() {
        contentView = new FrameLayout(getContext());
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (viewStrategy != null && viewStrategy.showCloseButton()) {
            closeButton = new TextView(getContext());
            closeButton.setText("×");
            closeButton.setVisibility(GONE);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.rcDismiss();
                        listener.back(false);
                    }
                }
            });
            addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
    }

    public FrameLayout getContentView() {
        return contentView;
    }

    public void setSourceUseNative(boolean useNative) {
        this.sourceUseNative = useNative;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        setVisibility(VISIBLE);
    }

    /**
     * The ad covers the screen itself: the container stays but its own controls are hidden.
     */
    public void onHide() {
        if (closeButton != null) {
            closeButton.setVisibility(GONE);
        }
    }

    /**
     * The ad is on screen; native sources get the close button.
     */
    public void onShown() {
        setVisibility(VISIBLE);
        if (closeButton != null && sourceUseNative) {
            closeButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_HOVER_ENTER && listener != null) {
            if (limitCounter == null || advert == null || !limitCounter.isReached(advert.getID())) {
                listener.hoverMew();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
