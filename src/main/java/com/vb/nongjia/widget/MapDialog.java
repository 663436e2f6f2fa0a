/*
 * Shows a full-width chooser of map apps and hands a stored location to the one the user taps.
 * Callers pass coordinates and a place title through show(double, double, String), which stores
 * them in lat, lng and title before the dialog opens. onCreate binds the four rows, hides each app
 * row whose package is not installed, and sizes the window. A row click dismisses the dialog and,
 * unless both coordinates are zero, builds an app-specific URI from the stored fields and starts
 * an activity for it.
 */
package com.vb.nongjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vb.appmvp.kit.Kits;
import com.vb.nongjia.R;

import java.net.URISyntaxException;

public class MapDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for package lookups, the window size query and each startActivity call.
     */
    private Context mContext;
    LinearLayout mLLAmap;
    LinearLayout mLLBaidu;
    LinearLayout mLLTencent;
    LinearLayout mLLOther;

    ImageView mIvAmap;
    ImageView mIvBaidu;
    ImageView mIvTencent;
    ImageView mIvOther;

    /**
     * Target location set by show(double, double, String); both coordinates stay 0 until then,
     * which onClick treats as no location.
     */
    double lat;
    double lng;
    String title;

    public MapDialog(Context context) {
        super(context, R.style.ShareDialogTheme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout_map);
        mLLAmap = findViewById(R.id.ll_amap);
        mLLBaidu = findViewById(R.id.ll_baidu);
        mLLTencent = findViewById(R.id.ll_tencent);
        mLLOther = findViewById(R.id.ll_other);

        mIvAmap = findViewById(R.id.iv_amap);
        mIvBaidu = findViewById(R.id.iv_baidu);
        mIvTencent = findViewById(R.id.iv_tencent);
        mIvOther = findViewById(R.id.iv_other);

        mLLAmap.setOnClickListener(this);
        mLLBaidu.setOnClickListener(this);
        mLLTencent.setOnClickListener(this);
        mLLOther.setOnClickListener(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Runs after the findViewById calls so the rows and icons it changes are already bound.
        checkExsits();
        setViewLocation();
    }

    /**
     * Each of the three app rows is hidden with GONE when its hard-coded package is not installed;
     * otherwise its icon is replaced by that app's own icon. The fourth row is never touched here,
     * so it always stays visible.
     */
    private void checkExsits() {
        if (!Kits.Package.checkApkExist(mContext, "com.autonavi.minimap")) {
            mLLAmap.setVisibility(View.GONE);
        } else {
            mIvAmap.setImageDrawable(Kits.Package.getAppIcon(mContext, "com.autonavi.minimap"));
        }

        if (!Kits.Package.checkApkExist(mContext, "com.baidu.BaiduMap")) {
            mLLBaidu.setVisibility(View.GONE);
        } else {
            mIvBaidu.setImageDrawable(Kits.Package.getAppIcon(mContext, "com.baidu.BaiduMap"));
        }

        if (!Kits.Package.checkApkExist(mContext, "com.tencent.map")) {
            mLLTencent.setVisibility(View.GONE);
        } else {
            mIvTencent.setImageDrawable(Kits.Package.getAppIcon(mContext, "com.tencent.map"));
        }
    }

    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;// 手机屏幕的高度

        // The window spans the full width, wraps its content height and gets y equal to the screen
        // height in pixels, e.g. 1920 on a 1080x1920 screen; onWindowAttributesChanged applies the
        // edited params.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = height;// 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
        onWindowAttributesChanged(lp);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first so every tap closes the dialog, even when no app is launched
        // below.
        dismiss();

        // Exactly (0, 0) is read as unset, so after a plain show() without coordinates a tap only
        // closes the dialog.
        if (lat == 0 && lng == 0) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_amap:
                amap();
                break;
            case R.id.ll_baidu:
                baidu();
                break;
            case R.id.ll_tencent:
                tencent();
                break;
            case R.id.ll_other:
                other();
                break;
        }
    }

    /**
     * Fills the fields read by the URI builders before showing, so clicks use this location.
     */
    public void show(double lat, double lon, String title) {
        this.lat = lat;
        this.lng = lon;
        this.title = title;
        show();
    }

    public void amap() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Values are joined by plain string concatenation, e.g. title Farm, lat 30.5, lng 114.3
        // gives poiname=Farm&lat=30.5&lon=114.3&dev=0.
        String url = "androidamap://viewMap?sourceApplication=appengine&poiname="
                + title + "&lat="
                + lat + "&lon="
                + lng
                + "&dev=0";
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    public void baidu() {
        // Marks the spot with location=lat,lng, uses the title for both title and content, and
        // declares gcj02 as the coordinate type; the intent carries only this data URI.
        String url = "baidumap://map/marker?location="
                + lat + "," + lng
                + "&title="
                + title
                + "&content="
                + title
                + "&traffic=on&coord_type=gcj02";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    public void tencent() {
        // Asks for a driving route with an empty from, the title as destination name and
        // tocoord=lat,lng.
        StringBuffer stringBuffer = new StringBuffer(
                "qqmap://map/routeplan?type=drive")
                .append("&from=")
                .append("&to=")
                .append(title)
                .append("&tocoord=")
                .append(lat)
                .append(",")
                .append(lng)
                .append("&policy=2")
                .append("&referer=trydriver");
        try {
            // Intent.getIntent parses the URI string into an intent; a URISyntaxException is
            // caught and only printed, so nothing starts.
            Intent intent = Intent.getIntent(stringBuffer.toString());
            mContext.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void other() {
        try {
            // Standard geo: URI with the title as query, e.g. geo:30.5,114.3?q=Farm; any exception
            // here, including no app handling it, is printed instead of thrown.
            Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + title);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
