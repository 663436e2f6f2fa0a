// Stand-in for Tencent MTA's StatCrashReporter. With the Java crash handler on, an uncaught
// exception is first told to each crash callback, then passed to the handler that was there
// before (or printed when there was none). Native crashes are not caught here (there is no
// native code).
package com.tencent.stat;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatCrashReporter {
    private static StatCrashReporter instance;

    private final List<StatCrashCallback> callbacks = new CopyOnWriteArrayList<>();
    private boolean javaHandlerOn;
    private boolean installed;

    private StatCrashReporter() {
    }

    public static synchronized StatCrashReporter getStatCrashReporter(Context context) {
        if (instance == null) {
            instance = new StatCrashReporter();
        }
        return instance;
    }

    public synchronized void setJavaCrashHandlerStatus(boolean on) {
        javaHandlerOn = on;
        if (on && !installed) {
            installed = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                if (javaHandlerOn) {
                    for (StatCrashCallback callback : callbacks) {
                        callback.onJavaCrash(thread, throwable);
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                } else {
                    System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                    throwable.printStackTrace();
                }
            });
        }
    }

    public void setJniNativeCrashStatus(boolean on) {
    }

    public void addCrashCallback(StatCrashCallback callback) {
        callbacks.add(callback);
    }
}
