/*
 * Declares a source that handles message deliveries and answers GameMessage queries with strings,
 * arrays or a validity check.
 */
package com.android.sns.sdk;

public interface AdDataSource {

    void handle(MessageDelivery messageDelivery);

    String[] getArrayResult(GameMessage gameMessage);

    String getResult(GameMessage gameMessage);

    boolean isValid(GameMessage gameMessage);
}
