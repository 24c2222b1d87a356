/*
 * Fans out activity lifecycle events from ContextManager to listeners grouped by string key. One
 * dispatcher is built the first time getInstance is called, and its constructor registers it with
 * ContextManager. Each incoming callback goes to a dispatch method. That method first notifies
 * listeners keyed by the activity's component class name, then those under the global key. Lists
 * are copy-on-write, so a listener can unregister itself inside a callback without disturbing the
 * loop already running.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleDispatcher extends ContextManager.ActivityLifecycleAdapter{

    // Listeners under this key receive callbacks for every activity
    private static final  String ALL_KEY = "subAll";

    /**
     * Maps a key to its listeners; the key is either a fully qualified activity class name, as
     * built by findActivityListeners, or ALL_KEY. addListener creates the map lazily, so it stays
     * null until the first registration and every reader checks for null.
     */
    private ArrayMap<String,CopyOnWriteArrayList<ActivityCallbacks>> listenersByKey;

    private ActivityLifecycleDispatcher(){
        // Registering here means listeners only see lifecycle callbacks delivered after
        // getInstance is first called; earlier events are not replayed.
        ContextManager.getInstance().registerActivityLifecycleCallbacks(this);
    }
    /**
     * Every dispatch method keeps this order: the activity's own listeners first, then global
     * ones. A listener registered both under the activity's class name and under ALL_KEY receives
     * the event twice, once from each list.
     */
    private void dispatchSaveInstanceState(Activity activityIn, Bundle outStateIn) {
        CopyOnWriteArrayList<ActivityCallbacks> activityListeners = findActivityListeners(activityIn);
        notifySaveInstanceState(activityIn, outStateIn, activityListeners);

        CopyOnWriteArrayList<ActivityCallbacks> allListeners = getListeners(ALL_KEY);
        notifySaveInstanceState(activityIn, outStateIn, allListeners);

    }
    /**
     * Every notify method skips a null list (key never registered) and null entries. Iteration
     * runs over a snapshot of the list, so adds or removes made by a listener take effect from the
     * next event.
     */
    private void notifyStop(Activity activityIn,
                            CopyOnWriteArrayList<ActivityCallbacks> listeners) {
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener != null) {
                    listener.onStop(activityIn);
                }
            }
        }
    }
    private void notifyResume(Activity activityIn,
                              CopyOnWriteArrayList<ActivityCallbacks> listeners) {
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener != null) {
                    listener.onResume(activityIn);
                }
            }
        }
    }

    /**
     * The ALL_KEY entry stays in the map even after its list becomes empty.
     */
    public void removeGlobalListener(ActivityCallbacks listener) {
        removeListener(ALL_KEY,listener);
    }
    /**
     * Returns null when StringUtil rejects the key, when the map is still null, or when the key is
     * absent; callers treat null as no listeners.
     */
    private CopyOnWriteArrayList<ActivityCallbacks> getListeners(String key) {
        if(StringUtil.isNotEmptyString(key)){
            if (listenersByKey != null && listenersByKey.containsKey(key)) {
                return listenersByKey.get(key);
            }
        }
        return null;
    }
    /**
     * Matches by equals; unknown keys or listeners are ignored. Empty lists stay in the map, and
     * the notify loops simply do nothing over them.
     */
    public void removeListener(String key,ActivityCallbacks listenerIn) {
        if(StringUtil.isNotEmptyString(key)){
            if (listenersByKey != null && listenersByKey.containsKey(key)) {
                CopyOnWriteArrayList<ActivityCallbacks> list = listenersByKey.get(key);
                if (list != null) {
                    if (list.contains(listenerIn)) {
                        list.remove(listenerIn);
                    }
                }
            }
        }
    }

    /**
     * The bundle is passed through as received; Android gives null here when the activity is
     * created fresh rather than restored.
     */
    private void dispatchOnCreate(Activity activityIn, Bundle stateIn) {
        CopyOnWriteArrayList<ActivityCallbacks> activityListeners = findActivityListeners(activityIn);
        notifyOnCreate(activityIn, stateIn, activityListeners);

        CopyOnWriteArrayList<ActivityCallbacks> allListeners = getListeners(ALL_KEY);
        notifyOnCreate(activityIn, stateIn, allListeners);
    }
    private void dispatchStop(Activity activityIn) {
        CopyOnWriteArrayList<ActivityCallbacks> activityListeners = findActivityListeners(activityIn);
        notifyStop(activityIn, activityListeners);

        CopyOnWriteArrayList<ActivityCallbacks> allListeners = getListeners(ALL_KEY);
        notifyStop(activityIn, allListeners);
    }
    private void dispatchStart(Activity activityIn) {
        CopyOnWriteArrayList<ActivityCallbacks> activityListeners = findActivityListeners(activityIn);
        notifyStart(activityIn, activityListeners);

        CopyOnWriteArrayList<ActivityCallbacks> allListeners = getListeners(ALL_KEY);
        notifyStart(activityIn, allListeners);
    }

    /**
     * The same listener added twice under one key is kept once, because contains is checked first.
     * A listener added under different keys sits in each list. The put is repeated even for an
     * existing list, which just stores the same reference again.
     */
    public void addListener(String key,ActivityCallbacks listener) {
        if (listenersByKey == null) {
            listenersByKey = new ArrayMap<>();
        }

        if (listenersByKey != null) {
            CopyOnWriteArrayList<ActivityCallbacks> list = listenersByKey.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
            listenersByKey.put(key, list);
        }
    }

    private void dispatchPause(Activity activityIn) {
        CopyOnWriteArrayList<ActivityCallbacks> activityListeners = findActivityListeners(activityIn);
        notifyPause(activityIn, activityListeners);

        CopyOnWriteArrayList<ActivityCallbacks> allListeners = getListeners(ALL_KEY);
        notifyPause(activityIn, allListeners);
    }
    private void dispatchResume(Activity activityIn) {
        CopyOnWriteArrayList<ActivityCallbacks> activityListeners = findActivityListeners(activityIn);
        notifyResume(activityIn, activityListeners);

        CopyOnWriteArrayList<ActivityCallbacks> allListeners = getListeners(ALL_KEY);
        notifyResume(activityIn, allListeners);

    }

    private void notifySaveInstanceState(Activity activityIn, Bundle stateIn,
                                         CopyOnWriteArrayList<ActivityCallbacks> listeners) {
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener != null) {
                    listener.onSaveState(activityIn, stateIn);
                }
            }
        }

    }

    private void notifyPause(Activity activityIn,
                             CopyOnWriteArrayList<ActivityCallbacks> listeners) {
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener != null) {
                    listener.onPause(activityIn);
                }
            }
        }

    }
    /**
     * Per-activity listeners are found by the component's full class name: an activity
     * com.example.GameActivity is looked up under the string "com.example.GameActivity". A null
     * activity or component name yields null, so only global listeners fire.
     */
    private CopyOnWriteArrayList<ActivityCallbacks> findActivityListeners(Activity activityIn) {

        if (activityIn != null) {
            if(activityIn.getComponentName()!=null){
                String key = activityIn.getComponentName().getClassName();
                return getListeners(key);
            }

        }
        return null;
    }
    private void notifyOnCreate(Activity activityIn, Bundle stateIn,
                                CopyOnWriteArrayList<ActivityCallbacks> listeners) {
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener != null) {
                    listener.onCreate(activityIn, stateIn);
                }
            }
        }
    }
    private void notifyStart(Activity activityIn,
                             CopyOnWriteArrayList<ActivityCallbacks> listeners) {

        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener != null) {
                    listener.onStart(activityIn);
                }
            }
        }
    }
    public void addGlobalListener(ActivityCallbacks listener) {
        addListener(ALL_KEY,listener);
    }

    /**
     * Reached only from onDestroy; through notifyDestroy it calls each listener's onDestroy,
     * activity-specific listeners first.
     */
    private void dispatchDestroy(Activity activityIn) {
        CopyOnWriteArrayList<ActivityCallbacks> activityListeners = findActivityListeners(activityIn);
        notifyDestroy(activityIn, activityListeners);

        CopyOnWriteArrayList<ActivityCallbacks> allListeners = getListeners(ALL_KEY);
        notifyDestroy(activityIn, allListeners);
    }
    /**
     * Delivers onDestroy to each listener; creation events go through notifyOnCreate instead.
     */
    private void notifyDestroy(Activity activityIn,
                              CopyOnWriteArrayList<ActivityCallbacks> listeners) {
        if (listeners != null) {
            for (ActivityCallbacks listener : listeners) {
                if (listener != null) {
                    listener.onDestroy(activityIn);
                }
            }
        }
    }

    /**
     * Each override below is a ContextManager callback entry point and only forwards to its
     * matching dispatch method.
     */
    @Override
    public void onCreate(Activity activityIn, Bundle bundleIn) {
        dispatchOnCreate(activityIn, bundleIn);
    }

    @Override
    public void onStart(Activity activity) {
        dispatchStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        dispatchStop(activity);
    }

    @Override
    public void onResume(Activity activityIn) {
        dispatchResume(activityIn);
    }

    @Override
    public void onSaveState(Activity activityIn, Bundle outStateIn) {
        dispatchSaveInstanceState(activityIn, outStateIn);
    }

    @Override
    public void onDestroy(Activity activity) {
        dispatchDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        dispatchPause(activity);
    }
    /**
     * The first call loads SingletonHolder, whose static initializer builds the single dispatcher
     * and registers it. JVM class initialization makes that happen once, even with concurrent
     * first callers.
     */
    public static ActivityLifecycleDispatcher getInstance(){
        return ActivityLifecycleDispatcher.SingletonHolder.getDefaultInstance();
    }
    public static class SingletonHolder{

        private static volatile ActivityLifecycleDispatcher defaultInstance = new ActivityLifecycleDispatcher();
        private SingletonHolder(){}
        public static ActivityLifecycleDispatcher getDefaultInstance(){
            return defaultInstance;
        }
    }
}
