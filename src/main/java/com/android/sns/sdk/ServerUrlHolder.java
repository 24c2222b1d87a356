/*
 * Picks one server URL at random when the network is initialized and resets the ad-parameter
 * message sequence.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.constants.BaseJniConstants;

import java.util.Random;

/**
 * 网络连接配置
 */

public class ServerUrlHolder {


    private static final String TAG = "NetConstants";

    /**
     * 初始化
     */

    public static void initNetwork() {


        pickServerUrl();
        AdParamsBuilder.resetMessageSequence();
    }

    /**
     * Holds the selected URL; it is null until initNetwork or pickServerUrl has run.
     */
    public static String serverUrl;


    /**
     * Draws 0 to 9999 from a Random seeded with the current time and takes it mod 3, so only the
     * first three SERVER_URLS entries are used; e.g. 7 picks index 1.
     */
    public static void pickServerUrl() {

        int draw = new Random(System.currentTimeMillis()).nextInt(10000);
        int index = draw % 3;
        ServerUrlHolder.serverUrl = BaseJniConstants.SERVER_URLS[index];

    }

}
