/*
 * Builds a DexClassLoader for a plugin dex path, with the app's class loader as parent. The
 * two-argument form puts optimized output in an "odex" folder under the app files directory, and
 * the three-argument form takes that directory as an argument.
 */
package com.android.sns.sdk;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PluginClassLoader extends DexClassLoader {
    public PluginClassLoader(Context context, String dexPath) {
        this(dexPath, new File(context.getFilesDir(), "odex").getAbsolutePath(), null, context.getClassLoader());
    }

    public PluginClassLoader(Context context, String dexPath, String str) {
        this(dexPath, str, null, context.getClassLoader());
    }

    private PluginClassLoader(String str, String str2, String str3, ClassLoader classLoader) {
        super(str, str2, str3, classLoader);
    }
}
