/*
 * Tests for the share and navigation sheets of a farm's detail screen. farm() opens a farm by id
 * and waits for its name, and open() taps a button and returns the dialog it showed. choose() taps
 * a row, runs the main looper so the sheet's dismissal takes effect, and returns what the activity
 * started. The share test checks each share row and the platform names logged under tag sss. The
 * map test checks that the navigation rows follow which map apps are installed.
 */
package com.vb.nongjia.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.R;
import com.vb.nongjia.ui.DetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SheetsTest extends AppTestBase {
    static final String FARM = "https://nongjia.company.example/h5/merchant/1001";
    static final String PLACE = "怀柔区山里村10号";

    static DetailActivity farm(String id) {
        return start(DetailActivity.class, new Intent().putExtra("url", id));
    }

    static DetailActivity farm() {
        DetailActivity a = farm("1001");
        // The name appearing means the farm has loaded, which the share text and map coordinates
        // need.
        waitFor("farm 1001", () -> ((TextView) a.findViewById(R.id.tv_merchant_name)).getText().length() > 0);
        return a;
    }

    static Dialog open(Activity a, int opener) {
        a.findViewById(opener).performClick();
        // The dialog shown last is taken to be the sheet that the tap opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** Clicks a row of the sheet; the sheet is gone after; what it started, or null. */
    static Intent choose(Activity a, Dialog sheet, int row) {
        sheet.findViewById(row).performClick();
        // Work posted to the main looper, such as dismissing the sheet, runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        // Returns null when the row started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent sent(Activity a, int row) {
        Intent chooser = choose(a, open(a, R.id.iv_share), row);
        // Sharing goes through a chooser, and the send intent sits in the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    static Uri picture(Intent send) {
        return send.getClipData().getItemAt(0).getUri();
    }

    static String map(Activity a, int row) {
        return choose(a, open(a, R.id.rl_go), row).getData().toString();
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registers the package with the shadow package manager, so lookups for it succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void eachShareRowSharesTheFarmPage() {
        DetailActivity a = farm();
        for (int row : new int[]{R.id.ll_wx, R.id.ll_friendcircle, R.id.ll_qq, R.id.ll_qqzone}) {
            Intent send = sent(a, row);
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            assertEquals("怀柔山里人家", send.getStringExtra(Intent.EXTRA_SUBJECT));
            // The text is the farm name, then an intro cut short with an ellipsis, then the farm
            // page link on its own line.
            assertTrue(text, text.startsWith("怀柔山里人家\n怀柔山里人家坐落在怀柔区的山脚下") && text.endsWith("…\n" + FARM));
            assertEquals(Uri.parse("https://images.example/nongjia/farm/1001.jpg"), picture(send));
        }
        StringBuilder platforms = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sss")) {
            platforms.append(item.msg).append(' ');
        }
        // Each row logs its platform name once, in the order the rows were tapped.
        assertEquals("WEIXIN WEIXIN_CIRCLE QQ QZONE ", platforms.toString());
    }

    @Test
    public void mapSheetRowsFollowInstalledAppsAndNoPlaceOpensNothing() {
        // Farm 9999 fails to load, which leaves no place to navigate to.
        DetailActivity failed = farm("9999");
        waitFor("error", () -> failed.findViewById(R.id.el_empty).getVisibility() == View.VISIBLE);
        Dialog sheet = open(failed, R.id.rl_go);
        for (int row : new int[]{R.id.ll_amap, R.id.ll_baidu, R.id.ll_tencent}) {
            // No map app is installed yet, so all three app rows are hidden.
            assertEquals(View.GONE, sheet.findViewById(row).getVisibility());
        }
        // With no place loaded, the other-apps row starts nothing.
        assertNull(choose(failed, sheet, R.id.ll_other));

        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        install("com.tencent.map");
        // The packages are installed before this screen and its sheet are opened.
        DetailActivity a = farm();
        sheet = open(a, R.id.rl_go);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_amap).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_baidu).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_tencent).getVisibility());
        // Each app gets its own URI that carries the same place and the coordinates
        // 40.34015,116.56359 in a different parameter layout.
        assertEquals("baidumap://map/marker?location=40.34015,116.56359&title=" + PLACE + "&content=" + PLACE
                + "&traffic=on&coord_type=gcj02", choose(a, sheet, R.id.ll_baidu).getData().toString());
        assertEquals("qqmap://map/routeplan?type=drive&from=&to=" + PLACE + "&tocoord=40.34015,116.56359&policy=2&referer=trydriver",
                map(a, R.id.ll_tencent));
        assertEquals("androidamap://viewMap?sourceApplication=appengine&poiname=" + PLACE + "&lat=40.34015&lon=116.56359&dev=0",
                map(a, R.id.ll_amap));
    }
}
