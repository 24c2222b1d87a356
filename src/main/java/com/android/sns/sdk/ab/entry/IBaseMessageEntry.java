package com.android.sns.sdk.ab.entry;

/**
 * A config entry that answers game messages by id (AdvertEntry, GameSetEntry).
 */
public interface IBaseMessageEntry {

    String getID();

    /** The answer given to the game's dispatchForResult for this id. */
    String callbackInfo();
}
