/*
 * Action run by AbstractAdController when its timer fires: executeWithResult when the slot may
 * still show (the listener gets the shown id), execute when it is over its limit.
 */
package com.android.sns.sdk;

public interface ActionHandler {

    void execute();

    void executeWithResult(ResultListener listener);

    interface ResultListener {
        void onResult(String id);
    }
}
