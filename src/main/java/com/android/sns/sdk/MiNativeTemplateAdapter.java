/*
 * Adapter that loads and shows one template native ad through the MMAdTemplate mediation SDK and
 * renders it into a FrameLayout it owns. load checks that the channel is initialized and a channel
 * position id exists, then requests ads into that layout and reports success through sendResult or
 * a mapped ErrorCode through sendError. show attaches the layout to the base class's container,
 * centered and sized in dp by orientation. An inner listener forwards show, click and dismiss
 * events to the base notify methods, and detach removes the view and destroys the ad.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class MiNativeTemplateAdapter extends BaseAdapter implements AdEventListener {

    private MMAdTemplate adTemplate;
    private MMTemplateAd loadedAd;
    /**
     * Reset at the start of a load that passes the init check and by destroy, and set to true
     * only when a non-null first ad arrives; isLoaded reports it.
     */
    private boolean adLoaded = false;
    /**
     * Created on the first load and reused afterwards; show adds it to container and detach
     * removes it.
     */
    private FrameLayout adContainer;
    private final String tag = "MiNativeTemplateAdapter";


    public MiNativeTemplateAdapter(Activity activity, ChannelEntry channelEntry) {
        super(activity, channelEntry);
        AssetProperties properties = AssetProperties.getInstanceFor("mi");
    }

    @Override
    public void load(Activity activity) {
        if (adContainer == null) {

            adContainer = new FrameLayout(activity.getApplicationContext());
        }
        // This check runs before adLoaded is reset, so a failed init check leaves the earlier
        // loaded state as it was.
        if (!MiChannelConfig.getInstance().isInitialized()) {
            sendError(ErrorCode.CUSTOM_INIT_ERROR,
                    RequestUrlBuilder.formatKey(ErrorCode.CUSTOM_INIT_ERROR.getCode(), ErrorCode.CUSTOM_INIT_ERROR.getMsg()));
            return;
        }
        adLoaded = false;
        if (this.channelEntry == null || !StringUtil.isNotEmptyString(this.channelEntry.getChannelPosID())) {
            sendError(ErrorCode.SDK_CHANNEL_ID_EMPTY,
                    RequestUrlBuilder.formatKey(ErrorCode.SDK_CHANNEL_ID_EMPTY.getCode(), ErrorCode.SDK_CHANNEL_ID_EMPTY.getMsg()));
            return;
        }
        // Each load releases the previous ad, builds a new MMAdTemplate and calls onCreate on it
        // before load.
        destroy(activity);
        adTemplate = new MMAdTemplate(activity, this.channelEntry.getChannelPosID());
        adTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // Two SNS placement ids get a container with no padding; every other placement gets 100 px
        // of padding on each side.
        if ("126".equals(this.channelEntry.getSNSPlacementID()) || "104".equals(this.channelEntry.getSNSPlacementID())) {
            adContainer.setPadding(0, 0, 0, 0);
        } else {
            adContainer.setPadding(100, 100, 100, 100);
        }

        adConfig.setTemplateContainer(adContainer);

        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                int errorCode = error.errorCode;
                // Mapping: -100 gives CUSTOM_NO_FILL. -300 gives CUSTOM_ID_NOT_MATCH when
                // externalErrorCode contains "40019", and CUSTOM_INTERNAL_ERROR otherwise. Any
                // other code gives CUSTOM_INTERNAL_ERROR. Each key combines the SDK code with
                // formatError's text.
                if (errorCode == -100) {//无填充
                    sendError(ErrorCode.CUSTOM_NO_FILL,
                            RequestUrlBuilder.formatKey(errorCode, formatError(error)));
                } else if (errorCode == -300) {//渠道内部错误：不包括无填充
                    if (error.externalErrorCode.contains("40019")) {
                        sendError(ErrorCode.CUSTOM_ID_NOT_MATCH,
                                RequestUrlBuilder.formatKey(error.errorCode, formatError(error)));
                    } else {
                        sendError(ErrorCode.CUSTOM_INTERNAL_ERROR,
                                RequestUrlBuilder.formatKey(error.errorCode, formatError(error)));
                    }
                } else {//其他错误
                    sendError(ErrorCode.CUSTOM_INTERNAL_ERROR,
                            RequestUrlBuilder.formatKey(errorCode, formatError(error)));
                }
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // Only the first ad is kept; a null list, an empty list or a null first element is
                // reported as no fill.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MMTemplateAd templateAd = list.get(0);
                    MiNativeTemplateAdapter.this.loadedAd = templateAd;
                    adLoaded = true;
                    sendResult(null, null);
                } else {
                    sendError(ErrorCode.CUSTOM_NO_FILL,
                            RequestUrlBuilder.formatKey(ErrorCode.CUSTOM_NO_FILL.getCode(), ErrorCode.CUSTOM_NO_FILL.getMsg()));
                }
            }
        });

    }

    @Override
    public boolean canShow() {

        return true;
    }

    @Override
    public void show(Activity activity, int orientation) {


        if (container != null) {
            boolean portrait = ScreenUtil.isPortrait(activity);
            // 400 dp wide in portrait and 480 dp in landscape, converted to pixels, with a
            // content-wrapping height and centered gravity.
            int width = portrait ? 400 : 480;

            container.addView(adContainer,
                    new FrameLayout.LayoutParams(ScreenUtil.dpToPx(activity, width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        // Nothing is shown before a successful load or after destroy.
        if (loadedAd != null) {
            loadedAd.showAd(interactionListener);
        }
    }

    @Override
    public View createView(Activity activity, int orientation) {

        return null;
    }


    @Override
    public void mewTrigger() {

    }


    /**
     * Acts only when container is set: it removes the ad view, clears its children and destroys
     * the ad; with no container, nothing is released.
     */
    @Override
    public void detach(Activity activity) {


        if (container != null) {


            container.removeView(adContainer);

            adContainer.removeAllViews();


            destroy(activity);

        }
    }


    @Override
    public void onPause() {

    }

    @Override
    public void destroy(Activity activity) {
        // The destroyed ad is dropped, so isLoaded reports false until the next load.
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
            adLoaded = false;
        }
    }

    @Override
    public boolean isLoaded() {
        return adLoaded;
    }


    /**
     * Single listener instance passed to showAd; of its callbacks, only show, click and dismiss
     * reach the base class.
     */
    private AdInteractionListener interactionListener = new AdInteractionListener();

    public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {

        private AdInteractionListener() {
        }

        @Override
        public void onAdRenderFailed() {
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onError(MMAdError error) {
        }

        @Override
        public void onAdShow() {
            notifyAdShown();

        }

        @Override
        public void onAdClicked() {
            notifyAdClicked();

        }

        @Override
        public void onAdDismissed() {
            notifyAdDismissed();

        }
    }

    /**
     * Joins errorMessage and externalErrorCode with a space, turns each " | " into one space and
     * trims the result; e.g. "x" and "a | b" give "x a b". A null error gives "".
     */
    private String formatError(MMAdError adError) {
        if (adError != null) {
            String result = adError.errorMessage + " " + adError.externalErrorCode;
            if (result.contains("|")) {
                result = result.replace(" | ", " ");
            }
            return result.trim();
        }
        return "";
    }

}
