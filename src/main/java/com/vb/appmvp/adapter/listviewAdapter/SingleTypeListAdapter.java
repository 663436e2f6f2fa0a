/*
 * Base ListView adapter that keeps its own copy of the rows and hands each row to convert for
 * binding. Each row view is inflated from getLayoutId() only once, and newViewHolder builds a
 * holder for it. setData and clearData replace the rows and notify the list, which then calls
 * getCount and getView again.
 */
package com.vb.appmvp.adapter.listviewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter with one row layout; each row view keeps its holder as its tag.
 */
public abstract class SingleTypeListAdapter<T, H> extends BaseAdapter {

    protected Context context;
    protected List<T> data = new ArrayList<>();

    public SingleTypeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the adapter empty. The rows are copied, so later changes to the caller's
     * list are not seen until setData is called again.
     */
    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        // A recycled view already carries the holder set below, so only new views are inflated and
        // given a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        convert(convertView, holder, data.get(position), position);
        return convertView;
    }

    protected abstract int getLayoutId();

    protected abstract H newViewHolder(View convertView);

    protected abstract void convert(View convertView, H holder, T item, int position);
}
