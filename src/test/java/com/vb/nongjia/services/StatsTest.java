/*
 * Checks that the app logs a statistics event under the StatService tag for a login submit, a
 * login success and a tap on the city switch.
 */
package com.vb.nongjia.services;

import android.widget.EditText;

import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.R;
import com.vb.nongjia.ui.LoginActivity;
import com.vb.nongjia.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class StatsTest extends AppTestBase {

    /**
     * Returns every message logged so far under that tag, oldest first. It is rebuilt on each
     * call, so it grows through the test.
     */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void screensAndFragmentsReportEventsWithTheirText() {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        // Login ends asynchronously, so the test waits for both events before comparing.
        waitFor("login", () -> events().size() == 2);
        assertEquals("[event click_login_submit tags [点击登录btn], event login_success tags [登录成功事件]]", events().toString());

        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.location_ll).performClick();
        List<String> events = events();
        // Only the last entry is checked, since the two login events are still in the log.
        assertEquals("event click_city tags [点击城市切换次数]", events.get(events.size() - 1));
    }
}
