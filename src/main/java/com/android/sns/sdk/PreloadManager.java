/*
 * Pool of preloaded ads. The config's preload entries (and advert "99") name channels; each is
 * built through ProxyAdapterFactory and loaded by startLoading, and a loaded adapter goes into the
 * pool under its channel access number (getChannelNewAp). MultiSourceAd takes pooled adapters by
 * that key, and puts loaded ads it does not show back in.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.plugs.ad.ErrorCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shared through getInstance; pool and pending change only under this object's monitor, while
 * startLoading builds and loads adapters outside it.
 */
public class PreloadManager {

    private static final PreloadManager INSTANCE = new PreloadManager();

    /**
     * Keyed by the channel access number as text (keyOf); each list is first-in first-out,
     * LinkedHashMap keeps keys in first-insertion order for takePreload's scan, and emptied lists
     * stay in the map.
     */
    private final Map<String, LinkedList<BaseAdapter>> pool = new LinkedHashMap<>();
    /**
     * Channels waiting for startLoading; a channel given twice is queued twice.
     */
    private final List<ChannelEntry> pending = new ArrayList<>();
    /**
     * Last non-null activity passed in; startLoading builds and loads every adapter against it.
     */
    private Activity activity;

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    private static String keyOf(BaseAdapter adapter) {
        ChannelEntry entry = adapter.getChannelEntry();
        // An adapter without a channel entry goes under the empty key; access number 3 gives key
        // "3".
        return entry != null ? "" + entry.getChannelNewAp() : "";
    }

    public synchronized void addToPool(BaseAdapter adapter) {
        if (adapter == null) {
            return;
        }
        String key = keyOf(adapter);
        LinkedList<BaseAdapter> list = pool.get(key);
        if (list == null) {
            list = new LinkedList<>();
            pool.put(key, list);
        }
        // The same adapter added again, such as a loaded ad handed back unshown, is not queued
        // twice.
        if (!list.contains(adapter)) {
            list.add(adapter);
        }
    }

    /**
     * Takes the first ready adapter of any key.
     */
    public synchronized BaseAdapter takePreload() {
        for (LinkedList<BaseAdapter> list : pool.values()) {
            BaseAdapter adapter = takeReady(list);
            if (adapter != null) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * True when the key's list holds at least one ready adapter; that adapter stays in the pool.
     */
    public synchronized boolean hasPreload(Activity activity, String key, boolean notRewardVideo, boolean autoShow) {
        LinkedList<BaseAdapter> list = pool.get(key);
        if (list == null) {
            return false;
        }
        for (BaseAdapter adapter : list) {
            if (adapter.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes and returns the oldest ready adapter under key, or null; adapters that are not ready
     * stay where they are.
     */
    public synchronized BaseAdapter fetchPreload(String adId, String key, boolean notRewardVideo, boolean autoShow, String requestKey) {
        LinkedList<BaseAdapter> list = pool.get(key);
        if (list == null) {
            return null;
        }
        return takeReady(list);
    }

    /**
     * Scans from the head, so with [A not ready, B ready, C ready] it removes and returns B and
     * leaves [A, C].
     */
    private BaseAdapter takeReady(LinkedList<BaseAdapter> list) {
        Iterator<BaseAdapter> it = list.iterator();
        while (it.hasNext()) {
            BaseAdapter adapter = it.next();
            if (adapter.isReady()) {
                it.remove();
                return adapter;
            }
        }
        return null;
    }

    /**
     * Entries may be channels, or adverts whose channels are all preloaded.
     */
    public synchronized void loadPreloadEntries(Activity activity, List<?> entries) {
        // A null activity keeps the earlier host.
        if (activity != null) {
            this.activity = activity;
        }
        if (entries == null) {
            return;
        }
        for (Object entry : entries) {
            // Entries of any other type are ignored.
            if (entry instanceof ChannelEntry) {
                pending.add((ChannelEntry) entry);
            } else if (entry instanceof AdvertEntry) {
                // Passes the argument activity on; loadAdvert likewise keeps the earlier host when
                // it is null.
                loadAdvert(activity, (AdvertEntry) entry);
            }
        }
    }

    public synchronized void loadAdvert(Activity activity, AdvertEntry advert) {
        if (activity != null) {
            this.activity = activity;
        }
        if (advert == null || advert.getChannelList() == null) {
            return;
        }
        // All of the advert's channels are queued; the advert itself is not kept.
        pending.addAll(advert.getChannelList());
    }

    /**
     * Builds and loads every pending channel; loaded ones go into the pool.
     */
    public void startLoading() {
        final Activity host;
        final List<ChannelEntry> toLoad;
        synchronized (this) {
            host = activity;
            // Without a host the pending channels stay queued for a later call.
            if (host == null || pending.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock means channels queued while this batch loads
            // wait for the next call instead of being loaded twice.
            toLoad = new ArrayList<>(pending);
            pending.clear();
        }
        for (ChannelEntry entry : toLoad) {
            BaseAdapter adapter = ProxyAdapterFactory.getInstance().createAdapter(host, entry);
            // A channel the factory cannot build has already left pending, so it is dropped.
            if (adapter == null) {
                continue;
            }
            adapter.setCallback(new AdapterCallback() {
                @Override
                public void onLoadSuccess(BaseAdapter loaded, String source, String name) {
                    // addToPool takes the monitor itself, so this callback needs no lock of its
                    // own.
                    addToPool(loaded);
                }

                @Override
                public void onLoadFailed(BaseAdapter failed, ErrorCode errorCode, String key) {
                }
            });
            adapter.load(host);
        }
    }
}
