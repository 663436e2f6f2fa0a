/*
 * Base RecyclerView adapter holding a private copy of its rows. onCreateViewHolder inflates
 * getLayoutId() without attaching it and wraps it with newViewHolder, while binding is left to
 * subclasses. The click callback is only stored here; subclasses read it through getRecItemClick
 * when they bind rows.
 */
package com.vb.appmvp.adapter.recycleviewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vb.appmvp.adapter.RecyclerItemCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one row layout; subclasses bind rows in onBindViewHolder.
 */
public abstract class SingleTypeRecAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> data = new ArrayList<>();
    /**
     * getRecItemClick returns null until setRecItemClick is called.
     */
    private RecyclerItemCallback<T, VH> recItemClick;

    public SingleTypeRecAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the rows, so the caller's list may change afterwards without affecting the adapter.
     */
    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public RecyclerItemCallback<T, VH> getRecItemClick() {
        return recItemClick;
    }

    public void setRecItemClick(RecyclerItemCallback<T, VH> recItemClick) {
        this.recItemClick = recItemClick;
    }

    public abstract int getLayoutId();

    public abstract VH newViewHolder(View itemView);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, because every row uses the same layout; false leaves attaching the
        // view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return newViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
