/*
 * Shows a list of places on an AMap map and lets the user pick one. Each PosModel from the intent
 * becomes a marker that carries its model, and the one equal to the passed "pos" is highlighted
 * first. Picking a marker updates curModel and the name and address bar, plays a scale animation
 * on the marker and moves the camera to it. The navigation button opens a MapDialog for whatever
 * curModel holds at that moment. The activity forwards its lifecycle calls to the MapView,
 * starting with onCreate in initData before the map object is read.
 */
package com.vb.nongjia.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.PosModel;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.widget.MapDialog;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends AppBaseActivity {
    @BindView(R.id.tv_name)
    TextView     mTvName;
    @BindView(R.id.tv_address)
    TextView     mTvAddress;
    @BindView(R.id.ib_nav)
    ImageButton  mIbNav;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.map)
    MapView      mMap;
    @BindView(R.id.tb_back)
    ImageView    mTbBack;
    @BindView(R.id.tb_title)
    TextView     mTbTitle;
    @BindView(R.id.toolbar)
    FrameLayout  mToolbar;
    private ArrayList<PosModel> models;
    /**
     * Every marker added in init, in intent order; updateMarkers walks this list to reset icons.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    /**
     * Place shown in the bottom bar and used by the navigation button. It starts as the "pos"
     * extra and changes on each marker click.
     */
    private PosModel     curModel;
    private AMap     aMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The MapView must receive onCreate before getMap is called on it, so this call comes
        // first.
        mMap.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMap.getMap();
        }
        initHeadView();
        initMapUi();
        init();
    }

    private void init() {
        // If no list item equals the "pos" extra, nothing is highlighted and the bottom bar texts
        // stay unset until a marker is clicked.
        models = getIntent().getParcelableArrayListExtra("list");
        curModel = getIntent().getParcelableExtra("pos");
        for (PosModel model : models) {
            Marker marker = aMap.addMarker(createMarker(model));
            // Attaching the model lets the click listener and scaleMarker recover which place the
            // marker stands for.
            marker.setObject(model);
            mMarkerList.add(marker);
            if (model.equals(curModel)) {
                mTvName.setText(curModel.title);
                mTvAddress.setText(curModel.address);
                scaleMarker(marker);
            }
        }
        mIbNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapDialog mapDialog = new MapDialog(MapActivity.this);
                mapDialog.show(curModel.lat, curModel.lng, curModel.address);
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                PosModel posModel = (PosModel) marker.getObject();
                curModel = posModel;
                mTvName.setText(posModel.title);
                mTvAddress.setText(posModel.address);
                scaleMarker(marker);
                // Returning true consumes the click, so AMap's default marker-click handling does
                // not also run.
                return true;
            }
        });
    }

    private void anim(PosModel model) {
        // Zoom level 18, centred on the place.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(model.lat, model.lng), 18));
    }

    /**
     * Gives every marker the plain icon again, so no earlier pick stays altered.
     */
    private void updateMarkers() {
        if(!Kits.Empty.check(mMarkerList)) {
            for (Marker marker : mMarkerList) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                                                                               R.mipmap.icon_map)));
            }
        }
    }

    /**
     * Highlights one marker. It resets all icons, plays a 300 ms decelerating scale from 1 to 1.4
     * on both axes, and sets this marker's icon again when the scale ends. Then it moves the
     * camera to the marker's place.
     */
    private void scaleMarker(final Marker marker) {
        updateMarkers();
        Animation animation = new ScaleAnimation(1, 1.4f, 1, 1.4f);
        animation.setDuration(300L);
        animation.setInterpolator(new DecelerateInterpolator());
        marker.setAnimation(animation);
        marker.startAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                                                                               R.mipmap.icon_map)));
            }
        });
        anim((PosModel) marker.getObject());
    }

    private void initHeadView() {
        mTbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.back(MapActivity.this);
            }
        });
        mTbTitle.setText("地图");

    }

    private void initMapUi() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//缩放按钮
        uiSettings.setCompassEnabled(false);//指南针
        uiSettings.setScaleControlsEnabled(false);//比例尺
        uiSettings.setMyLocationButtonEnabled(false);//关闭定位按钮
        aMap.setMyLocationEnabled(false);
    }

    private MarkerOptions createMarker(PosModel model) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(model.lat, model.lng));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                                                                           R.mipmap.icon_map)));
        return markerOptions;
    }

    @Override
    protected void onDestroy() {
        // Before super, which releases the bound views.
        mMap.onDestroy();
        super.onDestroy();
    }

    /**
     * Resume and pause are forwarded to the MapView so the map runs only while the activity is in
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    public Object newP() {
        return null;
    }
}
