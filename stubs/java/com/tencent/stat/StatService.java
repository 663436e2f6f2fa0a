// Stand-in for Tencent MTA's StatService: logs each custom event with its tags (log tag
// "StatService"); there is no analytics service to send it to.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void setContext(Context context) {
    }

    /** Page tracking is not collected by the stand-in. */
    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void trackCustomEvent(Context context, String eventId, String... tags) {
        Log.i(TAG, "event " + eventId + " tags " + Arrays.toString(tags));
    }
}
