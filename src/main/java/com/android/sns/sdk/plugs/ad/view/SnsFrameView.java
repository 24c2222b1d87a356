/*
 * Frame put around a native ad by its adapter, with a close image whose tap is handled by the
 * close strategy (it closes the ad through the listener).
 */
package com.android.sns.sdk.plugs.ad.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;
import com.android.sns.sdk.ab.strategy.IAdCloseStrategy;

public class SnsFrameView extends SnsFrameLayout {

    private final IAdCloseStrategy closeStrategy;
    private final ImageView closeImage;
    private MewTLListener listener;
    private ConfigEntry config;
    private AdvertEntry advert;

    /**
     * The close image is added here, in the top end corner, so it exists before any setter runs;
     * the strategy is fixed at construction, and when it is null bindClose does nothing.
     */
    public SnsFrameView(Context context, IAdCloseStrategy closeStrategy) {
        super(context);
        this.closeStrategy = closeStrategy;
        this.closeImage = new ImageView(context);
        this.closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void setViewTriggerListener(MewTLListener listener) {
        this.listener = listener;
        bindClose();
    }

    public void setGlobalConfig(ConfigEntry config, AdvertEntry advert) {
        this.config = config;
        this.advert = advert;
        bindClose();
    }

    public ImageView getCloseImage() {
        return closeImage;
    }

    /**
     * Both setters call this, so the strategy is bound again on each call with the fields as they
     * are then; until both setters have run, either the listener or the config and advert reach it
     * as null.
     */
    private void bindClose() {
        if (closeStrategy != null) {
            closeStrategy.setAdClose(config, advert, closeImage, listener);
        }
    }
}
