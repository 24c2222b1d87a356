/*
 * Singleton holding the channel's mimo id, read once from the "mi" asset properties when the
 * instance is built, and an initialized flag that MiNativeTemplateAdapter checks before each load.
 */
package com.android.sns.sdk;

public class MiChannelConfig {

    private final String mimoId;
    /**
     * Starts false and changes only through setInitialized; while it is false, template ad loads
     * report CUSTOM_INIT_ERROR.
     */
    private boolean initialized = false;

    public static class SingletonHolder {

        private static volatile MiChannelConfig INSTANCE = new MiChannelConfig();

        private SingletonHolder() {
        }

        public static MiChannelConfig getInstance() {
            return INSTANCE;
        }

    }

    public static MiChannelConfig getInstance() {

        return MiChannelConfig.SingletonHolder.getInstance();
    }

    public String getMimoId() {

        return mimoId;
    }

    private MiChannelConfig() {

        // When the "mi" properties are absent the id is ""; otherwise it is whatever getProperty
        // returns for "mimo".
        AssetProperties properties = AssetProperties.getInstanceFor("mi");

        if (properties != null) {
            this.mimoId = properties.getProperty("mimo");
        } else {
            this.mimoId = "";
        }
    }

    public boolean isInitialized() {

        return initialized;
    }

    public void setInitialized(boolean initialized) {

        this.initialized = initialized;
    }
}
