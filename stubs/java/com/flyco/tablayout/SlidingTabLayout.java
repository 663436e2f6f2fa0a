// Stand-in for FlycoTabLayout's SlidingTabLayout: a scrollable row of tabs titled from the
// ViewPager adapter's page titles. It follows the pager (the selected tab is coloured, underlined
// and scrolled into view) and a tap on a tab selects its page.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private final int selectedColor;
    private final int indicatorHeight;
    private ViewPager viewPager;
    private int currentTab;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The colours here come from the theme's colorPrimary or fixed values. This stub reads
        // none of the tl_ attributes from the layout, unlike FlycoTabLayout, which styles its tabs
        // from them.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        selectedColor = a.getColor(0, Color.BLACK);
        a.recycle();
        indicatorHeight = dp(2);
        indicatorPaint.setColor(selectedColor);
    }

    /**
     * A pager with a null adapter just gives an empty row here, unlike FlycoTabLayout, whose
     * setViewPager throws IllegalStateException when the pager or its adapter is null.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setCurrentTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        select(index);
    }

    /** Rebuilds the tabs from the pager adapter's current pages. */
    public void notifyDataSetChanged() {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), 0, dp(12), 0);
            final int page = i;
            tab.setOnClickListener(v -> setCurrentTab(page));
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void select(int index) {
        currentTab = index;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == index ? selectedColor : UNSELECTED_COLOR);
        }
        final View tab = strip.getChildAt(index);
        if (tab != null) {
            post(() -> smoothScrollTo(Math.max(0, strip.getLeft() + tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(currentTab);
        if (tab != null) {
            int bottom = getHeight() - getPaddingBottom();
            int left = strip.getLeft() + tab.getLeft();
            canvas.drawRect(left, bottom - indicatorHeight, left + tab.getWidth(), bottom, indicatorPaint);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
