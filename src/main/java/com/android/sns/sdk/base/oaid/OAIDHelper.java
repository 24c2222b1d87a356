package com.android.sns.sdk.base.oaid;

import android.content.Context;

/**
 * Asks the device for its advertising id (OAID). No OAID provider is bundled with the SDK, so the
 * request answers on a worker thread with the empty id, and the caller goes on without it.
 */
public class OAIDHelper {

    public interface IOaidUpdate {
        void update(String id);
    }

    /**
     * Nothing to load: there is no provider library.
     */
    public static void initLibrary() {
    }

    public static void initOAID(Context context, final IOaidUpdate callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.update("");
            }
        }, "oaid").start();
    }
}
