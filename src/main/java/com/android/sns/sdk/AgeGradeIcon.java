/*
 * Shows a clickable age-rating image over an activity's content area and, when tapped, loads the
 * "appropriate" agreement text and shows it in a dialog. The constructor picks the image from the
 * age. show() places it on the UI thread at a position taken from a GameSetEntry, and hide() only
 * makes it GONE. A tap goes through requestProtocol, whose LawLoader callback picks a detail
 * dialog, a proto-file view or a failure dialog. The detail and failure dialogs use the Activity
 * captured at construction, so they do nothing when the context passed in was not an Activity.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.GameSetEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.util.ResIdentify;

public class AgeGradeIcon implements View.OnClickListener {

    private static final String TAG = "AgeGradeIcon";

    private Context context;
    /**
     * Set only when the constructor's context is an Activity and left null otherwise, which turns
     * showDetail and showDetailFailed into no-ops.
     */
    private Activity activity;
    private final ImageView icon;

    public AgeGradeIcon(Context context, int age) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        icon = new ImageView(context);
        String tag = "适龄图标 age " + age;
        // Age 8 maps to the "eight" mipmap, and 16 and 18 both map to "sixteen". Every other
        // value, including SdkMessageReceiver's default of 12, maps to "twelve".
        switch (age) {
            case 8:
                icon.setImageResource(ResIdentify.getMipmapIdentify(context, "eight"));
                break;
            case 16:
            case 18:
                icon.setImageResource(ResIdentify.getMipmapIdentify(context, "sixteen"));
                break;
            default:
                icon.setImageResource(ResIdentify.getMipmapIdentify(context, "twelve"));
        }
        // The listener is this object, so every tap runs onClick and starts a fresh agreement
        // request.
        icon.setOnClickListener(this);
    }

    private void showProtoFile(String name) {
        SnsDialog.showProtoFile(activity, name);
    }

    @Override
    public void onClick(View v) {
        requestProtocol("appropriate");
    }

    private void showDetail(final String name) {
        String tag = "show detail... " + name;
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String law = GlobalEntryHolder.getInstance().getLaw(name);
                    SnsDialog.showPolicyDialog(activity, name, law, null);
                }
            });
        }
    }

    /**
     * A null activity is ignored; placement is posted to the UI thread because it adds a view to
     * the window's content layout.
     */
    public void show(final Activity activity, final GameSetEntry entry) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    placeIcon(activity, entry);
                }
            });
        }
    }

    private void showDetailFailed(final String name) {
        String tag = "get detail failed... " + name;
        final Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SnsDialog.showPolicyDialog(activity, name, "网络获取用户协议失败，请退出页面重新获取", null);
                }
            });
        }
    }

    private void placeIcon(Activity activity, GameSetEntry entry) {
        if (entry != null) {
            int positionX = entry.getPositionX();
            int positionY = entry.getPositionY();
            // negative positions are measured from the right / bottom edge
            if (positionX < 0) {
                // Example: positionX -200 on a 1080 px wide screen gives 880.
                positionX += ScreenUtil.getScreenWidth(activity);
            } else if (positionX == 0) {
                // A zero coordinate counts as unset and becomes 100 px, and y becomes 300 px, the
                // same defaults the null-entry branch uses.
                positionX = 100;
            }

            if (positionY < 0) {
                positionY += ScreenUtil.getScreenHeight(activity);
            } else if (positionY == 0) {
                positionY = 300;
            }

            // Size is fixed at 48 x 60 dp converted to pixels, and FIT_XY stretches the image to
            // fill that box.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.dpToPx(activity, 48), ScreenUtil.dpToPx(activity, 60));
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setTranslationX(positionX);
            icon.setTranslationY(positionY);
            icon.setLayoutParams(params); // 48 x 60
            // The icon goes into the android.R.id.content FrameLayout, where the translation
            // values act as pixel offsets from its top-left corner.
            FrameLayout view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            icon.setVisibility(View.VISIBLE);
            // Detaching first lets show() run repeatedly, because adding a view that still has a
            // parent throws IllegalStateException.
            removeFromParent(icon);
            view.addView(icon, params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.dpToPx(activity, 48), ScreenUtil.dpToPx(activity, 60));
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setTranslationX(100);
            icon.setTranslationY(300);
            icon.setLayoutParams(params); // 48 x 60
            FrameLayout view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            icon.setVisibility(View.VISIBLE);
            removeFromParent(icon);
            view.addView(icon, params);
        }
    }

    /**
     * Does nothing for a null or unattached view, and detaches only when the parent is a
     * ViewGroup.
     */
    public void removeFromParent(View view) {
        if (null == view || view.getParent() == null) {
            return;
        }

        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Only sets the icon GONE and leaves it attached; the next show() detaches it and adds it
     * again.
     */
    public void hide(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The loader's callbacks pick the result: onResult true shows the cached law text, and
     * onFileCache true opens the proto-file view for the name. Either false shows the
     * network-failure dialog.
     */
    private void requestProtocol(final String name) {
        LawLoader.loadLaw(context, name, new LawLoader.LoadCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    showDetail(name);
                } else {
                    showDetailFailed(name);
                }
            }

            @Override
            public void onFileCache(boolean all) {
                if (all) {
                    showProtoFile(name);
                } else {
                    showDetailFailed(name);
                }
            }
        });
    }

}
