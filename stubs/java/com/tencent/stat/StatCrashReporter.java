// Stand-in for Tencent MTA's StatCrashReporter: it keeps the settings and the callback it is given
// and reports nothing; crashes go on as they would without it.
package com.tencent.stat;

import android.content.Context;

public class StatCrashReporter {
    private boolean javaCrashHandler;
    private boolean jniNativeCrash;
    private StatCrashCallback callback;

    public static StatCrashReporter getStatCrashReporter(Context context) {
        return new StatCrashReporter();
    }

    public void setJavaCrashHandlerStatus(boolean on) {
        javaCrashHandler = on;
    }

    public void setJniNativeCrashStatus(boolean on) {
        jniNativeCrash = on;
    }

    public void addCrashCallback(StatCrashCallback callback) {
        this.callback = callback;
    }
}
