// Stand-in for LRecyclerView's OnNetWorkErrorListener: called when the footer, showing that there
// was no network to load more, is tapped to try again.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
