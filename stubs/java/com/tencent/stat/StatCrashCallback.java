// Stand-in for Tencent MTA's StatCrashCallback: the app's crash callback, kept by the reporter stand-in.
package com.tencent.stat;

public interface StatCrashCallback {
    void onJniNativeCrash(String tombstoneMessage);

    void onJavaCrash(Thread thread, Throwable throwable);
}
