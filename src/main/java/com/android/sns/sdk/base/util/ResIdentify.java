/*
 * Turns resource names into resource ids at run time, so the SDK's screens can find their layouts,
 * views, styles, strings and images by name. Every lookup searches the application's own package
 * and returns 0 when no resource of that name and type exists.
 */
package com.android.sns.sdk.base.util;

import android.content.Context;

public final class ResIdentify {

    private ResIdentify() {}

    /**
     * The package is the application's, so resources merged into the game's APK are found there.
     */
    private static int getIdentify(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdentify(Context context, String name) {
        return getIdentify(context, name, "layout");
    }

    public static int getIDIdentify(Context context, String name) {
        return getIdentify(context, name, "id");
    }

    public static int getStyleIdentify(Context context, String name) {
        return getIdentify(context, name, "style");
    }

    public static int getStringIdentify(Context context, String name) {
        return getIdentify(context, name, "string");
    }

    public static int getDrawableIdentify(Context context, String name) {
        return getIdentify(context, name, "drawable");
    }

    public static int getMipmapIdentify(Context context, String name) {
        return getIdentify(context, name, "mipmap");
    }

    public static int getRawIdentify(Context context, String name) {
        return getIdentify(context, name, "raw");
    }
}
