// Stand-in for Tencent MTA's StatCrashCallback: told of a crash before it goes on as usual.
package com.tencent.stat;

public interface StatCrashCallback {
    void onJniNativeCrash(String tombstoneMessage);

    void onJavaCrash(Thread thread, Throwable throwable);
}
