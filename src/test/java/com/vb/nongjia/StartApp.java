/*
 * Runs the app from launch in Robolectric against a StubServer. It builds SplashActivity, answers
 * its permission request as granted, then polls for the activity it starts, skipping intents that
 * have no component. The intent it finds builds MainActivity, which gets 3 s of main-looper time
 * before the visible texts of its decor view are printed and the view is drawn into
 * target/start.png. Each step reports on standard output, and if the splash starts nothing within
 * 6 s the run ends early. The class does not extend AppTestBase, so it starts and stops its own
 * server.
 */
package com.vb.nongjia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vb.nongjia.ui.MainActivity;
import com.vb.nongjia.ui.SplashActivity;
import com.vb.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (a launcher, not a test): the app as its host runs it, on the backend stand-in.
 * Launches SplashActivity, grants what it asks for, lets its 3 s pass, shows MainActivity on the
 * Home tab, prints the texts on the screen and saves it as target/start.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before any activity is built, so code that reads the property during startup sees
        // this server's URL.
        System.setProperty("vbapi.host", server.baseUrl());
        System.out.println("backend stand-in at " + server.baseUrl());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 200 ms of looper time lets the splash make its permission request before it is read.
        idle(200);
        // null when the splash asked for nothing; the grant step is then skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            System.out.println("granting " + Arrays.toString(request.requestedPermissions));
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            // One PERMISSION_GRANTED per requested permission, delivered to the activity as the
            // result of its request.
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        Intent next = null;
        // Polls about every 100 ms for up to 6 s, which is long enough to cover the splash's 3 s
        // wait.
        for (long end = System.currentTimeMillis() + 6000; next == null && System.currentTimeMillis() < end; ) {
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // the platform's permission screen, answered above
            }
        }
        if (next == null) {
            System.out.println("SplashActivity opened nothing");
            server.stop();
            return;
        }
        System.out.println("SplashActivity opened " + next.getComponent().getClassName()
                + (splash.isFinishing() ? " and finished" : ""));

        // Building MainActivity with the splash's intent gives it whatever extras the splash put
        // there.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(3000);
        View root = main.getWindow().getDecorView();
        System.out.println("--- the screen's texts ---");
        printTexts(root);
        // The qualifiers w360dp-h640dp-xxhdpi give a factor of 3, so a full-screen decor view
        // makes a 1080x1920 px bitmap; native graphics mode makes draw fill in real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * The do-while idles at least once, even for a tiny wait. Each round runs queued main-looper
     * work, then sleeps 20 ms so background threads can post their results.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void printTexts(View view) {
        // getGlobalVisibleRect is false for views that are off screen or not visible, so their
        // whole subtree is skipped. Buttons and EditTexts are TextViews too, so their non-empty
        // texts print in tree order.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
