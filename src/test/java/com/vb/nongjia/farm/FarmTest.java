/*
 * Static helpers shared by the farm screen tests. They start activities with one string extra,
 * read views and texts by id, click with a check that a listener ran, and read what an activity
 * started next. The dialog, toast and login helpers are built on these. Waiting is done through
 * waitFor, so callers can read views only after asynchronous loads have filled them.
 */
package com.vb.nongjia.farm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.R;
import com.vb.nongjia.ui.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the farm screens' tests. */
public abstract class FarmTest extends AppTestBase {

    /**
     * The intent carries a single string extra, which is how each farm screen in these tests
     * receives its id.
     */
    static <A extends Activity> A open(Class<A> type, String key, String value) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value));
    }

    /**
     * Generic, so callers assign the result to the view type they need; a wrong type fails with
     * ClassCastException at that assignment.
     */
    static <V extends View> V v(Activity a, int id) {
        return a.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id) {
        // The resource entry name goes into the wait label, so a timeout names the view that
        // stayed empty.
        waitFor("text of " + a.getResources().getResourceEntryName(id), () -> text(a, id).length() > 0);
    }

    /** Whether a shown text view under root has this text. */
    static boolean shows(View root, String text) {
        // A hidden root ends the search for its whole subtree, so texts under GONE or INVISIBLE
        // parents never match.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        // For a leaf view the loop condition is false at once, and the method falls through to
        // false.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener handled the click, so this also
        // fails on a view that has none.
        assertTrue(a.findViewById(id).performClick());
    }

    static int res(ImageView iv) {
        // The shadow records the resource id a drawable was created from, which lets tests compare
        // images by id.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** The activity started next, checked to be of the given type. */
    static Intent opened(Activity from, Class<?> type) {
        Intent i = nextStarted(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static void dialDone(Activity a, String phone) {
        Intent i = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:" + phone, i.getDataString());
    }

    /** Taps a row of the dialog now showing; returns what it started from the activity. */
    static Intent dialogRow(Activity a, Class<? extends Dialog> type, int row) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The row is looked up in the dialog shown last, which must be of the given type and still
        // showing.
        assertTrue(type.isInstance(d) && d.isShowing());
        assertTrue(d.findViewById(row).performClick());
        // A row tap must dismiss the dialog before its started intent is read.
        assertTrue(!d.isShowing());
        return nextStarted(a);
    }

    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // A toast with a TextView as its view yields that view's text; otherwise the shadow's
        // recorded text is used.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another one and returns its intent. */
    static Intent waitStarted(Activity a) {
        // Peeks first, so the intent is consumed only once it exists.
        waitFor("a start from " + a.getClass().getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
        return nextStarted(a);
    }

    /** Logs the seeded user in on the login screen that the given intent opens. */
    static void logIn(Intent loginIntent) {
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Activity login = start(LoginActivity.class, loginIntent);
        ((EditText) v(login, R.id.et_username)).setText("13800138000");
        ((EditText) v(login, R.id.et_pwd)).setText("123456");
        click(login, R.id.bt_login);
        // The login screen finishing is taken as the sign that the login succeeded.
        waitFor("login", login::isFinishing);
    }
}
