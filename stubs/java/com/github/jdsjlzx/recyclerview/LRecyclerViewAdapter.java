// Stand-in for LRecyclerView's LRecyclerViewAdapter: wraps the app's adapter and adds the list's
// refresh header as the first row (while pull refresh is on) and its load-more footer as the last
// row (while load more is on). Changes the wrapped adapter announces are passed on, shifted past
// the header.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_HEADER = Integer.MIN_VALUE;
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private LRecyclerView list;

    public LRecyclerViewAdapter(RecyclerView.Adapter<?> inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headerCount(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headerCount(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headerCount(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headerCount(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + headerCount(), to + headerCount());
            }
        });
    }

    void attach(LRecyclerView list) {
        this.list = list;
    }

    int innerCount() {
        return inner.getItemCount();
    }

    int headerCount() {
        return list != null && list.hasHeaderRow() ? 1 : 0;
    }

    private int footerCount() {
        return list != null && list.hasFooterRow() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + inner.getItemCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        int p = position - headerCount();
        if (p >= inner.getItemCount()) {
            return TYPE_FOOTER;
        }
        return inner.getItemViewType(p);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            ViewGroup frame = viewType == TYPE_HEADER
                    ? new LRecyclerView.HeaderFrame(parent.getContext(), list)
                    : new FrameLayout(parent.getContext());
            RecyclerView.LayoutManager lm = ((RecyclerView) parent).getLayoutManager();
            if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                frame.setLayoutParams(lp);
            } else {
                frame.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER) {
            hold((ViewGroup) holder.itemView, list.headerView());
        } else if (type == TYPE_FOOTER) {
            ViewGroup frame = (ViewGroup) holder.itemView;
            hold(frame, list.footerView());
            frame.setOnClickListener(v -> list.onFooterTapped());
        } else {
            inner.onBindViewHolder(holder, position - headerCount());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            onBindViewHolder(holder, position);
        } else {
            inner.onBindViewHolder(holder, position - headerCount(), payloads);
        }
    }

    /** Moves the header's or footer's single view into the row being bound. */
    private static void hold(ViewGroup frame, View view) {
        if (view == null || view.getParent() == frame) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.removeAllViews();
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        frame.addView(view);
    }
}
