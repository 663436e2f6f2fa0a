// Stand-in for the AMap SDK's Marker: one icon on the stand-in MapView, shown by an ImageView that
// the map places at the marker's position.
package com.amap.api.maps.model;

import android.widget.ImageView;

import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private final ImageView view;
    private final LatLng position;
    private Object object;
    private Animation animation;

    public Marker(ImageView view, LatLng position, BitmapDescriptor icon) {
        this.view = view;
        this.position = position;
        setIcon(icon);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setImageBitmap(icon == null ? null : icon.getBitmap());
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        if (animation != null) {
            animation.start(view);
        }
    }
}
