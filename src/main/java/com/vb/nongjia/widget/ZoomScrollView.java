/*
 * Takes the first child of its content as the zoom view when inflated. On a downward drag at
 * scroll offset 0, it raises that view's layout height by half the drag, capped at half its
 * starting height, and consumes those moves. Release or cancel animates the height back over 200
 * ms, then puts back the layout height value the view had before the drag. mZooming marks a drag
 * in progress; mStartY, mZoomViewHeight and mZoomViewLpHeight are captured when it starts.
 */
package com.vb.nongjia.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose header (the first view inside its content) stretches when the user pulls
 * down at the top, and springs back on release.
 */
public class ZoomScrollView extends ScrollView {

    /**
     * The drag moves the header by half the finger's travel, up to half the header's height.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_STRETCH = 0.5f;

    private View mZoomView;
    private int mZoomViewHeight;
    private int mZoomViewLpHeight;
    private float mStartY;
    private boolean mZooming;

    public ZoomScrollView(Context context) {
        this(context, null);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the edge glow that the same pull at the top would otherwise show.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the content is not a ViewGroup or has no children, mZoomView stays null and every
        // touch goes straight to ScrollView.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                mZoomView = content.getChildAt(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (!mZooming) {
                        // Zooming starts only at scroll offset 0 and after the header has been
                        // laid out; otherwise the move scrolls as usual.
                        if (getScrollY() != 0 || mZoomView.getHeight() == 0) {
                            break;
                        }
                        mZooming = true;
                        // The first move that qualifies becomes the start point, so the stretch is
                        // measured from there and not from ACTION_DOWN.
                        mStartY = ev.getY();
                        mZoomViewHeight = mZoomView.getHeight();
                        mZoomViewLpHeight = mZoomView.getLayoutParams().height;
                    }
                    // Example: header 400 px, finger 300 px below start: stretch 150, cap 200,
                    // height 550. At 500 px the stretch is 250, capped to 200, giving height 600.
                    int stretch = (int) ((ev.getY() - mStartY) * DRAG_RATE);
                    if (stretch <= 0) {
                        // Pushing up again hands the gesture back to normal scrolling.
                        setZoomHeight(mZoomViewHeight);
                        // The saved layout value goes back at once, and the move falls through to
                        // ScrollView.
                        restoreLayoutHeight();
                        mZooming = false;
                        break;
                    }
                    // Returning true consumes the move, so the ScrollView does not also scroll
                    // while the header stretches.
                    setZoomHeight(mZoomViewHeight + Math.min(stretch, (int) (mZoomViewHeight * MAX_STRETCH)));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release with no zoom in progress goes to ScrollView, so its normal fling
                    // on release still runs.
                    if (mZooming) {
                        mZooming = false;
                        springBack();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = height;
        mZoomView.setLayoutParams(lp);
    }

    private void restoreLayoutHeight() {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = mZoomViewLpHeight;
        mZoomView.setLayoutParams(lp);
    }

    private void springBack() {
        // Starts from the height on screen, the stretched one from the last layout pass.
        ValueAnimator animator = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomViewHeight);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> setZoomHeight((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps the pixel height back to the layout value captured at the start of the
                // drag.
                restoreLayoutHeight();
            }
        });
        animator.start();
    }
}
