/*
 * Close-button strategy for an ad. setAdClose stores the config, advert, close image and listener,
 * then wires the image so a tap calls the listener's rcDismiss.
 */
package com.android.sns.sdk;

import android.view.View;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;
import com.android.sns.sdk.ab.strategy.IAdCloseStrategy;

public class AdCloseHandler implements IAdCloseStrategy {


    private ImageView closeView;
    private MewTLListener listener;
    private ConfigEntry config;
    private AdvertEntry advert;
    private boolean closed = false;


    @Override
    public void setAdClose(ConfigEntry config, AdvertEntry advert, ImageView closeView, MewTLListener listener) {
        this.config = config;
        this.advert = advert;
        this.closeView = closeView;
        this.listener = listener;
        bindCloseClick();
    }

    /**
     * 处理取消事件
     */
    public void bindCloseClick(){
        // Nothing is bound when either the view or the listener is null, so in that case a tap
        // does nothing set up here.
        if (null!=closeView&&null!=listener){
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read from the handler at tap time, and the null check guards
                    // against it being missing then.
                    if (null!=getListener(AdCloseHandler.this)){
                        getListener(AdCloseHandler.this).rcDismiss();
                    }
                }
            });
        }
    }

    public static MewTLListener getListener(AdCloseHandler closeHandler){
        return closeHandler.listener;
    }



}
