// Stand-in for the AMap SDK's MapView: a plain view with no map tiles. Each added marker's icon is
// placed where its point falls relative to the camera's centre (Web Mercator at the camera's zoom,
// 256 dp per world at zoom 0), standing on that point; tapping an icon reports its marker. Until
// the camera is moved it centres on the first marker. The lifecycle calls hold no native state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class MapView extends FrameLayout {
    private static final float WORLD_DP_AT_ZOOM_0 = 256f;

    private final AMap map;
    private LatLng center;
    private float zoom = 10f;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFECE8DF);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    void moveCamera(LatLng target, float zoom) {
        this.center = target;
        this.zoom = zoom;
        requestLayout();
    }

    Marker addMarker(MarkerOptions options) {
        ImageView icon = new ImageView(getContext());
        final Marker marker = new Marker(icon, options.getPosition(), options.getIcon());
        icon.setTag(marker);
        icon.setOnClickListener(v -> map.onMarkerTapped(marker));
        if (center == null) {
            center = options.getPosition();
        }
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return marker;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (center == null) {
            return;
        }
        double world = WORLD_DP_AT_ZOOM_0 * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
        double cx = projectX(center, world);
        double cy = projectY(center, world);
        int halfW = (right - left) / 2;
        int halfH = (bottom - top) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof Marker)) {
                continue;
            }
            LatLng p = ((Marker) child.getTag()).getPosition();
            if (p == null) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int l = (int) Math.round(halfW + projectX(p, world) - cx) - w / 2;
            int t = (int) Math.round(halfH + projectY(p, world) - cy) - h;
            child.layout(l, t, l + w, t + h);
        }
    }

    private static double projectX(LatLng p, double world) {
        return (p.longitude + 180d) / 360d * world;
    }

    private static double projectY(LatLng p, double world) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
