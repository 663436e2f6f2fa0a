/*
 * Adapts a list of SupportCountyFlag entries to grid cells that show the county name in one of two
 * text colours, chosen by the target flag. Unlike the city column, it leaves the background alone.
 * Each bind attaches a click listener that passes the position and item to the item-click callback
 * when one is set.
 */
package com.vb.nongjia.ui.adaptor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vb.appmvp.adapter.recycleviewAdapter.SingleTypeRecAdapter;
import com.vb.nongjia.R;
import com.vb.nongjia.model.SupportAreaModel;

/**
 * The county grid of ChangeZoonActivity: one county name per cell, the flagged county in the
 * primary colour.
 */
public class CountysAdapter extends SingleTypeRecAdapter<SupportAreaModel.SupportCountyFlag, CountysAdapter.ViewHolder> {

    public CountysAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once, when the holder is created.
            tv_name = itemView.findViewById(R.id.tv_zoon_county);
        }
    }

    @Override
    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zoon_county;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SupportAreaModel.SupportCountyFlag flag = data.get(position);
        // Every flag needs a non-null county, or getName() throws here.
        holder.tv_name.setText(flag.getSupportCounty().getName());
        // Both branches set the colour because holders are recycled.
        int color = flag.isTarget() ? R.color.colorPrimary : R.color.colorShadowBlack;
        // ContextCompat turns the colour resource into a colour int. Passing the resource id
        // straight to setTextColor would set the wrong colour.
        holder.tv_name.setTextColor(ContextCompat.getColor(context, color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    // The callback receives the flag itself, so the caller can change its target
                    // and refresh.
                    getRecItemClick().onItemClick(position, data.get(position), 0, holder);
                }
            }
        });
    }
}
