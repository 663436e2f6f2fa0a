/*
 * Shows a list of FarmModel.Data0 entries in a RecyclerView, one rec_item row each, with the name,
 * up to three feature tags, a concession badge and a thumbnail loaded from the network. The base
 * adapter supplies the data list and the item-click listener; this class only creates holders and
 * fills them.
 */
package com.vb.nongjia.ui.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vb.appmvp.adapter.recycleviewAdapter.SingleTypeRecAdapter;
import com.vb.appmvp.imageloader.ILFactory;
import com.vb.appmvp.kit.KnifeKit;
import com.vb.nongjia.R;
import com.vb.nongjia.model.FarmModel;
import com.vb.nongjia.utils.Utils;

import java.util.List;

public class BRecAdapter extends SingleTypeRecAdapter<FarmModel.Data0, BRecAdapter.ViewHolder> {

    public BRecAdapter(Context context) {
        super(context);
    }

    /**
     * The annotated fields are filled when the constructor binds the holder against itemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_farm)
        ImageView iv_background;

        @BindView(R.id.farm_tag)
        TextView tv_tag;

        @BindView(R.id.farm_title)
        TextView tv_title;

        @BindView(R.id.iv_youhui)
        ImageView iv_youhui;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }

    }

    @Override
    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rec_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FarmModel.Data0 farm = data.get(position);
        holder.tv_title.setText(farm.getApp_name());
        boolean is_concession = farm.is_concession();
        if (is_concession) {
            holder.iv_youhui.setVisibility(View.VISIBLE);
        } else {
            holder.iv_youhui.setVisibility(View.GONE);
        }
        String tags = "";
        List<String> fs = farm.getFeature();
        // With three or more features only the first three are shown, followed by an ellipsis,
        // e.g. [a, b, c, d] gives "a、b、c...". Fewer features are joined in full, e.g. [a, b] gives
        // "a、b", and an empty list gives an empty tag.
        if (fs.size() >= 3) {
            tags = fs.get(0) + "、" + fs.get(1) + "、" + fs.get(2) + "...";
        } else {
            for (int i = 0; i < fs.size(); i++) {
                tags += fs.get(i);
                if (i != fs.size() - 1) {
                    tags += "、";
                }
            }
        }
        holder.tv_tag.setText(tags);
        String url = Utils.UrladdTail(farm.getPoi_info().getThumbnail(), "/imgmedium");
        ILFactory.getLoader().loadNet(holder.iv_background, url, null);
        // The listener is replaced on every bind. It reports the position captured at bind time,
        // with 0 as the third argument, and does nothing when no item-click listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, data.get(position), 0, holder);
                }
            }
        });
    }
}
