package com.android.sns.sdk;

import android.content.Context;
import android.util.ArrayMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The parameters sent with the config request as headers: the app and company ids, the version,
 * the device ids and a sequence number that ServerUrlHolder.initNetwork resets.
 */
public class AdParamsBuilder {

    private static int messageSequence = 0;

    public static synchronized void resetMessageSequence() {
        messageSequence = 0;
    }

    public static synchronized ArrayMap<String, String> buildConfigParams(Context context) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("appID", AdSwitch.getMetaData(context, "appID"));
        params.put("companyID", AdSwitch.getMetaData(context, "companyID"));
        params.put("versionName", AdSwitch.getVersionName(context));
        params.put("uuid", IdManager.getUuid(context));
        params.put("deviceId", IdManager.getDeviceId(context));
        params.put("seq", "" + (++messageSequence));
        return params;
    }

    /** Each value URL-encoded as UTF-8, so that headers stay plain ASCII. */
    public static ArrayMap<String, String> encodeParams(ArrayMap<String, String> params) {
        ArrayMap<String, String> encoded = new ArrayMap<>();
        for (int i = 0; i < params.size(); i++) {
            String value = params.valueAt(i);
            try {
                encoded.put(params.keyAt(i), URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }
}
