// Stand-in for UMeng share's PlatformConfig: takes the app keys for each platform. The stand-in
// shares through the platform's own share sheet, which needs no keys, so they are not kept.
package com.umeng.socialize;

public final class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
