/*
 * Groups four string key constants; the class holds nothing else.
 */
package com.android.sns.sdk;

public final class ExtraKeys {
    public static final String ID_KEY = "id";

    public static final String DEBUG_KEY = "debug";

    public static final String MI_KEY = "mi";

    public static final String EXIT_KEY = "exit";

}
