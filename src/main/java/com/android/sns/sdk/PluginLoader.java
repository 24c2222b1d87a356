/*
 * Singleton that hands a list of plugin names to a registered PluginCallback. loadPlugins performs
 * no loading itself; it only forwards the names and does nothing when no listener is set.
 */
package com.android.sns.sdk;

public final class PluginLoader {

    private static final String tag = "PluginLoader";

    public static PluginLoader getInstance() {
        return PluginLoaderHolder.getInstance();
    }

    public interface LoadCompleteCallback {
        void onLoaded();
    }

    public interface PluginCallback {
        void onPluginsLoaded(String... pluginName);
    }

    public static class PluginLoaderHolder {
        private static volatile PluginLoader instance = new PluginLoader();

        private PluginLoaderHolder() {
        }

        public static PluginLoader getInstance() {
            return instance;
        }
    }


    private PluginCallback listener;
    private LoadCompleteCallback loadCompleteCallback = new LoadCompleteCallback() {
        @Override
        public void onLoaded() {
        }
    };

    private PluginLoader() {
    }

    /**
     * Returns this so that setListener and loadPlugins can be chained; a later call replaces the
     * earlier listener.
     */
    public PluginLoader setListener(PluginCallback listener) {
        this.listener = listener;
        return this;
    }

    public void loadPlugins(String... pluginList) {
        if (listener != null) {
            listener.onPluginsLoaded(pluginList);
        }
    }

}
