/*
 * Something that delivers one boolean result (the login channel's "block the game" answer) to the
 * listener registered with it; a result that arrives before registration is delivered on register.
 */
package com.android.sns.sdk;

public interface BooleanResultRegistrar {

    interface BooleanResultListener {
        void onBooleanResult(boolean result);
    }

    void register(BooleanResultListener listener);
}
