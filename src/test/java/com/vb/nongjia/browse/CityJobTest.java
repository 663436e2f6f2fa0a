/*
 * Exercises the city and county picker opened from the home screen's location bar. It drives the
 * picker with real clicks, then checks what it stores in preferences and how the main screen's
 * home and story fragments react. The helpers cover the recurring steps: openCities opens the
 * picker from a loaded main screen, tap clicks a labelled entry, primary checks whether an entry
 * has the primary color that marks the current choice, and bar reads a fragment's toolbar. The
 * main screen must finish loading before the picker opens. Tab checks use waitFor after each
 * choice, because the fragments rebuild their tabs after the picker has closed.
 */
package com.vb.nongjia.browse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vb.appmvp.cache.MemoryCache;
import com.vb.nongjia.R;
import com.vb.nongjia.model.FarmModel;
import com.vb.nongjia.model.StoryModel;
import com.vb.nongjia.ui.ChangeZoonActivity;
import com.vb.nongjia.ui.MainActivity;
import com.vb.nongjia.ui.fragment.HomeFragment;
import com.vb.nongjia.ui.fragment.StoryFragment;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CityJobTest extends BrowseTest {

    /**
     * Home tab titles expected after switching to 天津市, compared in order against the home
     * fragment's tab strip.
     */
    static final List<String> TIANJIN_TABS = Arrays.asList("亲子家庭", "团队建设", "休闲度假");

    static ChangeZoonActivity openCities(MainActivity main) {
        // The click only records the picker's intent on main, so the picker is then started by
        // hand from that intent and settled before use.
        HomeJobTest.home(main).findViewById(R.id.location_ll).performClick();
        ChangeZoonActivity zoon = start(ChangeZoonActivity.class, opened(main));
        settle();
        return zoon;
    }

    static void tap(View root, String text) {
        View v = withText(root, text);
        assertTrue(text + " shown", v != null);
        // withText may return a plain label, so the loop climbs to the nearest ancestor with a
        // click listener, such as the row that wraps the label; some ancestor must have one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static boolean primary(View root, String text) {
        // The entry must exist, since withText's result is used directly; colors are compared as
        // resolved ints against the theme's primary color.
        return withText(root, text).getCurrentTextColor() == ContextCompat.getColor(root.getContext(), R.color.colorPrimary);
    }

    static String bar(Activity main, String tag, int id) {
        // tag selects the fragment ("home" or "story") and id selects its toolbar TextView.
        return ((TextView) frag(main, tag).findViewById(id)).getText().toString();
    }

    @Test
    public void pickingCityAndCountyStoresZoneAndBothTabsReloadForIt() {
        MainActivity main = HomeJobTest.homeLoaded();
        ChangeZoonActivity zoon = openCities(main);
        View cities = zoon.findViewById(R.id.cityList);
        View counties = zoon.findViewById(R.id.rv_county_list);
        // Five supported cities in this order; the six counties shown first belong to the default
        // city, which is drawn as selected.
        assertEquals(Arrays.asList("北京市", "天津市", "承德市", "张家口市", "杭州市"), texts(cities));
        assertEquals(6, texts(counties).size());
        assertTrue(primary(cities, "北京市"));
        tap(cities, "天津市");
        assertEquals(Arrays.asList("蓟州区", "武清区"), texts(counties));
        assertTrue(primary(cities, "天津市"));
        assertFalse(primary(cities, "北京市"));
        // One county tap both stores city and zone and finishes the picker.
        tap(counties, "蓟州区");
        assertTrue(zoon.isFinishing());
        assertEquals("120100", pref().getString("city_id", null));
        assertEquals("天津市", pref().getString("city_name", null));
        assertEquals("120119", pref().getString("zone_id", null));
        waitFor("Tianjin tabs", () -> HomeJobTest.tabs(HomeJobTest.home(main)).equals(TIANJIN_TABS));
        assertEquals("蓟州区", bar(main, "home", R.id.tv_toolbar));
        assertEquals("蓟州区", bar(main, "story", R.id.story_tv_toolbar));
        // The story fragment rebuilds its own tabs for the new zone: four here, against the eight
        // the default zone shows in the empty-load test.
        waitFor("story tabs", () -> texts(frag(main, "story").findViewById(R.id.tl_2)).size() == 4);

        // After reopening, the stored county is highlighted and 全城 is not, so the highlight comes
        // from the stored zone rather than from defaults.
        zoon = openCities(main);
        assertTrue(primary(zoon.findViewById(R.id.rv_county_list), "蓟州区"));
        assertFalse(primary(zoon.findViewById(R.id.rv_county_list), "武清区"));
        assertFalse(primary(zoon.getWindow().getDecorView(), "全城"));
    }

    @Test
    public void allTakesWholeCityOutsideKeepsAndCurrentChoiceIsHighlighted() {
        MainActivity main = HomeJobTest.homeLoaded();
        ChangeZoonActivity zoon = openCities(main);
        // With no zone stored, 全城 is highlighted.
        assertTrue(primary(zoon.getWindow().getDecorView(), "全城"));
        // Clicking the area outside the lists closes the picker without a choice; zone_id is read
        // with default 110100, so the check holds whether the key is absent or set to that value.
        zoon.findViewById(R.id.noname).performClick();
        assertTrue(zoon.isFinishing());
        assertEquals("110100", pref().getString("zone_id", "110100"));
        assertEquals("北京市", bar(main, "home", R.id.tv_toolbar));

        zoon = openCities(main);
        tap(zoon.findViewById(R.id.cityList), "杭州市");
        // 全城 stores the city's own id as zone_id, so 杭州市 gives 330100 for both.
        zoon.findViewById(R.id.tv_all).performClick();
        assertTrue(zoon.isFinishing());
        assertEquals("330100", pref().getString("zone_id", null));
        View home = HomeJobTest.home(main);
        // The stub data has no farms for 杭州市, so home ends on its empty view while the toolbar
        // still names the city.
        waitFor("empty view", () -> home.findViewById(R.id.el_empty).isShown());
        assertEquals("杭州市", bar(main, "home", R.id.tv_toolbar));

        zoon = openCities(main);
        assertTrue(primary(zoon.findViewById(R.id.cityList), "杭州市"));
        assertTrue(primary(zoon.getWindow().getDecorView(), "全城"));
    }

    /**
     * Shared helper that picks 蓟州区 in 天津市 and returns only after home shows TIANJIN_TABS.
     */
    static void pickJizhou(MainActivity main) {
        ChangeZoonActivity zoon = openCities(main);
        tap(zoon.findViewById(R.id.cityList), "天津市");
        tap(zoon.findViewById(R.id.rv_county_list), "蓟州区");
        waitFor("Tianjin tabs", () -> HomeJobTest.tabs(HomeJobTest.home(main)).equals(TIANJIN_TABS));
    }

    @Test
    public void unsupportedSavedCityShowsNoneChosenAndAllWithoutAreaDataStaysOpen() {
        // With supportArea removed from the memory cache and no intent, the picker has no area
        // data and 全城 leaves it open.
        MemoryCache.getInstance().remove("supportArea");
        ChangeZoonActivity bare = start(ChangeZoonActivity.class, null);
        bare.findViewById(R.id.tv_all).performClick();
        assertFalse(bare.isFinishing());

        MainActivity main = HomeJobTest.homeLoaded();
        // A city id outside the supported list gives no highlighted city and an empty county list,
        // and 全城 does nothing until a city is tapped.
        pref().putString("city_id", "999999");
        ChangeZoonActivity zoon = openCities(main);
        View cities = zoon.findViewById(R.id.cityList);
        View counties = zoon.findViewById(R.id.rv_county_list);
        assertFalse(primary(cities, "北京市"));
        assertTrue(texts(counties).isEmpty());
        zoon.findViewById(R.id.tv_all).performClick();
        assertFalse(zoon.isFinishing());
        tap(cities, "天津市");
        assertTrue(primary(cities, "天津市"));
        assertEquals(Arrays.asList("蓟州区", "武清区"), texts(counties));
        tap(counties, "武清区");
        assertTrue(zoon.isFinishing());
        assertEquals("120100", pref().getString("city_id", null));
        assertEquals("120114", pref().getString("zone_id", null));
    }

    @Test
    public void emptyLoadsThenACityChangeShowTheNewTabsAndNoDataShowsEmpty() {
        MainActivity main = HomeJobTest.homeLoaded();
        View storyView = frag(main, "story");
        // Waiting for the default zone's eight story tabs keeps the injected empty results below
        // from racing the first load.
        waitFor("story tabs", () -> texts(storyView.findViewById(R.id.tl_2)).size() == 8);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        StoryFragment story = (StoryFragment) main.getSupportFragmentManager().findFragmentByTag("story");
        // Empty-data models are fed straight into the fragments, bypassing the network.
        home.showFarms(new Gson().fromJson("{\"code\":\"0\",\"data\":[]}", FarmModel.class));
        story.showStorys(new Gson().fromJson("{\"code\":\"0\",\"data\":[]}", StoryModel.class));
        assertTrue(storyView.findViewById(R.id.el_empty).getVisibility() == View.VISIBLE);
        // Even after an empty state, a city change must still rebuild the story tabs, here to
        // four.
        pickJizhou(main);
        waitFor("story tabs", () -> texts(storyView.findViewById(R.id.tl_2)).size() == 4);

        // A model with no data field at all also yields the home empty view.
        home.showFarms(new Gson().fromJson("{\"code\":\"0\"}", FarmModel.class));
        assertTrue(HomeJobTest.home(main).findViewById(R.id.el_empty).isShown());
    }

    @Test
    public void cityChangeAfterTheMainScreenIsRebuiltReachesOnlyTheLiveTabs() {
        List<Throwable> errors = new ArrayList<>();
        // Only OnErrorNotImplementedException reaches this list: errors from subscribers with no
        // error callback, unwrapped to their cause.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof OnErrorNotImplementedException) {
                errors.add(e.getCause());
            }
        });
        try {
            // A first main screen is loaded and fully destroyed before a second one is loaded, so
            // only the second one's fragments are live.
            ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            waitFor("home tabs", () -> !HomeJobTest.tabs(HomeJobTest.home(old.get())).isEmpty());
            old.pause().stop().destroy();
            pickJizhou(HomeJobTest.homeLoaded());
            // A city change that reached the destroyed screen's fragments and failed there would
            // show up here as an error.
            assertEquals(new ArrayList<>(), errors);
        } finally {
            // Resets the global RxJava handler so later tests keep the default behavior.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
