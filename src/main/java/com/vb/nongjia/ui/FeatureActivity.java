/*
 * Shows one merchant's feature page: it reads the "merchantId" extra, asks the presenter for the
 * details, and fills the screen when results arrive through showModeTips, showOptions or
 * showError. showModeTips fills the header from the first TipModel entry and appends one card per
 * entry to ll_container. showOptions keeps a list of label options in tipsList, which
 * getLabelOptions searches to turn each card's label id into text. Labels only appear when
 * showOptions has run before showModeTips.
 */
package com.vb.nongjia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vb.appmvp.imageloader.GlideCircleTransform;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.OptionsModel;
import com.vb.nongjia.model.TipModel;
import com.vb.nongjia.presenter.FeaturePresenter;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.GlideUtils;
import com.vb.nongjia.utils.Utils;
import com.vb.nongjia.widget.VbToast;

import java.util.List;

/**
 * 特色页
 */

public class FeatureActivity extends AppBaseActivity<FeaturePresenter> {

    /**
     * Label options from the last showOptions call; stays null until then, and getLabelOptions
     * then finds no match.
     */
    private List<OptionsModel.DataBean> tipsList;
    @BindView(R.id.tb_back)
    ImageView mTbBack;
    @BindView(R.id.ib_head)
    ImageView mIbHead;
    @BindView(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    @BindView(R.id.tv_laoban_name)
    TextView mTvLaobanName;
    @BindView(R.id.ib_call)
    ImageButton mIbCall;
    @BindView(R.id.tv_intro)
    TextView mTvIntro;
    @BindView(R.id.tv_feature_num)
    TextView mTvFeatureNum;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // presenter unchanged.
        String merchantId = getIntent().getStringExtra("merchantId");
        getP().fetchFeatureDetail(merchantId);
        initView();
    }

    private void initView() {
        mTbBack.setOnClickListener(v -> Router.back(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feature;
    }

    public void showError(NetError error) {
        VbToast.makeText(this, error.getMessage(), true).show();
    }

    /**
     * The header uses only the first entry, while every entry becomes a card. The call listener is
     * set even for an empty list, and clicking it then does nothing.
     */
    public void showModeTips(TipModel model) {
        List<TipModel.DataBean> list = model.getData();
        mIbCall.setOnClickListener((v) -> {
            if (!list.isEmpty()) {
                Utils.callup(this, list.get(0).getTelephone());
            }
        });
        if (list.size() > 0) {
            TipModel.DataBean bean = list.get(0);
            Glide.with(this).load(bean.getPortrait()).transform(new GlideCircleTransform(this)).into(mIbHead);
            mTvLaobanName.setText(bean.getName());
            mTvMerchantName.setText(bean.getApp_name());
            mTvIntro.setText(bean.getDesc());
            // For a list of three entries this shows "“全部特色”共3个".
            mTvFeatureNum.setText("“全部特色”共" + list.size() + "个");
            // Cards are appended to ll_container; existing children are not removed first.
            addFeatureCells(list);
        }
    }

    /**
     * 添加特色条目
     */
    private void addFeatureCells(List<TipModel.DataBean> tipsList) {
        for (TipModel.DataBean bean : tipsList) {
            // Inflated with no parent, so the layout params set before addView decide the card's
            // size.
            View convertView = LayoutInflater.from(this).inflate(R.layout.feature_item, null);
            TextView mTvTip = convertView.findViewById(R.id.tv_feature);
            ImageView mIvItemImg = convertView.findViewById(R.id.iv_item_img);
            TextView mTvWatch = convertView.findViewById(R.id.tv_watch);
            TextView mTvZan = convertView.findViewById(R.id.tv_zan);
            TextView mTvDate = convertView.findViewById(R.id.tv_date);
            TextView mTvTitle = convertView.findViewById(R.id.tv_title);
            TextView mTvLoc = convertView.findViewById(R.id.tv_loc);
            // With no matching option the tip text keeps its layout default.
            if (getLabelOptions(bean.getLabel()) != null)
                mTvTip.setText(getLabelOptions(bean.getLabel()).getContent());
            GlideUtils.loadNormalImg(mIvItemImg, bean.getImg());
            // The count is turned into a String because setText(int) would treat the number as a
            // string resource id.
            mTvWatch.setText(bean.getVisit_count() + "");
            mTvZan.setText(bean.getPraise_count() + "");
            mTvDate.setText(Kits.Date.getYmdDot(bean.getCreate_time()));
            mTvLoc.setText(bean.getApp_name());
            mTvTitle.setText(bean.getDesc());
            // Each card is full width, 180dp tall, with a 20dp top margin; on a density of 2.0
            // that is 360px and 40px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Kits.Dimens.dpToPxInt(this, 180));
            layoutParams.topMargin = Kits.Dimens.dpToPxInt(this, 20);
            mLlContainer.addView(convertView, layoutParams);
            convertView.setOnClickListener((v) -> {
                // Opens ExperienceActivity for this card's label id.
                Router.newIntent(this).to(ExperienceActivity.class).putString("labelId", bean.getLabel_id()).launch();
            });
        }

    }

    public void showOptions(OptionsModel model) {
        tipsList = model.getData();
    }

    /**
     * 根据标签id获取标签内容
     */
    private OptionsModel.DataBean getLabelOptions(String labelId) {
        if (!Kits.Empty.check(tipsList)) {
            for (OptionsModel.DataBean dataBean : tipsList) {
                // The option value is concatenated with "" so it is compared as text: a value of 3
                // matches label "3". A null labelId never matches.
                if ((dataBean.getValue() + "").equals(labelId)) {
                    return dataBean;
                }
            }
        }
        return null;
    }


    @Override
    public FeaturePresenter newP() {
        return new FeaturePresenter();
    }
}
