/*
 * Loads the SDK's plugins at start-up (SnsSdkController.init): through PluginLoader it binds the
 * ad and login plugins (PluginCtrlManager.getPlugin), tells each that the application exists, forwards
 * every later activity start to them, and registers the caller's listener for the login
 * channel's "block the game" result.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only holder: each plugin gets onApplicationCreate once, and one lifecycle callback
 * forwards activity starts to all plugins loaded so far.
 */
public final class PluginManager {
    private static final String TAG = "PluginManager";

    /**
     * Guarded by its own monitor, which also guards lifecycleRegistered; the order is load order,
     * so plugins receive activity starts in that order.
     */
    private static final List<Plugin> loaded = new ArrayList<Plugin>();
    private static boolean lifecycleRegistered = false;

    private PluginManager() {
    }

    /**
     * The loader's callback is set before the two plugins are requested, so a callback fired
     * during loadPlugins still finds it; the listener is registered with LoginController once the
     * load request returns.
     */
    public static void loadPluginsWithCallback(final BooleanResultRegistrar.BooleanResultListener listener) {
        PluginLoader.getInstance().setListener(new PluginLoader.PluginCallback() {
            @Override
            public void onPluginsLoaded(String... pluginName) {
                Application app = SnsApplication.getInstance();
                for (String name : pluginName) {
                    Plugin plugin = PluginCtrlManager.getPlugin(name);
                    // A name PluginCtrlManager cannot resolve is skipped.
                    if (plugin == null) {
                        continue;
                    }
                    synchronized (loaded) {
                        // The callback may come more than once; this check limits
                        // onApplicationCreate to one call per plugin.
                        if (loaded.contains(plugin)) {
                            continue;
                        }
                        loaded.add(plugin);
                    }
                    // Called outside the lock, so a slow plugin start does not hold up
                    // activity-start forwarding.
                    plugin.onApplicationCreate(app);
                }
                // Runs after every batch; only the first call with a non-null app registers the
                // callback.
                registerActivityStarts(app);
            }
        }).loadPlugins(PluginCtrlManager.ADVERT_PLUGIN, PluginCtrlManager.LOGIN_PLUGIN);

        LoginController.getInstance().register(listener);
    }

    /**
     * Forwards each activity start to the loaded plugins (once per process).
     */
    private static void registerActivityStarts(Application app) {
        synchronized (loaded) {
            // A null app leaves the flag unset, so a later batch can still register.
            if (lifecycleRegistered || app == null) {
                return;
            }
            lifecycleRegistered = true;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                List<Plugin> plugins;
                synchronized (loaded) {
                    // The snapshot lets plugins be added during forwarding without touching the
                    // list being iterated; a plugin added after this start only sees later starts.
                    plugins = new ArrayList<Plugin>(loaded);
                }
                for (Plugin plugin : plugins) {
                    plugin.onActivityStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
