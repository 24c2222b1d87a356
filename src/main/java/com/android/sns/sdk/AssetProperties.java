/*
 * Reads key/value pairs from a properties file bundled under /assets on the classpath and answers
 * lookups from an in-memory map. Instances are shared per file name through ConfigHolder. The map
 * sits behind a SoftReference, so the garbage collector may drop it under memory pressure and the
 * next getProperty reloads the file.
 */
package com.android.sns.sdk;

import android.util.ArrayMap;

import com.android.sns.sdk.base.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.Properties;

public final class AssetProperties {

    private final String TAG = "PropertyUtil";


    public static final  String CFG_KEY = "cfg";

    public static final String SKIP_KEY = "skip";

    public static final String CMP_KEY = "cmp";

    public static final String SG_KEY = "sg";

    public static final String DEF_KEY = "def";

    public static final String BIDS_KEY = "bids";

    public static final String GEN_KEY = "gen";
    public static final String GENTS_KEY = "gents";

    public static final String DEBUG_KEY = "debug";

    public static final String OVERSEAS_KEY="overseas";

    private SoftReference<ArrayMap<String,String>> cache;

    private final String fileName;

    private AssetProperties(String file) {
        this.fileName = file;
    }

    /**
     * Returns the cached instance for the name, or creates and caches one. The default from
     * getInstance is held apart, so getInstanceFor(CFG_KEY) gives a different object reading the
     * same file.
     */
    public static AssetProperties getInstanceFor(String name) {
        if (ConfigHolder.getCacheMap() != null && ConfigHolder.getCacheMap().get(name) != null) {
            return ConfigHolder.getCacheMap().get(name);
        }
        AssetProperties p = new AssetProperties(name);
        ConfigHolder.getCacheMap().put(name, p);
        return p;
    }

    private void loadAssets(String filePath) {
        if (!StringUtil.isNotEmptyString(filePath)) {
            return;
        }

        // The name is appended to "/assets/", so the default instance reads "/assets/cfg".
        InputStream inputStream = AssetProperties.class.getResourceAsStream("/assets/" + filePath);

        Properties properties = new Properties();

        try {
            properties.load(new BufferedReader(new InputStreamReader(inputStream)));
            // A map that is still alive is reused: keys are added or overwritten and none are
            // removed.
            if(cache==null||cache.get()==null){
                cache = new SoftReference<>(new ArrayMap<String, String>());
            }
            for (Object name : properties.keySet()) {
                if(cache.get()!=null){
                    cache.get().put(name.toString(),
                            properties.getProperty(name.toString(), ""));
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads on the first lookup or after the soft reference has been cleared; an absent key
     * returns null.
     */
    public String getProperty(String key) {
        if (cache==null||cache.get() == null) {
            reload();
        }
        return cache.get().get(key);
    }

    public static AssetProperties getInstance() {
        return ConfigHolder.getDefaultInstance();
    }

    public void reload() {
        loadAssets(fileName);
    }

    public static class ConfigHolder {
        /**
         * Built when ConfigHolder is first loaded and never placed in cacheMap.
         */
        private static volatile AssetProperties defaultInstance = new AssetProperties(CFG_KEY);
        private static volatile ArrayMap<String, AssetProperties> cacheMap = new ArrayMap<>();

        private ConfigHolder() {}

        public static ArrayMap<String, AssetProperties> getCacheMap() {
            return cacheMap;
        }

        public static AssetProperties getDefaultInstance() {
            return defaultInstance;
        }
    }

}
