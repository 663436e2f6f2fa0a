package com.vb.nongjia.mta;

import android.content.Context;

import com.tencent.stat.StatService;

/**
 * Reports an uncaught crash to the stat service as the "app_crash" event (thread and exception as
 * the tags), then lets the handler that was installed before deal with it.
 */
public class MTACrashModule {

    private static Context sContext;
    private static boolean sInstalled;

    /**
     * The handler is installed once per process; a later call only updates the context it reports
     * with.
     */
    public static synchronized void initMtaCrashModule(Context context) {
        sContext = context.getApplicationContext();
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    StatService.trackCustomEvent(sContext, "app_crash", t.getName(), String.valueOf(e));
                } catch (Throwable ignored) {
                    // Reporting must never hide the crash itself.
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
