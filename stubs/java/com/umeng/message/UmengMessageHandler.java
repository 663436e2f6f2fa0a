// Stand-in for UMeng push's UmengMessageHandler: handles an arriving notification message. The
// base does nothing; the app's subclass adds its handling.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage message) {
    }
}
