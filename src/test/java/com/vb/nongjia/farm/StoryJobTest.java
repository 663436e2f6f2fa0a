/*
 * Tests for the stories tab of the main screen. Stories are grouped by label into pager tabs, and
 * each tab is a list that refreshes on a pull down and loads the next page at its end. zone()
 * writes the zone id into shared preferences; in these tests 999999 makes a load fail, and the
 * other ids load normally. touch() and pull() feed synthetic touch events, so the refresh gesture
 * runs as a user would drive it.
 */
package com.vb.nongjia.farm;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vb.appmvp.cache.SharedPref;
import com.vb.nongjia.R;
import com.vb.nongjia.ui.ExperienceActivity;
import com.vb.nongjia.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class StoryJobTest extends FarmTest {

    /**
     * Kept in a field so a test can check what the main screen started after a tap in a story
     * list.
     */
    MainActivity main;

    View storyTab() {
        main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        v(main, R.id.rb_story).performClick();
        // The story fragment is looked up by its tag after the tab click, so that click must
        // already have added it.
        return main.getSupportFragmentManager().findFragmentByTag("story").getView();
    }

    static List<String> tabs(ViewPager vp) {
        // The tabs appear only after the label load, so this waits until the pager has an adapter
        // and is shown.
        waitFor("tabs", () -> vp.getAdapter() != null && vp.getVisibility() == View.VISIBLE);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) {
            out.add(vp.getAdapter().getPageTitle(i).toString());
        }
        return out;
    }

    /**
     * With 12 adapter items this gives 10 story rows.
     */
    static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount() - 2; // the refresh header and load-more footer
    }

    static void zone(String id) {
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putString("zone_id", id);
    }

    static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Both event times are the same instant and x is fixed at 100, so only the action and y
        // vary.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    @Test
    public void storiesByLabelPageAndOpen() {
        ViewPager vp = storyTab().findViewById(R.id.story_view_pager);
        assertEquals(Arrays.asList("特色住宿", "农家美食", "田园生活", "休闲垂钓", "团队拓展", "手工体验", "户外运动", "极限挑战"), tabs(vp));
        vp.setCurrentItem(1);
        RecyclerView rv = ((FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView().findViewById(R.id.story_list);
        waitFor("laid out", () -> rv.getChildCount() > 0);
        assertEquals(10, rows(rv));
        // Adapter position 1 is the first story, right after the header at position 0.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("e035", opened(main, ExperienceActivity.class).getStringExtra("labelId"));

        // a failed page is toasted and leaves the rows; the next pull up loads it
        zone("999999");
        // A scroll far past the end brings the footer into view, which asks for the next page.
        rv.scrollBy(0, 100000);
        waitFor("failure toast", () -> ShadowToast.getLatestToast() != null && "暂不支持该区域".equals(toast()));
        assertEquals(10, rows(rv));
        zone("110100");
        // Scrolling back a little and then down again gives the list a fresh reach of the end, so
        // the next page is asked for again.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        // The second page adds 6 rows to the first 10.
        waitFor("page 2", () -> rows(rv) == 16);
        rv.scrollBy(0, 100000);
        settle();
        rv.scrollBy(0, 100000); // the footer row, grown by its hint, comes into view
        waitFor("the end", () -> shows(rv, "已经全部为你呈现了"));
        // Nothing is added once the end hint shows.
        assertEquals(16, rows(rv));

        pull(rv);
        waitFor("refreshed", () -> rows(rv) == 10);
        rv.scrollBy(0, 100000);
        waitFor("page 2 again", () -> rows(rv) == 16);

        // a failed refresh keeps the rows, and paging goes on after them
        ShadowToast.reset();
        zone("999999");
        pull(rv);
        waitFor("failure toast", () -> ShadowToast.getLatestToast() != null);
        zone("110100");
        rv.scrollBy(0, 100000);
        settle();
        rv.scrollBy(0, 100000);
        settle();
        // The failed refresh kept the 16 rows, and the later pulls up added none because every
        // page was already shown.
        assertEquals(16, rows(rv));
    }

    static void pull(RecyclerView rv) {
        // A refresh starts only from the top, so the list is scrolled there and settled first.
        rv.scrollToPosition(0);
        settle();
        touch(rv, MotionEvent.ACTION_DOWN, 10);
        // Moves from y 60 to 610 in steps of 50, twelve moves in all, ending 600 pixels below the
        // down event at 10.
        for (int y = 60; y <= 610; y += 50) {
            touch(rv, MotionEvent.ACTION_MOVE, y);
        }
        touch(rv, MotionEvent.ACTION_UP, 610);
    }

    @Test
    public void failedLoadShowsTheReloadHint() {
        zone("999999");
        View story = storyTab();
        TextView hint = story.findViewById(R.id.reloadHint);
        waitFor("reload hint", () -> hint.getVisibility() == View.VISIBLE);
        assertEquals("暂不支持该区域", hint.getText().toString());
        ViewPager vp = story.findViewById(R.id.story_view_pager);
        assertEquals(View.GONE, vp.getVisibility());
        // touching it loads again: Tianjin has stories under four labels only
        zone("120100");
        // A down event alone on the hint starts the reload.
        touch(hint, MotionEvent.ACTION_DOWN, 5);
        assertEquals(Arrays.asList("特色住宿", "手工体验", "户外运动", "极限挑战"), tabs(vp));
        // The hint hides once the reload succeeds.
        assertEquals(View.GONE, hint.getVisibility());
    }
}
