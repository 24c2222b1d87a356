/*
 * Places a configurable image button over an activity's content view, driven by a JSONObject
 * holding the image name, size, position, id and a close flag. The constructor reads the id and
 * creates the ImageView once; renderOn then runs on the UI thread to load the drawable with Glide,
 * attach the view to the activity's content FrameLayout, and size and offset it. parentLayout
 * remembers where the view was last attached, so rendering on a new activity detaches it from the
 * old layout first, and removeFromParent detaches it on request.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.base.util.ResIdentify;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class ButtonOverlay {

    private final JSONObject config;

    /**
     * Content layout the image was last added to; null until the first renderOn, and not cleared
     * by removeFromParent.
     */
    private FrameLayout parentLayout;

    public final ImageView imageView;

    public String id;

    private final String btnNameKey = "btn_name";

    private final String widthKey = "width";

    private final String heightKey = "height";

    private final String  xKey = "x";

    private final String yKey = "y";

    private final String idKey = "id";

    private final String closeKey = "close";

    public ButtonOverlay(JSONObject config) {
        this.config = config;
        this.id = JsonUtil.getString(config, idKey);
        this.imageView = createImageView(config);
    }

    public void renderOn(Activity activity) {
        if (imageView == null) {
            return;
        }
        // All view work is posted to the UI thread, so renderOn may be called from any thread and
        // its effects happen later, not before it returns.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        String btnName = JsonUtil.getString(config, btnNameKey);
                        // The button image is the drawable resource whose name is stored under
                        // btn_name, resolved through ResIdentify for this activity.
                        Glide.with(activity)
                                .load(
                                        ResIdentify.getDrawableIdentify(
                                                activity,
                                                btnName))
                                .into(imageView);
                        FrameLayout desiredParent =
                                activity.getWindow()
                                        .getDecorView()
                                        .findViewById(android.R.id.content);
                        // Move the button when the activity's content layout has changed
                        if (desiredParent != parentLayout) {
                            if (parentLayout != null) {
                                parentLayout.removeView(imageView);
                            }
                            parentLayout = desiredParent;
                        }
                        // The configured width and height values are converted to pixels by
                        // ScreenUtil, with 0.0 passed as the fallback when a key is absent.
                        int btnWidth =
                                (int)
                                        ScreenUtil.getWidthByRatio(
                                                activity,
                                                JsonUtil.getDouble(
                                                        config, widthKey, 0.0));
                        int btnHeight =
                                (int)
                                        ScreenUtil.getHeightByRatio(
                                                activity,
                                                JsonUtil.getDouble(
                                                        config, heightKey, 0.0));
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(btnWidth, btnHeight);
                        // Removing before adding keeps addView from throwing when the view is
                        // already a child of this same layout, for instance on a second renderOn
                        // in one activity.
                        parentLayout.removeView(imageView);
                        parentLayout.addView(imageView, layoutParams);

                        // The x and y values go through ScreenUtil's bounded helpers together with
                        // the button size, and the results become translations from the layout's
                        // top-left corner.
                        imageView.setTranslationX(
                                (float)
                                        ScreenUtil.getBoundedWidth(
                                                activity,
                                                JsonUtil.getDouble(
                                                        config, xKey, 0.0),
                                                btnWidth));
                        imageView.setTranslationY(
                                (float)
                                        ScreenUtil.getBoundedHeight(
                                                activity,
                                                JsonUtil.getDouble(
                                                        config, yKey, 0.0),
                                                btnHeight));
                    }
                });
    }

    private ImageView createImageView(JSONObject item) {
        return new ImageView(SnsApplication.getInstance().getAppContext());
    }

    /**
     * Only detaches the view; parentLayout keeps its reference, so a later renderOn on the same
     * activity re-adds it.
     */
    public void removeFromParent(Activity activity) {
        if (parentLayout != null && imageView != null) {
            parentLayout.removeView(imageView);
        }
    }

    /**
     * A null config counts as not closeable.
     */
    public boolean isCloseable() {
        return config != null && JsonUtil.getBoolean(config, closeKey);
    }
}
