// Stand-in for LRecyclerView's load-more footer type: the view shown below the last row, telling
// whether more rows are loading, there are no more, or loading needs a network (tap to retry).
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface ILoadMoreFooter {
    /** Idle: nothing is loading. */
    int STATE_NORMAL = 0;
    int STATE_LOADING = 1;
    int STATE_NO_MORE = 2;
    /** There was no network when the end was reached; a tap on the footer retries. */
    int STATE_NETWORK_ERROR = 3;

    /** The footer's view. The list handles taps on the row that holds it. */
    View getFootView();

    /** The texts for the loading, no-more and network-error states (from setFooterViewHint). */
    void setHints(String loading, String noMore, String networkError);

    void onStateChanged(int state);
}
