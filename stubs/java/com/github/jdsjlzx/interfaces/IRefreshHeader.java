// Stand-in for LRecyclerView's refresh header type: the view shown above the first row while the
// list is pulled down or refreshing. The list owns the visible height (it clips the view from
// the top, showing its bottom part); the header only shows the state it is told.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface IRefreshHeader {
    /** Pulled less than the header's full height, or closed: releasing does not refresh. */
    int STATE_NORMAL = 0;
    /** Pulled to the header's full height or more: releasing starts a refresh. */
    int STATE_RELEASE_TO_REFRESH = 1;
    /** Refreshing: the header stays fully open until refreshComplete. */
    int STATE_REFRESHING = 2;
    /** The refresh has finished; the header is closing. */
    int STATE_DONE = 3;

    /** The header's view; its measured height is the pull needed to refresh. */
    View getHeaderView();

    void onStateChanged(int state);
}
