/*
 * Tests app start and the main screen's bottom bar and back key. The splash screen requests
 * permissions, and the test grants them itself; at least 3000 ms later the splash opens the main
 * screen and finishes. Each bar button shows exactly one of the fragments tagged home, story and
 * my. One back press shows a hint, and only a second press within two seconds finishes the main
 * screen.
 */
package com.vb.nongjia.browse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.vb.nongjia.R;
import com.vb.nongjia.ui.MainActivity;
import com.vb.nongjia.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartJobTest extends BrowseTest {

    @Test
    public void splashAsksThenOpensMainWhoseBarSwitchesTabs() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        // The test answers the recorded permission request itself, by granting the permissions on
        // the application and calling onRequestPermissionsResult with all granted.
        ShadowActivity.PermissionsRequest req = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(req.requestedPermissions).contains("android.permission.ACCESS_FINE_LOCATION"));
        shadowOf(splash.getApplication()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        long asked = System.currentTimeMillis();
        splash.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
        // A one-slot array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        waitFor("main", () -> (next[0] = opened(splash)) != null);
        // Main must not open until at least 3000 ms after the permissions were answered.
        assertTrue(System.currentTimeMillis() - asked >= 3000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = start(MainActivity.class, next[0]);
        settle();
        assertShown(main, "home");
        main.findViewById(R.id.rb_story).performClick();
        settle();
        assertShown(main, "story");
        main.findViewById(R.id.rb_my).performClick();
        settle();
        assertShown(main, "my");
        main.findViewById(R.id.rb_home).performClick();
        settle();
        assertShown(main, "home");
    }

    private static void assertShown(Activity a, String tag) {
        for (String t : new String[]{"home", "story", "my"}) {
            // Exactly one fragment, the one matching tag, is shown; t is the message, so a failure
            // names the fragment.
            assertEquals(t, t.equals(tag), frag(a, t).isShown());
        }
    }

    @Test
    public void backOnceHintsAndTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = main();
        back(main);
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        // 2100 ms is past the two-second window, so the next press only hints again, and the
        // third, right after it, finishes.
        Thread.sleep(2100);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    static void back(Activity a) {
        // Dispatches both down and up so that handlers acting on either event see a full press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
