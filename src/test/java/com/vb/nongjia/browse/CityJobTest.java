package com.vb.nongjia.browse;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.vb.nongjia.R;
import com.vb.nongjia.ui.ChangeZoonActivity;
import com.vb.nongjia.ui.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CityJobTest extends BrowseTest {

    static final List<String> TIANJIN_TABS = Arrays.asList("亲子家庭", "团队建设", "休闲度假");

    static ChangeZoonActivity openCities(MainActivity main) {
        HomeJobTest.home(main).findViewById(R.id.location_ll).performClick();
        ChangeZoonActivity zoon = start(ChangeZoonActivity.class, opened(main));
        settle();
        return zoon;
    }

    static void tap(View root, String text) {
        View v = withText(root, text);
        assertTrue(text + " shown", v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static boolean primary(View root, String text) {
        return withText(root, text).getCurrentTextColor() == ContextCompat.getColor(root.getContext(), R.color.colorPrimary);
    }

    static String bar(Activity main, String tag, int id) {
        return ((TextView) frag(main, tag).findViewById(id)).getText().toString();
    }

    @Test
    public void pickingCityAndCountyStoresZoneAndBothTabsReloadForIt() {
        MainActivity main = HomeJobTest.homeLoaded();
        ChangeZoonActivity zoon = openCities(main);
        View cities = zoon.findViewById(R.id.cityList);
        View counties = zoon.findViewById(R.id.rv_county_list);
        assertEquals(Arrays.asList("北京市", "天津市", "承德市", "张家口市", "杭州市"), texts(cities));
        assertEquals(6, texts(counties).size());
        assertTrue(primary(cities, "北京市"));
        tap(cities, "天津市");
        assertEquals(Arrays.asList("蓟州区", "武清区"), texts(counties));
        assertTrue(primary(cities, "天津市"));
        assertFalse(primary(cities, "北京市"));
        tap(counties, "蓟州区");
        assertTrue(zoon.isFinishing());
        assertEquals("120100", pref().getString("city_id", null));
        assertEquals("天津市", pref().getString("city_name", null));
        assertEquals("120119", pref().getString("zone_id", null));
        waitFor("Tianjin tabs", () -> HomeJobTest.tabs(HomeJobTest.home(main)).equals(TIANJIN_TABS));
        assertEquals("蓟州区", bar(main, "home", R.id.tv_toolbar));
        assertEquals("蓟州区", bar(main, "story", R.id.story_tv_toolbar));
        waitFor("story tabs", () -> texts(frag(main, "story").findViewById(R.id.tl_2)).size() == 4);

        zoon = openCities(main);
        assertTrue(primary(zoon.findViewById(R.id.rv_county_list), "蓟州区"));
        assertFalse(primary(zoon.findViewById(R.id.rv_county_list), "武清区"));
        assertFalse(primary(zoon.getWindow().getDecorView(), "全城"));
    }

    @Test
    public void allTakesWholeCityOutsideKeepsAndCurrentChoiceIsHighlighted() {
        MainActivity main = HomeJobTest.homeLoaded();
        ChangeZoonActivity zoon = openCities(main);
        assertTrue(primary(zoon.getWindow().getDecorView(), "全城"));
        zoon.findViewById(R.id.noname).performClick();
        assertTrue(zoon.isFinishing());
        assertEquals("110100", pref().getString("zone_id", "110100"));
        assertEquals("北京市", bar(main, "home", R.id.tv_toolbar));

        zoon = openCities(main);
        tap(zoon.findViewById(R.id.cityList), "杭州市");
        zoon.findViewById(R.id.tv_all).performClick();
        assertTrue(zoon.isFinishing());
        assertEquals("330100", pref().getString("zone_id", null));
        View home = HomeJobTest.home(main);
        waitFor("empty view", () -> home.findViewById(R.id.el_empty).isShown());
        assertEquals("杭州市", bar(main, "home", R.id.tv_toolbar));

        zoon = openCities(main);
        assertTrue(primary(zoon.findViewById(R.id.cityList), "杭州市"));
        assertTrue(primary(zoon.getWindow().getDecorView(), "全城"));
    }
}
