/*
 * Installs itself as the process's default uncaught-exception handler through init. It remembers
 * the handler it replaced, so that uncaughtException can print the trace and then pass the
 * exception on to that handler.
 */
package com.android.sns.sdk;

import android.content.Context;

/**
 * Catches uncaught exceptions to print them, then hands them on to the handler that was installed before.
 */
public class SnsCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final SnsCrashHandler INSTANCE = new SnsCrashHandler();

    private Thread.UncaughtExceptionHandler previous;

    private Context context;

    public static SnsCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // This check stops a second init from recording this handler as its own predecessor, which
        // would make uncaughtException call itself over and over.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
