// Stand-in for Tencent MTA's StatConfig. Nothing is sent anywhere (events are only logged), so
// the sending and debug settings are taken and have nothing to act on.
package com.tencent.stat;

public final class StatConfig {
    private StatConfig() {
    }

    public static void setDebugEnable(boolean enable) {
    }

    public static void setAutoExceptionCaught(boolean enable) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setSendPeriodMinutes(int minutes) {
    }
}
