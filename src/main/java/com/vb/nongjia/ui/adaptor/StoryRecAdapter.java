/*
 * Shows a list of story rows in a RecyclerView, using the story_rec_item layout for each row. The
 * base adapter builds holders through newViewHolder with the layout from getLayoutId, and each
 * holder binds its views in its own constructor. onBindViewHolder then fills those views from the
 * row at the given position and attaches a click handler that reports to any registered item-click
 * listener.
 */
package com.vb.nongjia.ui.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vb.appmvp.adapter.recycleviewAdapter.SingleTypeRecAdapter;
import com.vb.appmvp.imageloader.GlideCircleTransform;
import com.vb.appmvp.imageloader.ILFactory;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.kit.KnifeKit;
import com.vb.nongjia.R;
import com.vb.nongjia.model.StoryModel;
import com.vb.nongjia.utils.Utils;

public class StoryRecAdapter extends SingleTypeRecAdapter<StoryModel.Row, StoryRecAdapter.ViewHolder> {

    public StoryRecAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.story_rec_item;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StoryModel.Row row = data.get(position);
        //设置背景图片
        String url = Utils.UrladdTail(row.getImg(), "/imgmedium");
        // Both image URLs get a path suffix from Utils.UrladdTail before loading.
        ILFactory.getLoader().loadNet(holder.iv_background, url, null);

        holder.tv_tag.setText(row.getLabel_name());
        // The creation time is parsed to a long and then formatted by Kits.Date.getYmdDot.
        holder.tv_date.setText(Kits.Date.getYmdDot(Long.valueOf(row.getCreate_time())));
        holder.tv_tell.setText(row.getDesc());
        holder.tv_location_word.setText(row.getApp_name());

        String tx_url = Utils.UrladdTail(row.getPortrait(), "/thumbnail");
        // The portrait is loaded with Glide directly, through a circular transform, rather than
        // through the shared loader used for the background.
        Glide.with(context).load(tx_url).transform(new GlideCircleTransform(context)).into(holder.iv_merchant_toux);

        holder.tv_merchant_name.setText(row.getName());
        // Appending an empty string turns the count into text, so setText shows the number itself
        // and never reads an int as a resource ID.
        holder.tv_see_num.setText(row.getVisit_count() + "");
        holder.tv_zan_num.setText(row.getPraise_count() + "");
        // A new listener is set on every bind, replacing the one left from the row this recycled
        // view showed before. It does nothing when no item-click listener is registered.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    // The position is the one captured at bind time, but the row is read from data
                    // again at click time.
                    getRecItemClick().onItemClick(position, data.get(position), 0, holder);
                }
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_story)
        ImageView iv_background;
        @BindView(R.id.story_tag)
        TextView tv_tag;
        @BindView(R.id.story_date)
        TextView tv_date;
        @BindView(R.id.story_tell)
        TextView tv_tell;
        @BindView(R.id.story_location_word)
        TextView tv_location_word;
        @BindView(R.id.iv_merchant)
        ImageView iv_merchant_toux;
        @BindView(R.id.tv_merchant_name)
        TextView tv_merchant_name;
        @BindView(R.id.tv_see_num)
        TextView tv_see_num;
        @BindView(R.id.tv_zan_num)
        TextView tv_zan_num;


        public ViewHolder(View view) {
            super(view);
            // Views are bound once per holder, so onBindViewHolder can use the fields on every
            // reuse without looking them up again.
            KnifeKit.bind(this, view);

        }


    }
}
