package com.vb.appmvp.adapter;

/**
 * Item click callback of the framework's adapters; override only what is needed.
 */
public abstract class RecyclerItemCallback<T, H> {

    public void onItemClick(int position, T model, int tag, H holder) {
    }
}
