/*
 * Builds one full-width ViewPager page for each ManagerModel farm entry in the list passed in,
 * showing the thumbnail, features, discount mark and name. Each page's view is itself the key
 * returned by instantiateItem. That is why isViewFromObject compares by identity and why
 * destroyItem can cast the key back to a View to remove it. Tapping a page opens DetailActivity
 * with the last path segment of the entry's URL.
 */
package com.vb.nongjia.ui.adaptor;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.ManagerModel;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.utils.GlideUtils;

import java.util.List;

public class MerchantPagerAdapter extends PagerAdapter {

    private Activity mActivity;

    /**
     * The constructor stores the caller's list reference, and getCount reads its current size.
     */
    private List<ManagerModel.DataBean.FarmInfoBean> list;

    public MerchantPagerAdapter(Activity activity, List<ManagerModel.DataBean.FarmInfoBean> list) {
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
        // Each page fills the whole width of the pager.
        return 1f;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflating with a null parent leaves the view detached until addView below puts it into
        // the container.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.merchant_pager_item, null);
        final ManagerModel.DataBean.FarmInfoBean item = list.get(position);
        ImageView iv = view.findViewById(R.id.iv_card_thumbnail);
        ImageView discountIv = view.findViewById(R.id.iv_discount);
        TextView tvTips = view.findViewById(R.id.tv_card_tip);
        TextView title = view.findViewById(R.id.tv_card_title);
        GlideUtils.loadNormalImg(iv, item.getThumbnail());

        view.setOnClickListener(v -> {
            String url = item.getUrl();
            // Keeps only the text after the last slash, e.g. "a/b/123" gives "123". With no slash,
            // lastIndexOf returns -1 and the whole URL is kept.
            url = url.substring(url.lastIndexOf("/") + 1, url.length());
            Router.newIntent(mActivity)
                    .to(DetailActivity.class)
                    .putString("url", url)
                    .launch();
        });

        // Features are joined with tabs and no trailing tab. When the check reports the list
        // empty, the tip text is left as inflated.
        if(!Kits.Empty.check(item.getFeature())) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < item.getFeature().size(); i++) {
                sb.append(item.getFeature().get(i));
                if (i==item.getFeature().size()-1){
                    break;
                }
                sb.append("\t");
            }
            tvTips.setText(sb.toString());
        }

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
