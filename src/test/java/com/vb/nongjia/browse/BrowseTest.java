/*
 * Static helpers for the browse tests: they open MainActivity, find a fragment's view by tag,
 * collect or search visible TextView text depth-first, read the next started screen and the latest
 * toast, and drive a drag with synthetic touch events. The text helpers skip any subtree whose
 * root is not VISIBLE, so hidden or gone views and their children never contribute.
 */
package com.vb.nongjia.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vb.appmvp.cache.SharedPref;
import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the browse jobs' tests. */
public abstract class BrowseTest extends AppTestBase {

    /**
     * The shared-preferences wrapper bound to the test application.
     */
    static SharedPref pref() {
        return SharedPref.getInstance(RuntimeEnvironment.getApplication());
    }

    static MainActivity main() {
        return start(MainActivity.class, new Intent());
    }

    /**
     * Null when no fragment has that tag or its view has not been created.
     */
    static View frag(Activity a, String tag) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /** Visible texts under the view, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, so a blank label adds no entry.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible view showing exactly this text, or null. */
    static TextView withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first, and the first match in child order wins; only the whole text counts, never
        // a partial match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The next screen the activity opened (skipping permission requests), or null. */
    static Intent opened(Activity a) {
        Intent i;
        do {
            // Intents without a component, such as permission requests, are drained and skipped;
            // the loop stops at the first with a component or when none remain.
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i;
    }

    static String openedClass(Activity a) {
        Intent i = opened(a);
        // Null when nothing was opened, otherwise the target's class name.
        return i == null ? null : i.getComponent().getClassName();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger drag over the view by dy pixels, in steps. */
    static void drag(View v, int dy) {
        // All events share down time t; moves are 16 ms apart, so twenty moves span 320 ms and the
        // up comes at 400 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Step i sits dy*i/20 past the centre: with dy = -200, step 1 is at y - 10 and step 20
            // at y - 200, where the up event lands.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Settles after the up event so the caller sees what the drag caused.
        settle();
    }
}
