/*
 * Shows the detail screen for one experience label. initData reads the labelId extra, starts the
 * detail and visit requests through the presenter, and sets up one gyroscope observer. Results
 * come back through the public methods showModel, fetchOptions, showPraise, showError and toLogin.
 * showModel fills the header views, wires the share, praise, call and head clicks, and builds a
 * pager of panorama images that all share the observer, which is registered in onResume and
 * unregistered in onPause. The label text appears only if fetchOptions has already filled tipsList
 * when showModel runs.
 */
package com.vb.nongjia.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.ExperienceModel;
import com.vb.nongjia.model.OptionsModel;
import com.vb.nongjia.model.ShareModel;
import com.vb.nongjia.presenter.ExperiencePresenter;
import com.vb.nongjia.ui.adaptor.ExperiencePagerAdaptor;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.GlideUtils;
import com.vb.nongjia.utils.Utils;
import com.vb.nongjia.widget.GyroscopeObserver;
import com.vb.nongjia.widget.PanoramaImageView;
import com.vb.nongjia.widget.ShareDialog;
import com.vb.nongjia.widget.VbToast;

import java.util.ArrayList;
import java.util.List;

public class ExperienceActivity extends AppBaseActivity<ExperiencePresenter> {
    @BindView(R.id.pager_bg)
    ViewPager mPagerBg;


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_zan)
    ImageView mIvZan;
    @BindView(R.id.tv_page_indicator)
    TextView mTvPageIndicator;
    @BindView(R.id.tv_intro)
    TextView mTvIntro;

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_anim)
    TextView mTvAnim;
    @BindView(R.id.tv_watch_num)
    TextView mTvWatchNum;
    @BindView(R.id.ib_head)
    ImageButton mIbHead;
    @BindView(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    @BindView(R.id.tv_laoban_name)
    TextView mTvLaobanName;
    @BindView(R.id.ib_call)
    ImageButton mIbCall;

    /**
     * One observer shared by every PanoramaImageView in the pager, so all panoramas react to the
     * same device rotation.
     */
    private GyroscopeObserver gyroscopeObserver;
    private String labelId;
    /**
     * Stays null until fetchOptions runs; getLabelOptions returns null in that case.
     */
    private List<OptionsModel.DataBean> tipsList;

    @Override
    public void initData(Bundle savedInstanceState) {
        gyroscopeObserver = new GyroscopeObserver();
        // Caps the rotation the observer reports at PI/9 radians, which is 20 degrees.
        gyroscopeObserver.setMaxRotateRadian(Math.PI / 9);

        labelId = getIntent().getStringExtra("labelId");

        // Both requests use the same labelId; if the extra is absent, null is passed on unchanged.
        getP().getExperienceDetail(labelId);
        getP().visit(labelId);


        initEvent();

    }

    private void initEvent() {
        mIvBack.setOnClickListener(v -> Router.back(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers again, balanced by unregister in onPause.
        gyroscopeObserver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gyroscopeObserver.unregister();
    }


    //拿到options_tips
    public void fetchOptions(OptionsModel model) {
        tipsList = model.getData();
    }


    /**
     * Returns the first tip whose value, turned into a string, equals labelId, e.g. value 3
     * matches "3". Returns null when the list is null or empty or nothing matches.
     */
    private OptionsModel.DataBean getLabelOptions(String labelId) {
        if (!Kits.Empty.check(tipsList)) {
            for (OptionsModel.DataBean tip : tipsList) {
                if (("" + tip.getValue()).equals(labelId)) {
                    return tip;
                }
            }
        }
        return null;
    }

    public void toLogin() {
        Router.newIntent(context).to(LoginActivity.class).launch();
    }


    /**
     * Current praise state. showModel seeds it from the server and showPraise updates it; the
     * praise click always sends its negation.
     */
    private boolean isParise = false;

    /**
     * Runs after a praise request. The icon and the local flag both follow the isPraise argument.
     */
    public void showPraise(boolean isPraise) {
        // The flag changes at once but the icon only changes when the animation ends, so a tap
        // during the animation already sends the new negated state.
        praise(mIvZan, isPraise);
        isParise = isPraise;
    }

    private void praise(final ImageView iv, final boolean isPraise) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fellow_scale);
        iv.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The icon follows the isPraise value captured when praise was called.
                if (isPraise) {
                    iv.setImageResource(R.mipmap.merchant_zan);
                } else {
                    iv.setImageResource(R.mipmap.merchant_zanbai);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * setCompoundDrawables draws a drawable at its own bounds, so bounds are set to the intrinsic
     * size here; without them the arrows would have zero size.
     */
    private Drawable getPagerDrawable(int id) {
        Drawable d = getResources().getDrawable(id);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }


    public void showModel(ExperienceModel model) {
        ExperienceModel.DataBean dataBean = model.getData();
        isParise = dataBean.isIs_praise();
        final ExperienceModel.DataBean.ShareInfoBean shareInfoBean = dataBean.getShare_info();
        // The first icon is set directly, with no animation.
        if (isParise) {
            mIvZan.setImageResource(R.mipmap.merchant_zan);
        } else {
            mIvZan.setImageResource(R.mipmap.merchant_zanbai);
        }


        mIvShare.setOnClickListener(v -> {
            // Any exception, such as a missing share_info, is caught and printed and no dialog is
            // shown.
            try {
                tt("click_share_taste");
                ShareModel shareModel = new ShareModel();
                shareModel.setDescription(shareInfoBean.getDescription());
                shareModel.setPic(shareInfoBean.getPic());
                shareModel.setTitle(shareInfoBean.getTitle());
                String merchantUrl = "https://api.shop.example//merchant/" + dataBean.getMerchant_id();
                // Prefers the server's share URL and builds a merchant URL from merchant_id only
                // when that is null.
                shareModel.setUrl(shareInfoBean.getUrl() != null ? shareInfoBean.getUrl() : merchantUrl);
                new ShareDialog(this, shareModel).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mIvZan.setOnClickListener(v -> {
            // Sends the opposite of the current state; the icon and isParise change only when
            // showPraise runs.
            getP().zan(dataBean.getMerchant_id(), !isParise, labelId);
        });

        mIbCall.setOnClickListener(v -> {
            tt("click_phone_taste");
            Utils.callup(this, dataBean.getContact_phone());
        });

        GlideUtils.loadCircle(dataBean.getPortrait(), mIbHead, R.mipmap.header_default);
        mIbHead.setOnClickListener(v -> {
            // The shared-element transition pairs the head and name views with "shareHead" and
            // "shareTitle", so ManagerActivity must use the same transition names for the
            // animation to match.
            Router.newIntent(this)
                    .to(ManagerActivity.class)
                    .putString("merchantId", dataBean.getMerchant_id())
                    .options(ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this,
                            new Pair<View, String>(mIbHead, "shareHead"),
                            new Pair<View, String>(mTvLaobanName, "shareTitle")))
                    .launch();
        });

        // Concatenating with "" turns the count into text before setText.
        mTvWatchNum.setText("" + dataBean.getVisit_count());
        mTvLaobanName.setText(dataBean.getRole_name() + ":" + dataBean.getName());

        // The label is turned into a string so it can be compared with the string form of each tip
        // value.
        OptionsModel.DataBean label = getLabelOptions(dataBean.getLabel() + "");
        if (label != null) {
            mTvAnim.setText(label.getContent());

        }

        mTvMerchantName.setText(dataBean.getApp_name());
        mTvTime.setText(Kits.Date.getYmdDot(dataBean.getCreate_time()));

        final List<ExperienceModel.DataBean.DetailBean> detailBeanList = dataBean.getDetail();
        // With a null or empty detail list, the pager, intro and indicator are left as they are.
        if (!Kits.Empty.check(detailBeanList)) {
            List<View> list = new ArrayList<>();
            for (ExperienceModel.DataBean.DetailBean detailBean : detailBeanList) {
                View v = LayoutInflater.from(this).inflate(R.layout.experience_pager_item, null);
                PanoramaImageView piv = v.findViewById(R.id.piv_bg);
                GlideUtils.loadImgOnCb(piv, detailBean.getImg());
                piv.setGyroscopeObserver(gyroscopeObserver);
                list.add(v);
            }

            // The intro and indicator start on the first page, e.g. four details give "1/4". The
            // left arrow starts invisible because there is no earlier page.
            mTvIntro.setText(detailBeanList.get(0).getDesc());
            mTvPageIndicator.setText("1" + "/" + list.size());
            final ExperiencePagerAdaptor adaptor = new ExperiencePagerAdaptor(list);
            mPagerBg.setAdapter(adaptor);
            final Drawable dLeft = getPagerDrawable(R.drawable.ic_left);
            dLeft.setAlpha(0);
            final Drawable dRight = getPagerDrawable(R.drawable.ic_right);
            dRight.setAlpha(255);
            mTvPageIndicator.setCompoundDrawables(dLeft, null, dRight, null);
            mPagerBg.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mTvIntro.setText(detailBeanList.get(position).getDesc());
                    // position is zero-based, so the third of four pages shows "3/4".
                    mTvPageIndicator.setText((position + 1) + "/" + list.size());
                    // hide the arrow pointing past either end, show the other one
                    if (position == 0) {
                        dLeft.setAlpha(0);
                        dRight.setAlpha(255);
                    } else if (position == list.size() - 1) {
                        dLeft.setAlpha(255);
                        dRight.setAlpha(0);
                    } else {
                        dLeft.setAlpha(255);
                        dRight.setAlpha(255);
                    }
                    mTvPageIndicator.setCompoundDrawables(dLeft, null, dRight, null);
                }
            });
        }
    }

    public void showError(NetError error) {
        VbToast.makeText(this, error.getMessage(), true).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_experience;
    }

    @Override
    public ExperiencePresenter newP() {
        return new ExperiencePresenter();
    }

}
