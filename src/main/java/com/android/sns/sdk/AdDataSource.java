package com.android.sns.sdk;

public interface AdDataSource {

    void handle(MessageDelivery messageDelivery);

    String[] getKeys(PluginInfo pluginInfo);

    String getName(PluginInfo pluginInfo);

    boolean isValid(PluginInfo pluginInfo);
}
