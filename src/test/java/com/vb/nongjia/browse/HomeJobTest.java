/*
 * Checks the main screen's home fragment against stub server data. It covers the category tabs for
 * the stored zone, per-tab farm lists with paging and pull-to-refresh, the reload hint after a
 * network failure, the empty view for a zone without farms, and links to the picker and the detail
 * page. The static helpers home, tabs, homeLoaded, list, rows, firstTitle and row are also used by
 * the other browse test classes, so changing them affects those tests too.
 */
package com.vb.nongjia.browse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.R;
import com.vb.nongjia.ui.ChangeZoonActivity;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.ui.MainActivity;
import com.vb.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeJobTest extends BrowseTest {

    /**
     * Tab titles for the default city 北京市, in order; reused wherever the stored city stays
     * unchanged.
     */
    static final List<String> BEIJING_TABS = Arrays.asList("亲子家庭", "户外拓展", "团队建设", "休闲度假");

    static View home(Activity a) {
        return frag(a, "home");
    }

    static List<String> tabs(View frag) {
        return texts(frag.findViewById(R.id.tl_2));
    }

    static MainActivity homeLoaded() {
        MainActivity main = main();
        // A non-empty tab strip marks the category load as finished.
        waitFor("home tabs", () -> !tabs(home(main)).isEmpty());
        return main;
    }

    /** The farm list of the given Home tab. */
    static RecyclerView list(Activity a, int tab) {
        ViewPager pager = home(a).findViewById(R.id.view_pager);
        // The page is selected and settled first so that its fragment has a view before the list
        // is looked up in it.
        pager.setCurrentItem(tab);
        settle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab)
                .getView().findViewById(R.id.home_tab_list);
    }

    /** Farm rows, without the refresh header and load-more footer rows. */
    static int rows(RecyclerView list) {
        // For example, an adapter count of 12 means 10 farm rows.
        return list.getAdapter().getItemCount() - 2;
    }

    static String firstTitle(RecyclerView list) {
        // findViewById returns the first match in the list's view tree, which is the topmost
        // laid-out row.
        return ((TextView) list.findViewById(R.id.farm_title)).getText().toString();
    }

    /** The row of the list that shows this farm. */
    static View row(RecyclerView list, String title) {
        // Only attached children are searched, so the farm's row must currently be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in view");
    }

    @Test
    public void homeListsStoredZoneFarmsInOneTabPerCategory() {
        MainActivity main = homeLoaded();
        View home = home(main);
        assertEquals(BEIJING_TABS, tabs(home));
        assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_toolbar)).getText().toString());
        RecyclerView first = list(main, 0);
        assertEquals(10, rows(first));
        assertEquals("门头沟桃源小院", firstTitle(first));
        RecyclerView last = list(main, 3);
        assertEquals(3, rows(last));
        assertEquals("怀柔麦香农家院", firstTitle(last));
        home.findViewById(R.id.location_ll).performClick();
        assertEquals(ChangeZoonActivity.class.getName(), openedClass(main));
    }

    @Test
    public void failedLoadShowsReloadHintTouchReloadsAndAreasErrorIsToasted() {
        // With the stub server stopped, the first category load and the area load both fail.
        server.stop();
        MainActivity main = main();
        View home = home(main);
        TextView hint = home.findViewById(R.id.reloadHint);
        waitFor("reload hint", hint::isShown);
        assertEquals("网络连接失败，请检查网络", hint.getText().toString());
        assertEquals("网络连接失败，请检查网络", toast());
        assertFalse(home.findViewById(R.id.view_pager).isShown());
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.location_ll).performClick();
        // While the areas are unavailable, the location bar shows one more toast and opens
        // nothing.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("网络连接失败，请检查网络", toast());
        assertNull(opened(main));

        server = StubServer.start(0);
        // A new server on a free port, with the API host pointed at it through the system
        // property, must be in place before the retry.
        System.setProperty(VbApi.HOST_PROPERTY, server.baseUrl());
        // The reload is triggered by a raw down-then-up touch on the hint, not by performClick.
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor("home tabs", () -> !tabs(home).isEmpty());
        assertEquals(BEIJING_TABS, tabs(home));
        assertFalse(hint.isShown());
        assertTrue(home.findViewById(R.id.view_pager).isShown());
        home.findViewById(R.id.location_ll).performClick();
        assertEquals(ChangeZoonActivity.class.getName(), openedClass(main));
    }

    @Test
    public void zoneWithoutFarmsShowsEmptyView() {
        // Stores 杭州市 as both city and zone before the main screen starts, so the first load is for
        // that zone.
        pref().putString("city_id", "330100");
        pref().putString("city_name", "杭州市");
        pref().putString("zone_id", "330100");
        MainActivity main = main();
        View home = home(main);
        waitFor("empty view", () -> home.findViewById(R.id.el_empty).isShown());
        assertFalse(home.findViewById(R.id.view_pager).isShown());
        assertFalse(home.findViewById(R.id.reloadHint).isShown());
        assertEquals("杭州市", ((TextView) home.findViewById(R.id.tv_toolbar)).getText().toString());
    }

    @Test
    public void categoryListLoadsMoreUntilLastPageRefreshesAndOpensDetail() {
        MainActivity main = homeLoaded();
        RecyclerView list = list(main, 0);
        // Drags up at most 15 times until more rows appear; the count goes from 10 to 12, so the
        // second page holds 2 farms.
        for (int i = 0; i < 15 && rows(list) == 10; i++) {
            drag(list, -300);
        }
        waitFor("second page", () -> rows(list) == 12);
        // Extra drags load nothing more, and the footer shows the all-loaded text.
        for (int i = 0; i < 5; i++) {
            drag(list, -300);
        }
        assertEquals(12, rows(list));
        assertTrue(texts(list).contains("已经全部为你呈现了"));

        // Dragging down refreshes: the list drops back to the first page of 10 and the all-loaded
        // text goes away.
        for (int i = 0; i < 15 && rows(list) == 12; i++) {
            drag(list, 300);
        }
        waitFor("refreshed first page", () -> rows(list) == 10);
        assertFalse(texts(list).contains("已经全部为你呈现了"));

        row(list, "门头沟桃源小院").performClick();
        Intent detail = opened(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The farm's id reaches the detail page in the "url" extra.
        assertEquals("1012", detail.getStringExtra("url"));
    }
}
