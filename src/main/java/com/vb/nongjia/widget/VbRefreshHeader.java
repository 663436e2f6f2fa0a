/*
 * Builds a centred row of a spinner and a text in code, and sets both for each IRefreshHeader
 * state. The spinner shows only while refreshing, and the text names the current step. Any state
 * other than the three named ones, including the STATE_NORMAL set at the end of the constructor,
 * shows the pull prompt.
 */
package com.vb.nongjia.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.vb.appmvp.kit.Kits;
import com.vb.nongjia.R;

/**
 * The app's pull-to-refresh header for LRecyclerView: a line of text that follows the pull, with a
 * spinner while refreshing. Its height (56 dp) is the pull that starts a refresh.
 */
public class VbRefreshHeader extends LinearLayout implements IRefreshHeader {

    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public VbRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // setMinimumHeight keeps the row at least 56 dp tall, taller than its 20 dp spinner and 13
        // sp text alone would make it.
        setMinimumHeight(Kits.Dimens.dpToPxInt(context, 56));

        mProgressBar = new ProgressBar(context);
        int size = Kits.Dimens.dpToPxInt(context, 20);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = Kits.Dimens.dpToPxInt(context, 8);
        addView(mProgressBar, lp);

        mTextView = new TextView(context);
        mTextView.setTextSize(13);
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        onStateChanged(STATE_NORMAL);
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        // Unlike the footer, the text stays visible in every state; only its words change.
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mProgressBar.setVisibility(GONE);
                mTextView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mProgressBar.setVisibility(VISIBLE);
                mTextView.setText("正在刷新…");
                break;
            case STATE_DONE:
                mProgressBar.setVisibility(GONE);
                mTextView.setText("刷新完成");
                break;
            default:
                mProgressBar.setVisibility(GONE);
                mTextView.setText("下拉刷新");
                break;
        }
    }
}
