package com.android.sns.sdk.ab.entry;

/**
 * The button's rectangle sent by the game as JSON text, parsed as a ViewLocEntry.
 */
public class BtnLocEntry extends ViewLocEntry {

    public BtnLocEntry(String text) {
        super(text);
    }
}
