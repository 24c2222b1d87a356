/*
 * An overlay button whose image, when tapped, asks SNSGameApi to show the ad for the overlay's id.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.view.View;

import com.android.sns.sdk.decompose.SNSGameApi;

import org.json.JSONObject;

/**
 * 可点击的view
 */

public class ClickableAdView extends ButtonOverlay implements View.OnClickListener {


    public ClickableAdView(JSONObject json) {
        super(json);
    }

    @Override
    public void renderOn(Activity activity) {

        // The click listener is attached before the base class renders; without an image view, the
        // overlay renders with no click handling.
        if (imageView != null) {

            imageView.setOnClickListener(this);
        }

        super.renderOn(activity);
    }

    @Override
    public void onClick(View v) {

        // A tap does nothing when id is null or empty.
        if (id != null) {
            if (id.length() > 0) {
                SNSGameApi.showAd(id);

            }
        }
    }
}
