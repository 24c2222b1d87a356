/*
 * Static helpers for screen size, density conversions, immersive full-screen mode and orientation
 * locking, each reading from the given Context or Activity. Size queries use the display's real
 * metrics when an Activity is passed and the resources' metrics otherwise; the dp and px
 * conversions scale by the current DisplayMetrics density. The ratio helpers turn screen fractions
 * into pixels, and the bounded helpers also keep a view of the given size inside the screen.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public final class ScreenUtil {

    private ScreenUtil() {}

    private static final String TAG = "ScreenUtil";

    private static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();

        Display display = activity.getWindowManager().getDefaultDisplay();

        // Before API 17 getRealMetrics is unavailable, so the size there excludes system
        // decorations; from API 17 it is the full physical display including navigation bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getMetrics(dm);
        } else {
            display.getRealMetrics(dm);
        }

        return new int[] {dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenHeight(Context context) {
        // A non-Activity context must be non-null, since the else branch dereferences it; its
        // metrics may be smaller than the real display size.
        if (context != null && context instanceof Activity) {
            return getScreenSize((Activity) context)[1];
        } else {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (context != null && context instanceof Activity) {
            return getScreenSize((Activity) context)[0];
        } else {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void setImmersive(Activity activity) {
        // Hides the status and navigation bars in sticky immersive mode and lays content out
        // behind them, so swiped-in bars overlay the content and hide again.
        activity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // From API 28, content may also extend into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams
                            .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams
                            .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    public static int pxToDp(Context context, float px) {
        // Same rounding as dpToPx: 100px at density 3.0 gives 33.33 + 0.5, truncated to 33.
        return (int) (px / getDensity(context) + 0.5f);
    }

    public static float toPixels(Context context, float px) {
        // With COMPLEX_UNIT_PX the value comes back unchanged, as a float.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, px, context.getResources().getDisplayMetrics());
    }

    public static void lockOrientation(Activity activity) {
        // The wanted orientation comes from the "ori" asset property, compared ignoring case; any
        // other value, or no properties instance, leaves the requested orientation untouched.
        AssetProperties properties = AssetProperties.getInstance();
        if (properties != null) {
            String orientation = properties.getProperty("ori");
            if ("landscape".equalsIgnoreCase(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if ("portrait".equalsIgnoreCase(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public static float dpToPixels(Context context, float dp) {
        // Unlike dpToPx, the result is unrounded: 10dp at density 2.75 gives 27.5.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * A fraction of the screen width in pixels: 0.5 on a 1080-pixel-wide screen gives 540.0.
     */
    public static double getWidthByRatio(Context context, double ratio) {
        return getScreenWidth(context) * ratio;
    }

    public static double getHeightByRatio(Context context, double ratio) {
        return getScreenHeight(context) * ratio;
    }

    /**
     * The x fraction in pixels, kept so that a view of the given pixel width stays on screen:
     * 0.9 with width 200 on a 1080-pixel-wide screen gives 880.0, not 972.0; never below 0.
     */
    public static double getBoundedWidth(Context context, double ratio, double width) {
        int screenWidth = getScreenWidth(context);
        return Math.max(0, Math.min(screenWidth * ratio, screenWidth - width));
    }

    public static double getBoundedHeight(Context context, double ratio, double height) {
        int screenHeight = getScreenHeight(context);
        return Math.max(0, Math.min(screenHeight * ratio, screenHeight - height));
    }
}
