/*
 * Drives the home fragment's location check with a faked last GPS fix and a shadowed geocoder.
 * locatedAt sets the address the geocoder returns, sets the fix, and grants permissions before
 * loading the main screen; asked waits for the switch dialog. The tests cover accepting a switch
 * to another supported city, and refusing one. They also cover a fix inside the stored city, which
 * turns on position-based listing without a new dialog.
 */
package com.vb.nongjia.browse;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.vb.nongjia.R;
import com.vb.nongjia.ui.MainActivity;
import com.vb.nongjia.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = LocationJobTest.Geo.class)
public class LocationJobTest extends BrowseTest {

    /** The platform geocoder's answer for any place: the address set by the test. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static, so each locatedAt call overwrites it, and the geocoder returns whatever the
         * latest call set.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Coordinates and max are ignored; the result is always the single stored address.
            return Collections.singletonList(address);
        }
    }

    /** Home started with location allowed and the device's last fix at this place. */
    static MainActivity locatedAt(double lat, double lng, String province, String city, String district) {
        Geo.address = new Address(Locale.CHINA);
        Geo.address.setAdminArea(province);
        Geo.address.setLocality(city);
        Geo.address.setSubLocality(district);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Permissions are granted on the application before the main screen starts, so the
        // location check can run during its load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        return HomeJobTest.homeLoaded();
    }

    static AlertDialog asked() {
        waitFor("switch dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text must name 天津市; both tests first place the fix there.
        assertEquals("现在发现您在天津市，是否切换坐标?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    static String bar(MainActivity main) {
        return ((TextView) HomeJobTest.home(main).findViewById(R.id.tv_toolbar)).getText().toString();
    }

    @Test
    public void fixInOtherSupportedCityAsksAndAcceptListsItsFarmsByPosition() {
        MainActivity main = locatedAt(39.97, 117.45, "天津市", "天津市", "蓟州区");
        asked().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("120100", pref().getString(HomeFragment.STR_CITY_ID, null));
        assertEquals("天津市", pref().getString(HomeFragment.STR_CITY_NAME, null));
        // Accepting stores the city id as the zone id as well, the latitude as a string, and the
        // flag for searching by position.
        assertEquals("120100", pref().getString(HomeFragment.STR_ZONE_ID, null));
        assertEquals("39.97", pref().getString("lat", null));
        assertTrue(pref().getBoolean(HomeFragment.STR_IS_FARM_SEARCH_BY_LAT_LNG, false));
        assertEquals("天津市", bar(main));
        List<String> tianjin = Arrays.asList("亲子家庭", "团队建设", "休闲度假");
        waitFor("Tianjin tabs", () -> HomeJobTest.tabs(HomeJobTest.home(main)).equals(tianjin));
        // Index 1 is 团队建设 in the Tianjin tab list; with position listing on, its first farm is a
        // 蓟州 one.
        assertEquals("蓟州老槐树人家", HomeJobTest.firstTitle(HomeJobTest.list(main, 1)));
    }

    @Test
    public void refusingKeepsStoredCityAndAFixInItSwitchesWithoutAsking() {
        MainActivity main = locatedAt(39.97, 117.45, "天津市", "天津市", "蓟州区");
        AlertDialog d = asked();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // Read with default 110100, so the check holds whether the key was never written or kept
        // its old value.
        assertEquals("110100", pref().getString(HomeFragment.STR_CITY_ID, "110100"));
        assertEquals("北京市", bar(main));
        assertEquals(HomeJobTest.BEIJING_TABS, HomeJobTest.tabs(HomeJobTest.home(main)));

        // A second main screen with a fix inside 北京市 switches to position listing without asking,
        // and lists the nearest farms first.
        MainActivity again = locatedAt(40.36, 116.61, "北京市", "北京市", "怀柔区");
        waitFor("listing by position", () -> "40.36".equals(pref().getString("lat", null)));
        assertTrue(pref().getBoolean(HomeFragment.STR_IS_FARM_SEARCH_BY_LAT_LNG, false));
        waitFor("nearest first", () -> HomeJobTest.firstTitle(HomeJobTest.list(again, 0)).startsWith("怀柔"));
        // The latest dialog is still the refused one, so no new dialog was shown.
        assertSame(d, ShadowDialog.getLatestDialog());
        assertEquals("北京市", bar(again));
    }
}
