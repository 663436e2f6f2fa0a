/*
 * Tests for the manager screen, which is opened by merchant id. One test checks the person's
 * texts, that the show-more row is hidden for a short intro, and the pager of the manager's farms.
 * The other drives a long intro through expand, collapse and expand again. Heights are compared
 * across taps, so these checks rely on layout having run.
 */
package com.vb.nongjia.farm;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.vb.nongjia.R;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.ui.ManagerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ManagerJobTest extends FarmTest {

    static ManagerActivity manager(String merchantId) {
        ManagerActivity a = open(ManagerActivity.class, "merchantId", merchantId);
        waitText(a, R.id.tv_manager_name);
        return a;
    }

    @Test
    public void managerShowsThePersonAndFarms() {
        ManagerActivity a = manager("1001");
        assertEquals("李春生", text(a, R.id.tv_manager_name));
        assertEquals("怀柔山里人家老板娘", text(a, R.id.tv_manager_descrip));
        assertEquals("收藏3", text(a, R.id.tv_manager_fav));
        assertEquals("点赞240", text(a, R.id.tv_manager_zan));
        assertTrue(text(a, R.id.tv_manager_info).startsWith("土生土长的怀柔区人"));
        assertEquals(View.GONE, v(a, R.id.ll_showmore).getVisibility());
        ViewPager pager = v(a, R.id.vp_nongjia);
        assertEquals(3, pager.getAdapter().getCount());
        // Only pages the ViewPager has created are its children, so the card is found by its
        // title. If it is not among them, second stays null and the click throws.
        View second = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("密云溪水人家".equals(text(pager.getChildAt(i), R.id.tv_card_title))) {
                second = pager.getChildAt(i);
            }
        }
        assertTrue(second.performClick());
        // The farm id reaches the detail screen under the key url.
        assertEquals("1002", opened(a, DetailActivity.class).getStringExtra("url"));
    }

    @Test
    public void longIntroExpandsAndCollapses() {
        // 1043's manager has six paragraphs: more than the four lines shown
        ManagerActivity a = manager("1043");
        TextView info = v(a, R.id.tv_manager_info);
        assertEquals(View.VISIBLE, v(a, R.id.ll_showmore).getVisibility());
        // small is the collapsed height, taken before any tap so that later collapses can be
        // compared with it exactly.
        int small = info.getHeight();
        click(a, R.id.ll_showmore);
        assertEquals("收起", text(a, R.id.tv_show_more));
        waitFor("expanded", () -> info.getHeight() > small);
        // Lets the expansion finish, so big is the full height and not a height caught midway.
        settle();
        int big = info.getHeight();
        assertEquals(6, info.getLineCount());
        click(a, R.id.ll_showmore);
        assertEquals("了解更多", text(a, R.id.tv_show_more));
        // Collapsing must return to the exact starting height, and expanding again must reach the
        // exact expanded height.
        waitFor("collapsed", () -> info.getHeight() == small);
        click(a, R.id.ll_showmore);
        waitFor("expanded again", () -> info.getHeight() == big);
    }
}
