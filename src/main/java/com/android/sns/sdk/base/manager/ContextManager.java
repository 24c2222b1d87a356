/*
 * Tracks activities through one set of Application lifecycle callbacks installed by init, and
 * holds them only through weak references, so tracking never keeps an activity alive. Create,
 * start and resume go through track, which updates the active, top and game references. Resume
 * also always moves top to the resumed activity. Destroy clears any reference that still points at
 * the destroyed activity. Every event is then passed, in registration order, to the registered
 * adapters; the copy-on-write list lets an adapter register while an event is being dispatched.
 */
package com.android.sns.sdk.base.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.sns.sdk.base.constants.BaseJniConstants;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the application context and follows the activities as they come and go: the game
 * activity (BaseJniConstants.UNITY_ACTIVITY_NAME), the top (last resumed) activity and the active
 * (last created or started) one. Lifecycle events are handed to the registered adapters.
 */
public class ContextManager {

    private static final ContextManager INSTANCE = new ContextManager();

    private Application application;
    private WeakReference<Activity> gameActivity = new WeakReference<>(null);
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private WeakReference<Activity> activeActivity = new WeakReference<>(null);
    private final CopyOnWriteArrayList<ActivityLifecycleAdapter> adapters = new CopyOnWriteArrayList<>();

    public static ContextManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Only the first call registers the callbacks, so events are never dispatched twice; later
        // calls are ignored even with another Application. Activities created before init are not
        // seen until their next start or resume.
        if (this.application != null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                track(activity);
                for (ActivityLifecycleAdapter a : adapters) {
                    a.onCreate(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                track(activity);
                for (ActivityLifecycleAdapter a : adapters) {
                    a.onStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                track(activity);
                // track fills top only when it is empty, so resume is where top follows the
                // foreground: if A resumes and then B is created and resumed, top is B; when B
                // finishes and A resumes again, top is A.
                topActivity = new WeakReference<>(activity);
                for (ActivityLifecycleAdapter a : adapters) {
                    a.onResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityLifecycleAdapter a : adapters) {
                    a.onPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (ActivityLifecycleAdapter a : adapters) {
                    a.onStop(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (ActivityLifecycleAdapter a : adapters) {
                    a.onSaveState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Each reference is cleared only if it still points at this activity, so
                // destroying an older activity leaves a newer one tracked.
                if (gameActivity.get() == activity) {
                    gameActivity = new WeakReference<>(null);
                }
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
                if (activeActivity.get() == activity) {
                    activeActivity = new WeakReference<>(null);
                }
                for (ActivityLifecycleAdapter a : adapters) {
                    a.onDestroy(activity);
                }
            }
        });
    }

    /**
     * The last created, started or resumed activity always becomes active. Top is set here only
     * when empty, for example right after init or after the top activity was destroyed. The game
     * reference needs an exact class-name match, so a subclass of the Unity activity is not
     * recorded.
     */
    private void track(Activity activity) {
        activeActivity = new WeakReference<>(activity);
        if (topActivity.get() == null) {
            topActivity = new WeakReference<>(activity);
        }
        if (activity.getClass().getName().equals(BaseJniConstants.UNITY_ACTIVITY_NAME)) {
            gameActivity = new WeakReference<>(activity);
        }
    }

    public void registerActivityLifecycleCallbacks(ActivityLifecycleAdapter adapter) {
        // contains compares with equals, so adding the same adapter twice still delivers each
        // event once; there is no removal, so adapters stay registered for the life of this
        // singleton.
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }

    /**
     * Both accessors return the Application passed to init, or null before init.
     */
    public Context getApplicationContext() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    /**
     * These getters give null before any matching event, after that activity was destroyed, or
     * once the weak reference has been cleared.
     */
    public Activity getGameActivity() {
        return gameActivity.get();
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public Activity getActiveActivity() {
        return activeActivity.get();
    }

    /**
     * Lifecycle events under the dispatcher's names; resume and pause are also handed on under
     * their onActivity names.
     */
    public static class ActivityLifecycleAdapter {

        public void onCreate(Activity activity, Bundle bundle) {
        }

        public void onStart(Activity activity) {
        }

        /**
         * A subclass that overrides onResume without calling super no longer gets
         * onActivityResume; the same holds for onPause and onActivityPause.
         */
        public void onResume(Activity activity) {
            onActivityResume(activity);
        }

        public void onPause(Activity activity) {
            onActivityPause(activity);
        }

        public void onStop(Activity activity) {
        }

        public void onSaveState(Activity activity, Bundle bundle) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onActivityResume(Activity activity) {
        }

        public void onActivityPause(Activity activity) {
        }
    }
}
