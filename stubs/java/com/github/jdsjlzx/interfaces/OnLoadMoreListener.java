// Stand-in for LRecyclerView's OnLoadMoreListener: called when the list's last row comes into view.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
