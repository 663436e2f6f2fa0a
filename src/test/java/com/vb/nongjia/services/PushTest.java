/*
 * Tests of what a tap on a push notification opens. tap() builds a message from key and value
 * pairs and hands it to the click handler that App set on its PushAgent, which is read by
 * reflection. opened() drains the screens the application started and checks that each carries
 * FLAG_ACTIVITY_NEW_TASK, which Android requires for starts from a non-activity context.
 */
package com.vb.nongjia.services;

import android.content.Intent;
import android.webkit.WebView;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.R;
import com.vb.nongjia.app.App;
import com.vb.nongjia.ui.WebActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {
    static final String URL = "https://nongjia.company.example/activity/spring.html";

    /** A tap on a notification, as the push service hands it to the handler App registered. */
    static void tap(String... extra) throws Exception {
        UMessage message = new UMessage();
        // Arguments come as key, value pairs; an odd count reads past the end of the array and
        // throws.
        for (int i = 0; i < extra.length; i += 2) {
            message.extra.put(extra[i], extra[i + 1]);
        }
        // The handler is read from the private field in which PushAgent keeps it.
        Field handler = PushAgent.class.getDeclaredField("notificationClickHandler");
        handler.setAccessible(true);
        ((UmengNotificationClickHandler) handler.get(App.mPushAgent)).dealWithCustomAction(App.getSelf(), message);
    }

    /** The screens started since the last call, first one first. */
    static String opened() {
        StringBuilder names = new StringBuilder();
        for (Intent i; (i = shadowOf(App.getSelf()).getNextStartedActivity()) != null; ) {
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // Each name goes in front, so the string reverses the order in which the intents are
            // taken out.
            names.insert(0, i.getComponent().getShortClassName() + " ");
        }
        return names.toString();
    }

    @Test
    public void tapOfTypeOneOpensMainMessagesAndThePage() throws Exception {
        tap("type", "1", "data", "{\"url\":\"" + URL + "\"}");
        // Peeked before opened() drains the queue, so the web page intent can still be started
        // afterwards.
        Intent web = shadowOf(App.getSelf()).peekNextStartedActivity();
        assertEquals(".ui.MainActivity .ui.my.MessageActivity .ui.WebActivity ", opened());
        WebActivity page = start(WebActivity.class, web);
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void unreadableTapOpensMainAndOtherTypesNothing() throws Exception {
        tap("type", "1", "data", "not json");
        // Unreadable data for type 1 still opens the main screen, but no page.
        assertEquals(".ui.MainActivity ", opened());
        tap("type", "2", "data", "{\"url\":\"" + URL + "\"}");
        // Type 2 starts nothing, even with a valid url.
        assertEquals("", opened());
    }
}
