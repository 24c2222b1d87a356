/*
 * Counts triggers per ad id (and overall) in the "limit" prefs under a prefs key, for the current
 * day, against a limit per id. isReached tells when the count has reached it (0 = no limit).
 */
package com.android.sns.sdk.ab.limit;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sns.sdk.base.manager.ContextManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LimitCounter {

    private static final String PREFS = "sns_limit";
    private static final String ALL = "all";

    /**
     * Each stored key starts with this prefix, so several counters (LimitManager's "hvsp" and
     * "fcsp") can share the one "sns_limit" prefs file without their counts clashing.
     */
    private final String prefsKey;
    /**
     * Limits are kept only in memory, so after a restart isReached returns false until setLimited
     * is called again.
     */
    private final Map<String, Integer> limits = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    public LimitCounter(String prefsKey) {
        this.prefsKey = prefsKey;
    }

    public void setLimited(int limit, String id) {
        limits.put(key(id), limit);
    }

    public void increase(String id) {
        String k = key(id);
        // The new count is today's stored count plus one. For example, two triggers earlier today
        // under "hvsp_701_" plus today's yyyyMMdd date give 3.
        int count = getCount(id) + 1;
        counts.put(k, count);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes in the background. The map is updated too, so counting still works when
            // no context is available.
            prefs.edit().putInt(dayKey(k), count).apply();
        }
    }

    public void increase() {
        increase(ALL);
    }

    public int getCount(String id) {
        String k = key(id);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // When prefs are available they win over the map. Each calendar day (in the device's
            // default time zone) uses a new key, so counts start again at 0 every day.
            return prefs.getInt(dayKey(k), 0);
        }
        Integer c = counts.get(k);
        return c == null ? 0 : c;
    }

    public boolean isReached(String id) {
        Integer limit = limits.get(key(id));
        // A missing, zero or negative limit means the id is unlimited.
        if (limit == null || limit <= 0) {
            return false;
        }
        // With a limit of 3, counts 0, 1 and 2 give false and 3 gives true, so the third increase
        // reaches the limit.
        return getCount(id) >= limit;
    }

    public boolean isReached() {
        return isReached(ALL);
    }

    private String key(String id) {
        // A null id maps to the same key as the id-less increase and isReached, prefsKey plus
        // "_all".
        return prefsKey + "_" + (id == null ? ALL : id);
    }

    private String dayKey(String k) {
        return k + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private SharedPreferences prefs() {
        Context context = ContextManager.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
