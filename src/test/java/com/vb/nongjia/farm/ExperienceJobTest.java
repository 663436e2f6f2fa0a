/*
 * Robolectric tests for the experience screen, which is opened by a label id. They check the
 * merchant header, the picture pager with its page indicator, and the call, share and head
 * buttons. They also check the praise toggle, which first sends a signed-out user to login, and
 * the toast shown for an unknown id. Reads of the farm's counters go through FeatureJobTest's
 * helpers, so these checks depend on the same seeded server data as that class.
 */
package com.vb.nongjia.farm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vb.nongjia.R;
import com.vb.nongjia.ui.ExperienceActivity;
import com.vb.nongjia.ui.ManagerActivity;
import com.vb.nongjia.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExperienceJobTest extends FarmTest {

    /**
     * Returns only once the merchant name has text, so the header reads that follow see loaded
     * values rather than empty views.
     */
    static ExperienceActivity experience(String labelId) {
        ExperienceActivity a = open(ExperienceActivity.class, "labelId", labelId);
        waitText(a, R.id.tv_merchant_name);
        return a;
    }

    /** The page text and the alpha of the left and right arrows. */
    static String page(ExperienceActivity a) {
        // d[0] and d[2] are the left and right compound drawables. On the first page the result
        // reads "1/3 0 255 …", with the left arrow hidden, and on the last page the two alphas
        // swap.
        Drawable[] d = ((TextView) v(a, R.id.tv_page_indicator)).getCompoundDrawables();
        return text(a, R.id.tv_page_indicator) + " " + d[0].getAlpha() + " " + d[2].getAlpha() + " " + text(a, R.id.tv_intro);
    }

    @Test
    public void experienceShowsItsPicturesAndActs() {
        ExperienceActivity a = experience("e002");
        assertEquals("怀柔山里人家", text(a, R.id.tv_merchant_name));
        assertEquals("老板娘:李春生", text(a, R.id.tv_laoban_name));
        assertEquals("农家美食", text(a, R.id.tv_anim));
        ViewPager pager = v(a, R.id.pager_bg);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3 0 255 第1张：院子里的早晨", page(a));
        // Going forward to the end and then back to page 0 checks that the arrows and intro are
        // recomputed on each page change, not set once.
        pager.setCurrentItem(1);
        assertEquals("2/3 255 255 第2张：主人家的拿手菜", page(a));
        pager.setCurrentItem(2);
        assertEquals("3/3 255 0 第3张：傍晚的山景", page(a));
        pager.setCurrentItem(0);
        assertEquals("1/3 0 255 第1张：院子里的早晨", page(a));

        click(a, R.id.ib_call);
        dialDone(a, "010-61000000");
        click(a, R.id.iv_share);
        // The QQ row starts a chooser, so the real send intent, with its text and picture clip, is
        // read from the chooser's EXTRA_INTENT.
        Intent send = dialogRow(a, ShareDialog.class, R.id.ll_qq).getParcelableExtra(Intent.EXTRA_INTENT);
        String sent = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.startsWith("怀柔山里人家·农家美食\n") && sent.endsWith("/h5/merchant/1001"));
        assertEquals(Uri.parse("https://images.example/nongjia/exp/e002.jpg"), send.getClipData().getItemAt(0).getUri());
        click(a, R.id.ib_head);
        assertEquals("1001", opened(a, ManagerActivity.class).getStringExtra("merchantId"));

        // the visit is counted: the farm's features show 124 + 1
        waitFor("visit", () -> "125".equals(text(FeatureJobTest.cell(FeatureJobTest.features("1001"), 1), R.id.tv_watch)));
    }

    @Test
    public void praiseNeedsLoginThenToggles() {
        // Signed out, the praise tap opens the login screen instead of praising.
        ExperienceActivity a = experience("e001");
        click(a, R.id.iv_zan);
        logIn(waitStarted(a));
        // A fresh screen is opened after login, so the praise state is read as loaded for the
        // signed-in user.
        ExperienceActivity b = experience("e001");
        ImageView zan = v(b, R.id.iv_zan);
        assertEquals(R.mipmap.merchant_zanbai, res(zan));
        click(b, R.id.iv_zan);
        waitFor("praised", () -> res(zan) == R.mipmap.merchant_zan);
        // Reopening the screen checks that the praise was stored by the server, not only drawn on
        // the current screen.
        assertEquals(R.mipmap.merchant_zan, res(v(experience("e001"), R.id.iv_zan)));
        // 15 is the farm's praise count while e001 is praised, read from the first feature cell.
        assertEquals("15", text(FeatureJobTest.cell(FeatureJobTest.features("1001"), 0), R.id.tv_zan));
        click(b, R.id.iv_zan);
        waitFor("unpraised", () -> res(zan) == R.mipmap.merchant_zanbai);
        assertEquals(R.mipmap.merchant_zanbai, res(v(experience("e001"), R.id.iv_zan)));
    }

    @Test
    public void unknownExperienceIsToasted() {
        open(ExperienceActivity.class, "labelId", "e999");
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("体验不存在", toast());
    }
}
