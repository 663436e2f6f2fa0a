// Stand-in for UMeng push's UmengNotificationClickHandler: handles a tap on a notification that
// carries a custom action. The base does nothing; the app's subclass adds its handling.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
