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

    public PluginClassLoader(Context context, String dexPath, String optimizedDirectory) {
        this(dexPath, optimizedDirectory, null, context.getClassLoader());
    }

    private PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader classLoader) {
        super(dexPath, optimizedDirectory, librarySearchPath, classLoader);
    }
}
