/*
 * Tests the farm detail screen using FarmTest helpers. detail opens the page for a farm id through
 * the "url" extra and waits until the merchant name has text. The tests check the displayed farm
 * data, links to the feature, manager, experience and map pages, calling, sharing, and the map app
 * dialog. They also check how facility labels and notices collapse, that collecting needs a login
 * and then toggles, the empty view for a bad id, and teardown through the whole lifecycle.
 */
package com.vb.nongjia.farm;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps.model.Marker;
import com.vb.nongjia.R;
import com.vb.nongjia.model.PosModel;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.ui.ExperienceActivity;
import com.vb.nongjia.ui.FeatureActivity;
import com.vb.nongjia.ui.ManagerActivity;
import com.vb.nongjia.ui.MapActivity;
import com.vb.nongjia.widget.MapDialog;
import com.vb.nongjia.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailJobTest extends FarmTest {

    static DetailActivity detail(String id) {
        DetailActivity a = open(DetailActivity.class, "url", id);
        // Text in the merchant name marks the detail load as finished.
        waitText(a, R.id.tv_merchant_name);
        return a;
    }

    static List<String> visibleTexts(ViewGroup g, int id) {
        List<String> out = new ArrayList<>();
        // Only direct children that are visible and contain the id are read, in child order, so
        // collapsed notices and hidden labels are left out.
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && c.findViewById(id) != null) {
                out.add(text(c, id));
            }
        }
        return out;
    }

    @Test
    public void detailShowsTheFarmAndOpensItsPages() {
        DetailActivity a = detail("1001");
        assertEquals("怀柔山里人家农家院", text(a, R.id.tv_merchant_name));
        assertEquals("老板娘:李春生", text(a, R.id.tv_boss_name));
        assertEquals("人均消费:60", text(a, R.id.tv_open_time));
        ViewGroup around = v(a, R.id.ll_recommend);
        assertEquals(2, around.getChildCount());
        assertEquals("怀柔长城", text(around.getChildAt(0), R.id.tv_recommend_title));
        ViewGroup map = v(a, R.id.map);
        assertEquals(1, map.getChildCount());
        // The map has one child, tagged with its Marker, and the latitude must match exactly
        // (delta 0).
        assertEquals(40.34015, ((Marker) map.getChildAt(0).getTag()).getPosition().latitude, 0);

        click(a, R.id.ll_more);
        assertEquals("1001", opened(a, FeatureActivity.class).getStringExtra("merchantId"));
        click(a, R.id.ib_boss_head);
        assertEquals("1001", opened(a, ManagerActivity.class).getStringExtra("merchantId"));
        // performClick returns true only if a listener ran; the fifth label child opens the
        // experience page with labelId e003.
        assertTrue(((ViewGroup) v(a, R.id.ll_tips_container)).getChildAt(4).performClick());
        assertEquals("e003", opened(a, ExperienceActivity.class).getStringExtra("labelId"));
        assertTrue(around.getChildAt(1).performClick());
        Intent m = opened(a, MapActivity.class);
        // The map page gets both nearby spots as a list and the tapped one, 怀柔水库, as pos.
        assertEquals(2, m.getParcelableArrayListExtra("list").size());
        assertEquals("怀柔水库", ((PosModel) m.getParcelableExtra("pos")).title);
        click(a, R.id.rl_call);
        dialDone(a, "010-61000000");
        click(a, R.id.iv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        click(a, R.id.rl_go);
        Intent geo = dialogRow(a, MapDialog.class, R.id.ll_other);
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI is built from the farm's latitude and longitude, with its address as the
        // query.
        assertEquals("geo:40.34015,116.56359?q=怀柔区山里村10号", geo.getDataString());
    }

    @Test
    public void facilitiesAndNotices() {
        DetailActivity a = detail("1001");
        ViewGroup tips = v(a, R.id.ll_tips_container);
        // six labels: the first four, named from the farmLabel options, and "more"
        assertEquals(Arrays.asList("特色住宿", "农家美食", "田园生活", "休闲垂钓"), visibleTexts(tips, R.id.tv_feature_name));
        assertEquals(View.VISIBLE, v(a, R.id.ll_more).getVisibility());
        ViewGroup notices = v(a, R.id.ll_notice);
        // Collapsed, two of the four notices are visible; the toggle shows all four and then
        // collapses back to two.
        assertEquals(Arrays.asList("周一至周四入住八折", "十人以上团餐赠送烤全羊"), visibleTexts(notices, R.id.tv_notice_content));
        assertEquals("查看更多", text(a, R.id.tv_notice_show_more));
        click(a, R.id.ll_notice_showmore);
        assertEquals(4, visibleTexts(notices, R.id.tv_notice_content).size());
        assertEquals("收起", text(a, R.id.tv_notice_show_more));
        click(a, R.id.ll_notice_showmore);
        assertEquals(2, visibleTexts(notices, R.id.tv_notice_content).size());
        assertEquals("查看更多", text(a, R.id.tv_notice_show_more));

        // one label, one notice: no "more", no toggle; 1003 has no notices and no spots around
        DetailActivity b = detail("1004");
        assertEquals(1, visibleTexts(v(b, R.id.ll_tips_container), R.id.tv_feature_name).size());
        assertEquals(View.GONE, v(b, R.id.ll_more).getVisibility());
        assertEquals(1, visibleTexts(v(b, R.id.ll_notice), R.id.tv_notice_content).size());
        assertEquals(View.GONE, v(b, R.id.ll_notice_showmore).getVisibility());
        DetailActivity c = detail("1003");
        assertEquals(View.GONE, v(c, R.id.ll_notice).getVisibility());
        assertEquals(View.GONE, v(c, R.id.hsv_around).getVisibility());
    }

    @Test
    public void collectNeedsLoginThenToggles() {
        DetailActivity a = detail("1002");
        click(a, R.id.iv_fav);
        // Tapping collect without a login starts another screen, which logIn completes before the
        // page is reopened.
        logIn(waitStarted(a));
        // the seeded user collects 1002: a fresh page shows it, a tap uncollects it
        DetailActivity b = detail("1002");
        ImageView fav = v(b, R.id.iv_fav);
        assertEquals(R.mipmap.heartred, res(fav));
        click(b, R.id.iv_fav);
        waitFor("uncollected", () -> res(fav) != R.mipmap.heartred);
        // A freshly opened page shows the same state, so the toggle did not change only b's view.
        assertTrue(res(v(detail("1002"), R.id.iv_fav)) != R.mipmap.heartred);
        click(b, R.id.iv_fav);
        waitFor("collected", () -> res(fav) == R.mipmap.heartred);
        assertEquals(R.mipmap.heartred, res(v(detail("1002"), R.id.iv_fav)));
    }

    @Test
    public void emptyOrUnknownIdShowsTheEmptyView() {
        // An empty id fails at once without a request; the unknown id 9999 shows the empty view
        // only after the load answers.
        DetailActivity a = open(DetailActivity.class, "url", "");
        assertEquals(View.VISIBLE, v(a, R.id.el_empty).getVisibility());
        assertEquals("页面错误", toast());
        DetailActivity b = open(DetailActivity.class, "url", "9999");
        waitFor("error", () -> v(b, R.id.el_empty).getVisibility() == View.VISIBLE);
        assertEquals("农家院不存在", toast());
    }

    @Test
    public void leavingTheDetailPageReleasesItsMapAndPanorama() {
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("url", "1001")).setup();
        waitText(c.get(), R.id.tv_merchant_name);
        // No assertions follow, so the test passes as long as pause, stop and destroy run without
        // throwing.
        c.pause().stop().destroy();
    }
}
