/*
 * Tests for the map screen. marker() finds a marker view among the map's children by the title of
 * the PosModel that its Marker tag carries. centred() compares a view's horizontal centre with the
 * map's. One test reaches the map from a farm's recommendations and follows a tap and the
 * navigation sheet. The other opens the map directly with a spot that has no title or address, and
 * runs the screen through to destroy.
 */
package com.vb.nongjia.farm;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.Marker;
import com.vb.nongjia.R;
import com.vb.nongjia.model.PosModel;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.ui.MapActivity;
import com.vb.nongjia.widget.MapDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MapJobTest extends FarmTest {

    static View marker(ViewGroup map, String title) {
        for (int i = 0; i < map.getChildCount(); i++) {
            View m = map.getChildAt(i);
            // Children without a Marker tag are skipped, so other views on the map never match.
            if (m.getTag() instanceof Marker && title.equals(((PosModel) ((Marker) m.getTag()).getObject()).title)) {
                return m;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    static boolean centred(ViewGroup map, View m) {
        // Allows one pixel for rounding. With a map 1080 wide the centre is 540, so a marker 80
        // wide at left 500 (centre 540) or 501 (centre 541) counts, but at 502 it does not.
        return Math.abs(m.getLeft() + m.getWidth() / 2 - map.getWidth() / 2) <= 1;
    }

    @Test
    public void mapShowsTheSpotsAndNavigates() {
        DetailActivity d = DetailJobTest.detail("1001");
        // The second recommendation row on the detail screen opens the map.
        assertTrue(((ViewGroup) v(d, R.id.ll_recommend)).getChildAt(1).performClick());
        MapActivity a = start(MapActivity.class, opened(d, MapActivity.class));
        ViewGroup map = v(a, R.id.map);
        assertEquals(2, map.getChildCount());
        assertEquals("怀柔水库", text(a, R.id.tv_name));
        assertEquals("怀柔区怀柔水库", text(a, R.id.tv_address));
        View dam = marker(map, "怀柔水库"), wall = marker(map, "怀柔长城");
        waitFor("centred on the chosen spot", () -> centred(map, dam));
        assertTrue(!centred(map, wall));

        assertTrue(wall.performClick());
        assertEquals("怀柔长城", text(a, R.id.tv_name));
        assertEquals("怀柔区怀柔长城", text(a, R.id.tv_address));
        waitFor("centred on the tapped spot", () -> centred(map, wall));
        click(a, R.id.ib_nav);
        // The other-apps row of the navigation sheet starts a geo intent built from the tapped
        // spot's coordinates and address.
        assertEquals("geo:40.343738,116.550159?q=怀柔区怀柔长城", dialogRow(a, MapDialog.class, R.id.ll_other).getDataString());
    }

    @Test
    public void aSpotWithoutTitleOrAddressOpensAndTheScreenCloses() {
        PosModel spot = new PosModel(40.1, 116.2, null, null);
        // The same spot is passed both as the whole list and as the chosen position.
        Intent intent = new Intent().putParcelableArrayListExtra("list", new ArrayList<>(Arrays.asList(spot))).putExtra("pos", spot);
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, intent).setup();
        assertEquals(1, ((ViewGroup) v(c.get(), R.id.map)).getChildCount());
        assertFalse(spot.equals(null));
        // PosModel equality is by value even with null texts, so two spots with the same
        // coordinates collapse to one entry in a set.
        assertEquals(1, new HashSet<>(Arrays.asList(spot, new PosModel(40.1, 116.2, null, null))).size());
        // Driving the activity to destroy checks that teardown copes with a spot that has no
        // texts.
        c.pause().stop().destroy();
    }
}
