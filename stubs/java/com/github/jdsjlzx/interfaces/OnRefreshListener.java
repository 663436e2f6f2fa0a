// Stand-in for LRecyclerView's OnRefreshListener: called when a pull-down at the top is released.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
