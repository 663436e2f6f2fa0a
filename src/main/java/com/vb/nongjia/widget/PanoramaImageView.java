/*
 * Draws its drawable centre-cropped and shifts the drawing by a fraction of the cropped-off
 * overflow, set by the progress values a GyroscopeObserver pushes through updateProgress. The view
 * adds itself to the observer in setGyroscopeObserver and on attach, and removes itself on detach
 * or when the observer is replaced, so a detached view stops getting updates.
 */
package com.vb.nongjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image centre-cropped and pans over the cropped-off part as the device turns, driven by
 * a GyroscopeObserver. A wide image pans sideways, a tall one up and down.
 */
public class PanoramaImageView extends ImageView {

    private GyroscopeObserver mGyroscopeObserver;
    /**
     * From -1 (one edge) to 1 (the other edge); 0 is the centre.
     */
    private float mProgressX;
    private float mProgressY;

    public PanoramaImageView(Context context) {
        this(context, null);
    }

    public PanoramaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanoramaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setGyroscopeObserver(GyroscopeObserver observer) {
        // Leaving the old observer's list first keeps the view from getting updates from two
        // observers; passing null detaches it from any observer.
        if (mGyroscopeObserver != null) {
            mGyroscopeObserver.removePanoramaImageView(this);
        }
        mGyroscopeObserver = observer;
        if (observer != null) {
            observer.addPanoramaImageView(this);
        }
    }

    void updateProgress(float progressX, float progressY) {
        mProgressX = progressX;
        mProgressY = progressY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, no room, or no intrinsic size there is nothing to pan, so the plain
        // ImageView drawing runs (a ColorDrawable, for one, reports -1).
        if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios without dividing. Example: a 2000x1000 image in a 500x500 view
        // gives 2000*500 > 1000*500; scaled to height 500 it is 1000 wide, so the overflow is 500
        // and dx = 250 * progressX, and progress 1 moves it a full half-overflow, to the edge.
        if (dw * h > dh * w) {
            // Scaled to the view's height; the sides overflow.
            dx = (dw * h / dh - w) / 2 * mProgressX;
        } else {
            // The tall case uses the vertical overflow; with equal ratios the overflow is 0, so
            // nothing moves.
            dy = (dh * w / dw - h) / 2 * mProgressY;
        }
        // save and restore keep the translation from affecting whatever draws on the canvas after
        // this view.
        canvas.save();
        canvas.translate(dx, dy);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mGyroscopeObserver != null) {
            mGyroscopeObserver.addPanoramaImageView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mGyroscopeObserver != null) {
            mGyroscopeObserver.removePanoramaImageView(this);
        }
        super.onDetachedFromWindow();
    }
}
