/*
 * Tests for a farm's feature list. features() opens the list by merchant id and waits for the
 * count line, and cell() returns one row of its container. ExperienceJobTest reuses both helpers
 * to read the visit and praise counters that its own actions change.
 */
package com.vb.nongjia.farm;

import android.view.View;
import android.view.ViewGroup;

import com.vb.nongjia.R;
import com.vb.nongjia.ui.ExperienceActivity;
import com.vb.nongjia.ui.FeatureActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeatureJobTest extends FarmTest {

    static FeatureActivity features(String merchantId) {
        FeatureActivity a = open(FeatureActivity.class, "merchantId", merchantId);
        waitText(a, R.id.tv_feature_num);
        return a;
    }

    static View cell(FeatureActivity a, int i) {
        return ((ViewGroup) v(a, R.id.ll_container)).getChildAt(i);
    }

    @Test
    public void featuresListTheTipsAndOpenThem() {
        FeatureActivity a = features("1001");
        assertEquals("“全部特色”共6个", text(a, R.id.tv_feature_num));
        assertEquals(6, ((ViewGroup) v(a, R.id.ll_container)).getChildCount());
        assertEquals("李春生", text(a, R.id.tv_laoban_name));
        assertEquals("怀柔山里人家", text(a, R.id.tv_merchant_name));
        View c = cell(a, 1);
        assertEquals("农家美食", text(c, R.id.tv_feature));
        assertEquals("124", text(c, R.id.tv_watch));
        assertEquals("25", text(c, R.id.tv_zan));
        // The expected date is formatted with the JVM's default time zone, so the day shown can
        // differ between machines near midnight.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(1704549600000L)), text(c, R.id.tv_date));
        assertEquals("怀柔山里人家的农家美食：柴火灶上炖了一下午的鱼", text(c, R.id.tv_title));
        assertEquals("手工体验", text(cell(a, 5), R.id.tv_feature));
        // Tapping the second cell opens the experience with label e002, the one whose visits
        // ExperienceJobTest counts.
        assertTrue(c.performClick());
        assertEquals("e002", opened(a, ExperienceActivity.class).getStringExtra("labelId"));
        click(a, R.id.ib_call);
        dialDone(a, "010-61000000");
    }
}
