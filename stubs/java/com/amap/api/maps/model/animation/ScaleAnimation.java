// Stand-in for the AMap SDK's ScaleAnimation: scales the marker's view about its bottom centre
// (the point the marker stands on) from one size to another.
package com.amap.api.maps.model.animation;

import android.view.View;

public class ScaleAnimation extends Animation {
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void apply(View target, float fraction) {
        target.setPivotX(target.getWidth() / 2f);
        target.setPivotY(target.getHeight());
        target.setScaleX(fromX + (toX - fromX) * fraction);
        target.setScaleY(fromY + (toY - fromY) * fraction);
    }

    @Override
    protected void reset(View target) {
        target.setScaleX(1f);
        target.setScaleY(1f);
    }
}
