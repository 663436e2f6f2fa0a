/*
 * Builds a horizontal row of a spinner and a text in code, and maps each ILoadMoreFooter state to
 * which of the two shows and which hint the text carries. The hints start with built-in defaults
 * and can be replaced through setHints. setHints does not touch the text view, so a new hint
 * appears only at the next state change. The constructor ends in STATE_NORMAL, so the footer
 * starts hidden.
 */
package com.vb.nongjia.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.vb.appmvp.kit.Kits;
import com.vb.nongjia.R;

/**
 * The app's load-more footer for LRecyclerView: a spinner with the loading hint, the no-more hint,
 * or the network-error hint (a tap retries). Idle, it takes no room.
 */
public class VbLoadingFooter extends LinearLayout implements ILoadMoreFooter {

    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private String mLoadingHint = "正在加载…";
    private String mNoMoreHint = "没有更多了";
    private String mNetworkErrorHint = "网络不给力，点击重试";

    public VbLoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mProgressBar = new ProgressBar(context);
        int size = Kits.Dimens.dpToPxInt(context, 18);
        // The spinner is an 18 dp square with 8 dp of space before the text.
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = Kits.Dimens.dpToPxInt(context, 8);
        addView(mProgressBar, lp);

        mTextView = new TextView(context);
        int padding = Kits.Dimens.dpToPxInt(context, 14);
        // With 14 dp above and below, the text sets the row's height, which is taller than the 18
        // dp spinner.
        mTextView.setPadding(0, padding, 0, padding);
        mTextView.setTextSize(13);
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        onStateChanged(STATE_NORMAL);
    }

    @Override
    public View getFootView() {
        return this;
    }

    @Override
    public void setHints(String loading, String noMore, String networkError) {
        // Hints are stored as given, null included; TextView.setText(null) shows an empty text.
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mNetworkErrorHint = networkError;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case STATE_LOADING:
                show(true, mLoadingHint);
                break;
            case STATE_NO_MORE:
                show(false, mNoMoreHint);
                break;
            case STATE_NETWORK_ERROR:
                show(false, mNetworkErrorHint);
                break;
            // Any state that is not named above also lands here and hides the row.
            default:
                // Idle: both children are gone, so the row has no height.
                mProgressBar.setVisibility(GONE);
                mTextView.setVisibility(GONE);
                break;
        }
    }

    private void show(boolean progress, String hint) {
        // Only the loading state shows the spinner; the no-more and error states show the text
        // alone.
        mProgressBar.setVisibility(progress ? VISIBLE : GONE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(hint);
    }
}
