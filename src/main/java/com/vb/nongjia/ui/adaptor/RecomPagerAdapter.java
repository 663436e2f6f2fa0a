/*
 * Builds ViewPager pages for CategoryModel recommendation entries, each two thirds of the pager
 * width, so part of the next page shows beside the current one. Each page view is its own key,
 * matched by identity in isViewFromObject and removed in destroyItem. A page shows the thumbnail,
 * distance, discount mark and name, and tapping it opens DetailActivity with the last path segment
 * of the entry's URL.
 */
package com.vb.nongjia.ui.adaptor;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.CategoryModel;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.utils.GlideUtils;

import java.util.List;

public class RecomPagerAdapter extends PagerAdapter {

    private Activity mActivity;

    private List<CategoryModel.DataBeanX.DataBean> list;

    public RecomPagerAdapter(Activity activity, List<CategoryModel.DataBeanX.DataBean> list) {
        mActivity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Return the proportional width of a given page as a percentage of the
     * ViewPager's measured width from 0.f to 1.f.
     *
     * @param position The position of the page requested
     * @return Proportional width for the given page position
     */
    @Override
    public float getPageWidth(int position) {
        // Each page takes 0.66 of the measured width, e.g. 660 px on a 1000 px pager, leaving 340
        // px in which part of the next page appears.
        return 0.66f;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.recommend_cell, null);
        final CategoryModel.DataBeanX.DataBean item = list.get(position);
        ImageView iv = view.findViewById(R.id.iv_recommend_img);
        ImageView discountIv = view.findViewById(R.id.iv_recommend_discount);
        TextView tvTips = view.findViewById(R.id.tv_recommend_tips);
        TextView title = view.findViewById(R.id.tv_recommend_title);
        GlideUtils.loadNormalImg(iv, item.getPoi_info().getThumbnail());

        view.setOnClickListener(v -> {
            String url = item.getUrl();
            // A URL with no slash is passed whole, since lastIndexOf gives -1 and the substring
            // starts at 0.
            url = url.substring(url.lastIndexOf("/") + 1, url.length());
            Router.newIntent(mActivity)
                    .to(DetailActivity.class)
                    .putString("url", url)
                    .launch();
        });
        // The text is 距你, then the raw distance value, then km, e.g. a distance of 1.5 gives
        // 距你1.5km.
        tvTips.setText("距你" + item.getPoi_info().getDistance() + "km");
        if (item.isIs_concession()) {
            discountIv.setVisibility(View.VISIBLE);
        } else {
            discountIv.setVisibility(View.INVISIBLE);
        }

        title.setText(item.getApp_name());
        container.addView(view);// 添加view到ViewPager容器中
        return view;// 将view当成key返回
    }

}
