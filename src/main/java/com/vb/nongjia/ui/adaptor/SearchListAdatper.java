/*
 * Fills searchlist_cell rows of a list view with CategoryModel entries: thumbnail, features,
 * discount mark and name, with the entry URL stored as the row's content description. Each bound
 * row gets one of two animations. The choice comes from comparing the row's position with the
 * previously bound one, which prePosition carries between convert calls.
 */
package com.vb.nongjia.ui.adaptor;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vb.appmvp.adapter.listviewAdapter.SingleTypeListAdapter;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.kit.KnifeKit;
import com.vb.nongjia.R;
import com.vb.nongjia.model.CategoryModel;
import com.vb.nongjia.utils.GlideUtils;

public class SearchListAdatper extends SingleTypeListAdapter<CategoryModel.DataBeanX.DataBean, SearchListAdatper.ViewHolder> {

    public static class ViewHolder {
        @BindView(R.id.iv_card_thumbnail)
        ImageView mIvCardThumbnail;
        @BindView(R.id.tv_card_tip)
        TextView mTvCardTip;
        @BindView(R.id.iv_discount)
        ImageView mIvDiscount;
        @BindView(R.id.tv_card_title)
        TextView mTvCardTitle;

        public ViewHolder(View convertView) {
            KnifeKit.bind(this, convertView);
        }
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.searchlist_cell;
    }

    @Override
    protected void convert(View convertView, ViewHolder holder, CategoryModel.DataBeanX.DataBean item, int position) {
        GlideUtils.loadNormalImg(holder.mIvCardThumbnail, item.getPoi_info().getThumbnail());
        // Stores the entry URL on the row view itself, so it can be read from the view without the
        // adapter's data.
        convertView.setContentDescription(item.getUrl());

        // Features are joined with "、" and no trailing separator. On an empty list the tip text is
        // cleared, so a recycled row does not show what it held before.
        if(!Kits.Empty.check(item.getFeature())) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < item.getFeature().size(); i++) {
                sb.append(item.getFeature().get(i));
                if (i==item.getFeature().size()-1){
                    break;
                }
                sb.append("、");
            }
            holder.mTvCardTip.setText(sb.toString());
        } else {
            holder.mTvCardTip.setText("");
        }

        if (item.isIs_concession()) {
            holder.mIvDiscount.setVisibility(View.VISIBLE);
        } else {
            holder.mIvDiscount.setVisibility(View.INVISIBLE);
        }

        holder.mTvCardTitle.setText(item.getApp_name());

        // A position at or above the last bound one gets anim_down, and a lower one gets anim_up.
        // For example, binding 5 after 4 picks anim_down, and binding 3 after 4 picks anim_up.
        if(position >= prePosition){
            //加载动画
            convertView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_down));
        } else {
            convertView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_up));
        }
        // Updated after every bind, so the next comparison uses this row. It starts at 0, so the
        // first rows bound all get anim_down.
        prePosition = position;
    }

    public SearchListAdatper(Context context) {
        super(context);
        mContext=context;
    }
    private Context mContext;
    /**
     * Last position passed to convert.
     */
    private int prePosition = 0;
}
