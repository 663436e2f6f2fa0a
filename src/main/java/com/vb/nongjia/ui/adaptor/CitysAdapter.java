/*
 * Adapts a list of SupportCityFlag entries to rows that show the city name, coloured by each
 * entry's target flag. Binding reads the flag, sets the text and both colours, and attaches a
 * click listener. The listener passes the position and item to the adapter's item-click callback
 * when one is set. The adapter never changes a flag itself, so moving the selection means updating
 * the flags and refreshing.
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
 * The city column of ChangeZoonActivity: one city name per row, the flagged city in the primary
 * colour on white.
 */
public class CitysAdapter extends SingleTypeRecAdapter<SupportAreaModel.SupportCityFlag, CitysAdapter.ViewHolder> {

    public CitysAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The name view is found once per holder and reused on every bind.
            tv_name = itemView.findViewById(R.id.tv_zoon_city);
        }
    }

    @Override
    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zoon_city;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SupportAreaModel.SupportCityFlag flag = data.get(position);
        // Every flag needs a non-null city, or this line throws.
        holder.tv_name.setText(flag.getSupportCity().getName());
        // Both branches set the colours because holders are recycled.
        if (flag.isTarget()) {
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // The selected row gets a white background, while the other rows stay transparent.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        } else {
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.colorShadowBlack));
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTranparent));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    // The listener uses the position captured when the row was bound. The list
                    // must be re-bound after it changes for clicks to reach the right item.
                    getRecItemClick().onItemClick(position, data.get(position), 0, holder);
                }
            }
        });
    }
}
