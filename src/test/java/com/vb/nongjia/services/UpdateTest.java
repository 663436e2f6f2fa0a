/*
 * Tests the update flow against the test server: MainActivity's version check starts
 * UpdateActivity, whose dialog asks, downloads the APK and starts InstallActivity, which opens the
 * file for installing. Each activity is built by hand from the intent its predecessor queued, so
 * the steps run in the order the tests call them.
 */
package com.vb.nongjia.services;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vb.appmvp.cache.SharedPref;
import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.R;
import com.vb.nongjia.app.App;
import com.vb.nongjia.ui.MainActivity;
import com.vb.nongjia.ui.my.InstallActivity;
import com.vb.nongjia.ui.my.UpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {

    /** The next activity of this type started from anywhere in the app, skipping others. */
    static Intent started(Class<?> type) {
        // The one-slot array lets the lambda hand back what drain found.
        Intent[] found = {null};
        waitFor(type.getSimpleName(), () -> (found[0] = drain(type)) != null);
        return found[0];
    }

    /**
     * Pops started intents until one names the class and returns it, or returns null when the
     * queue is empty. Intents skipped on the way are lost to later calls.
     */
    static Intent drain(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Starts MainActivity (which checks the version) and opens the update screen it asks for. */
    static UpdateActivity check() {
        start(MainActivity.class, null);
        // Built from the intent MainActivity queued, so it gets that intent's extras; setup() runs
        // create, start and resume.
        return Robolectric.buildActivity(UpdateActivity.class, started(UpdateActivity.class)).setup().get();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionAsksAndDownloadEndsInInstall() {
        UpdateActivity update = check();
        Dialog ask = dialog();
        assertTrue(((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString().startsWith("1.新增故事频道\n"));
        ask.findViewById(R.id.tv_dialog_positive).performClick();
        Dialog progress = dialog();
        assertTrue(progress != ask && progress.isShowing());
        Intent install = started(InstallActivity.class);
        // The intent names the folder under update_app and the file under app_name; the file must
        // hold the server's 204800 bytes.
        File apk = new File(install.getStringExtra("update_app"), install.getStringExtra("app_name"));
        assertEquals(new File(UpdateActivity.DOWNLOAD_PATH, "nongjia_2.1.0.apk"), apk);
        assertEquals(204800, apk.length());
        ProgressBar bar = progress.findViewById(R.id.progress_bar);
        assertEquals(204800, bar.getMax());
        assertEquals(204800, bar.getProgress());
        // Max and progress both equal the file size, so the label reads 100%.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.update_size)).getText().toString());
        assertTrue(update.isFinishing() && !progress.isShowing());
        InstallActivity installer = Robolectric.buildActivity(InstallActivity.class, install).setup().get();
        Intent view = nextStarted(installer);
        assertEquals(apk.getPath(), view.getData().getPath());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }

    @Test
    public void cancelIsRememberedOnlyUntilForcedAndFailureSaysSo() {
        UpdateActivity update = check();
        Dialog ask = dialog();
        assertTrue(shadowOf(ask).isCancelable());
        ask.findViewById(R.id.tv_dialog_negative).performClick();
        // Idling the main looper runs the work the click posted before the finish and the stored
        // declined version 2.1.0 are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing());
        assertEquals("2.1.0", SharedPref.getInstance(update).getString("cancel_update", null));
        // A second check still starts UpdateActivity, which finishes at once without showing a new
        // dialog.
        assertTrue(check().isFinishing());
        assertSame(ask, dialog());

        server.setVersion(1, 1);
        start(MainActivity.class, null);
        for (int i = 0; i < 4; i++) {
            settle();
        }
        assertNull(drain(UpdateActivity.class));

        server.setVersion(21, 2);
        // The version (21, 2) brings the dialog back despite the decline, now with no way to
        // cancel: the negative button is hidden and Back changes nothing.
        update = check();
        Dialog forced = dialog();
        assertNotSame(ask, forced);
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.findViewById(R.id.tv_dialog_negative).getVisibility());
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing() && !update.isFinishing());

        // With the server stopped the download fails, leaving no download in progress and no
        // install screen started.
        server.stop();
        forced.findViewById(R.id.tv_dialog_positive).performClick();
        waitFor("failure", update::isFinishing);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getSelf().isDownloading());
        assertNull(drain(InstallActivity.class));
    }
}
