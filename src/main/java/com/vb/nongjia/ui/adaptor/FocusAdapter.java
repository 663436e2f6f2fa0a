/*
 * Holds a list of FocusModel.DataModel entries for a RecyclerView and fills one
 * recyclerview_item_focus row per entry with the name, joined features, a discount mark and a
 * network thumbnail. The list is changed only through addDatas, addMoreItem, removeItem and clear,
 * and each of these notifies the RecyclerView so its rows match the list. An optional listener,
 * set before binding, receives the position and entry of a tapped row.
 */
package com.vb.nongjia.ui.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vb.appmvp.imageloader.ILFactory;
import com.vb.nongjia.R;
import com.vb.nongjia.model.FocusModel;
import com.vb.nongjia.utils.StringUtils;
import com.vb.nongjia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FocusModel.DataModel> focusList = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;

    public FocusAdapter(Context context){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the current entries rather than appending to them, then redraws all rows.
     */
    public void addDatas(ArrayList<FocusModel.DataModel> list){
        focusList.clear();//清空列表然后添加新数据
        focusList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        focusList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes one entry and animates its removal, then marks the rows from that position to the
     * end as changed so they rebind with their new positions. For example, removing entry 2 of 5
     * leaves 4 entries and rebinds positions 2 and 3. An index outside the list throws.
     */
    public void removeItem(int position) {
        focusList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, (focusList.size() - position));
    }

    public void addMoreItem(List<FocusModel.DataModel> newDatas){ //添加更多数据
        focusList.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item_focus, parent, false);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NormalHolder normalHolder = (NormalHolder) holder;
        final FocusModel.DataModel beanModel = focusList.get(position);

        // The click listener is attached only if one is set at bind time. A listener set later
        // reaches only rows bound after that.
        if (mListener != null){
            normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(position, beanModel);
                }
            });
        }

        // Features are joined with commas, e.g. [a, b] becomes "a,b". With no features the header
        // text is hidden.
        List<String> features = beanModel.getFeature();
        StringBuilder featSb = new StringBuilder();
        for (int i = 0; i < features.size(); i++) {
            featSb.append(features.get(i));
            featSb.append(",");
        }
        // drop the trailing separator, if any
        if (featSb.length() > 0) {
            featSb.deleteCharAt(featSb.length() - 1);
        }
        if (!StringUtils.isNullOrEmpty(featSb.toString())) {
            normalHolder.tv_header_info.setVisibility(View.VISIBLE);
            normalHolder.tv_header_info.setText(featSb.toString());
        } else {
            normalHolder.tv_header_info.setVisibility(View.GONE);
        }

        // A null or empty app name is shown as an empty string.
        String name = "";
        if (StringUtils.isNullOrEmpty(beanModel.getApp_name())){
            name = "";
        }else {
            name = beanModel.getApp_name();
        }
        normalHolder.tv_name.setText(name);

        if (beanModel.is_concession()) {
            normalHolder.iv_discount.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            normalHolder.iv_discount.setVisibility(View.INVISIBLE);
        }

        String url = Utils.UrladdTail(beanModel.getPoi_info().getThumbnail(), "/imgmedium");
        ILFactory.getLoader().loadNet(normalHolder.iv_background, url, null);
    }

    @Override
    public int getItemCount() {
        return focusList.size();
    }

    /**
     * Looks up its four views once, when the row view is created, so binding only sets their
     * contents.
     */
    public class NormalHolder extends  RecyclerView.ViewHolder{
        private TextView tv_name,tv_header_info;
        private ImageView iv_background, iv_discount;
        public NormalHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_header_info = itemView.findViewById(R.id.tv_header_info);
            iv_background = itemView.findViewById(R.id.iv_background);
            iv_discount = itemView.findViewById(R.id.iv_discount);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position, FocusModel.DataModel bean);
    }
}
