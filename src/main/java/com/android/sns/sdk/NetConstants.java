/*
 * Shared network settings: a 5000 ms connect timeout, a 30000 ms read timeout, UTF-8 charset and
 * 8192-byte buffers.
 */
package com.android.sns.sdk;

public class NetConstants {
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 1000 * 30;
    public static final String CHARSET = "UTF-8";
    public static final int BUFFER_SIZE = 1024 * 8;        // 8Kb
}
