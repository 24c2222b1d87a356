/*
 * Resolves device and install identifiers by combining a process-wide in-memory map with two
 * preference stores, PrefsHelper and PrefsUtil. Reads go through getValue, which prefers the
 * PrefsUtil value and falls back to the map. initImei and initUuid fill these sources, so they
 * are meant to run before getDeviceId or getUuid. initUuid keeps both stores and the map holding
 * the same "YYDS"-prefixed value. cacheOaid lets outside code supply an oaid, which then wins over
 * the IMEI.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Build;

import com.android.sns.sdk.base.util.StringUtil;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IdManager {

    private static final String TAG = "IDManager";
    /**
     * Keys used here are "oaid", "imei" and "uuid". ConcurrentHashMap rejects null keys and
     * values, so putCache callers must pass non-null strings.
     */
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    public static class SingletonHolder {
        /**
         * Built once, when the holder class is first initialised by a getInstance call.
         */
        private static volatile IdManager instance = new IdManager();

        private SingletonHolder() {
        }

        public static IdManager getInstance() {
            return instance;
        }
    }

    private IdManager() {
    }

    public static IdManager getInstance() {
        return IdManager.SingletonHolder.getInstance();
    }


    /**
     * The oaid always wins when present. From Android 10 (Q) on, the IMEI is never consulted, so
     * the result is the oaid or "0". Below Q, the stored imei is tried second; for example, SDK 28
     * with no oaid but a stored imei returns that imei.
     */
    public static String getDeviceId(Context context) {
        String oaid = getValue(context, "oaid");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (StringUtil.isNotEmptyString(oaid)) {
                return oaid;
            } else {
                return "0";
            }
        } else {
            String imei = getValue(context, "imei");
            if (StringUtil.isNotEmptyString(oaid)) {
                return oaid;
            } else if (StringUtil.isNotEmptyString(imei)) {
                return imei;
            } else {
                return "0";
            }
        }
    }

    /**
     * The PrefsHelper store is only a fallback for when neither PrefsUtil nor the map has a
     * uuid. A value found there is copied into the map and PrefsUtil so later reads hit them
     * first. Returns "" when every source is empty.
     */
    public static String getUuid(Context context) {
        String uuid = getValue(context, "uuid");
        if (!StringUtil.isNotEmptyString(uuid)) {
            uuid = PrefsHelper.getString(context, "uuid");
            if (StringUtil.isNotEmptyString(uuid)) {
                getInstance().putCache("uuid", uuid);
                PrefsUtil.putString(context, "uuid", uuid);
            }
        }

        return uuid;
    }

    public static void cacheOaid(Context context, String oaid) {
        if (StringUtil.isNotEmptyString(oaid)) {
            getInstance().putCache("oaid", oaid);
            PrefsUtil.putString(context, "oaid", oaid);
        }
    }

    /**
     * PrefsUtil is the primary store, and PrefsHelper is a backup that restores it when it has
     * been cleared.
     */
    public static void initUuid(Context context) {
        String uuid = PrefsUtil.getString(context, "uuid");

        if (!StringUtil.isNotEmptyString(uuid)) {
            uuid = PrefsHelper.getString(context, "uuid");

            if (StringUtil.isNotEmptyString(uuid))
                PrefsUtil.putString(context, "uuid", uuid);

        }

        // Only values with the "YYDS" prefix are kept; any other or missing value is replaced by a
        // new one.
        if (StringUtil.isNotEmptyString(uuid) && uuid.startsWith("YYDS")) {
            //new UUID：YYDS
            getInstance().putCache("uuid", uuid);
            // Backfills the backup store without overwriting a value already there.
            if (!StringUtil.isNotEmptyString(PrefsHelper.getString(context, "uuid"))) {
                PrefsHelper.putString(context, "uuid", uuid);
            }
        } else { // old or missing UUID
            // A random UUID string is 36 characters with four hyphens, so removing them leaves 32
            // hex characters and the id is 36 characters long.
            uuid = "YYDS" + UUID.randomUUID().toString().trim().replace("-", "");
            getInstance().putCache("uuid", uuid);
            PrefsUtil.putString(context, "uuid", uuid);
            PrefsHelper.putString(context, "uuid", uuid);
        }
    }

    public void putCache(String key, String value) {
        if (cache != null) {
            cache.put(key, value);
        }
    }

    /**
     * Returns "" rather than null for an absent key, matching the isNotEmptyString checks of
     * callers.
     */
    public String getCache(String key) {
        if (cache != null && cache.containsKey(key))
            return cache.get(key);

        return "";
    }

    private static String getValue(Context context, String k) {
        String v = PrefsUtil.getString(context, k);
        if (StringUtil.isNotEmptyString(v)) {
            return v;
        } else {
            return getInstance().getCache(k);
        }

    }

    /**
     * 采集 IMEI
     */
    public static void initImei(Context context) {
        // The phone is queried only until a non-empty imei has been saved; an empty result is
        // stored but asked for again next time.
        String imei = PrefsUtil.getString(context, "imei");
        if (!StringUtil.isNotEmptyString(imei)) {
            imei = PhoneInfo.getImei(context);
            PrefsUtil.putString(context, "imei", imei);
        }

        getInstance().putCache("imei", imei);
    }

}
