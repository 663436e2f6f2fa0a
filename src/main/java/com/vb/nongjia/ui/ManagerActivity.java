/*
 * Shows a manager's profile. On start it reads the merchant id from the launching intent and asks
 * the presenter to fetch the details. showManagerDetail then fills in the avatar, name, role line,
 * favourite and like counts, intro text and a pager of farm entries. A long intro gets a toggle
 * that animates the text view's height between a collapsed height and a full height; both are
 * measured on the first expand and reused afterwards. The fields smallHeight, bigHeight, isFirst
 * and showMore carry that toggle's state from one click to the next.
 */
package com.vb.nongjia.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.ManagerModel;
import com.vb.nongjia.presenter.ManagerPresenter;
import com.vb.nongjia.ui.adaptor.MerchantPagerAdapter;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.GlideUtils;
import com.vb.nongjia.widget.VbToast;

public class ManagerActivity extends AppBaseActivity<ManagerPresenter> {
    @BindView(R.id.iv_manager_head)
    ImageView    mIvManagerHead;
    @BindView(R.id.tv_manager_name)
    TextView     mTvManagerName;
    @BindView(R.id.tv_manager_descrip)
    TextView     mTvManagerDescrip;
    @BindView(R.id.tv_manager_fav)
    TextView     mTvManagerFav;
    @BindView(R.id.tv_manager_zan)
    TextView     mTvManagerZan;
    @BindView(R.id.tv_manager_info)
    TextView     mTvManagerInfo;
    @BindView(R.id.tv_show_more)
    TextView     mTvShowMore;
    @BindView(R.id.iv_showmore_icon)
    ImageView    mIvShowmoreIcon;
    @BindView(R.id.vp_nongjia)
    ViewPager    mVpNongjia;
    @BindView(R.id.tb_back)
    ImageView    mTbBack;
    @BindView(R.id.tb_title)
    TextView     mTbTitle;
    @BindView(R.id.toolbar)
    FrameLayout  mToolbar;
    @BindView(R.id.ll_showmore)
    LinearLayout mLlShowmore;
    @BindView(R.id.hs_bottom)
    LinearLayout mHsBottom;
    /**
     * Collapsed height of the intro view in pixels. It is read once, on the first expand, and
     * every collapse animation ends at it.
     */
    private int smallHeight;
    /**
     * Pixel height the full intro needs, measured once by getTextViewHeight on the first expand.
     */
    private int bigHeight;
    /**
     * Stays true until the first expand has measured both heights. Later expands skip measuring,
     * because by then the animation has changed the view's height.
     */
    private boolean isFirst = true;
    /**
     * True while the intro is expanded; it decides which way the next click animates.
     */
    private boolean showMore;

    /**
     * Returns the top of the line after the last laid-out line, which is the bottom of the text,
     * plus the compound top and bottom padding. It needs a view that has been laid out, because
     * getLayout returns null before layout.
     */
    private int getTextViewHeight(TextView pTextView) {
        Layout layout = pTextView.getLayout();
        int desired = layout.getLineTop(pTextView.getLineCount());
        int padding = pTextView.getCompoundPaddingTop() + pTextView.getCompoundPaddingBottom();
        return desired + padding;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
        initView();
    }

    private void init() {
        // The id comes only from the launching intent; when the extra is absent, null is passed on
        // to the presenter.
        String merchantId = getIntent().getStringExtra("merchantId");
        getP().fetchManagerDetail(merchantId);
    }


    public void showError(NetError error) {
        VbToast.makeText(ManagerActivity.this, error.getMessage(),true).show();
    }

    public void showManagerDetail(ManagerModel model) {
        ManagerModel.DataBean dataBean = model.getData();
        GlideUtils.loadCircle(dataBean.getPortrait(), mIvManagerHead, R.mipmap.header_default);
        mTvManagerName.setText(dataBean.getName());
        String merchant = dataBean.getApp_name() + dataBean.getRole_name();
        mTvManagerDescrip.setText(merchant);
        mTvManagerFav.setText("收藏" + dataBean.getAttention_count());
        mTvManagerZan.setText("点赞" + dataBean.getPraise_count());
        // The intro from the fetched data wins. When it is empty, the "info" extra is used
        // instead. When both are empty, the intro view is left as it is and no toggle is set up.
        String info = "";
        if (!Kits.Empty.check(dataBean.getPersion_intro())) {
            info = dataBean.getPersion_intro();
        } else {
            info = getIntent().getStringExtra("info");
        }
        if (!Kits.Empty.check(info)) {
            info = "" + info;
            mTvManagerInfo.setText(info);
            // The expand toggle appears only when the intro wraps past four lines. Shorter text
            // shows in full with no toggle. The line count is known only once the text is laid
            // out, so the check waits for that.
            mTvManagerInfo.post(new Runnable() {
                @Override
                public void run() {
                    if (mTvManagerInfo.getLineCount() > 4) {
                        mLlShowmore.setVisibility(View.VISIBLE);
                        mLlShowmore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tt("click_more");
                                if (!showMore) {
                                    // Order matters here. The collapsed height is read first, then
                                    // the full height is measured, then max lines is raised so the
                                    // text can grow. Last, the height is pinned to the collapsed
                                    // value so the view does not jump to full size before the
                                    // animation starts.
                                    if (isFirst) {
                                        smallHeight = mTvManagerInfo.getHeight();
                                        bigHeight = getTextViewHeight(mTvManagerInfo);
                                        mTvManagerInfo.setMaxLines(50);
                                        mTvManagerInfo.setHeight(smallHeight);
                                        isFirst = false;
                                    }
                                    mIvShowmoreIcon.startAnimation(AnimationUtils.loadAnimation(ManagerActivity.this, R.anim
                                            .rotate_up));
                                    mTvShowMore.setText("收起");
                                    heightRun(mTvManagerInfo, smallHeight, bigHeight);
                                } else {
                                    mIvShowmoreIcon.startAnimation(AnimationUtils.loadAnimation(ManagerActivity.this, R.anim
                                            .rotate_down));
                                    mTvShowMore.setText("了解更多");
                                    heightRun(mTvManagerInfo, bigHeight, smallHeight);
                                }
                                // The state is flipped only after the animation has started, so
                                // the next click runs the opposite direction.
                                showMore = !showMore ? true : false;
                            }
                        });
                    }
                }
            });
        }
        // The pager gets an adapter only when farm info is non-empty; otherwise it is left without
        // one.
        if (!Kits.Empty.check(model.getData().getFarm_info())) {
            MerchantPagerAdapter adapter = new MerchantPagerAdapter(this, model.getData()
                                                                                .getFarm_info());
            mVpNongjia.setAdapter(adapter);
        }
    }

    private void setTvHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    /**
     * Animates the layout height from start to end pixels over 1000 ms, writing each animated
     * value into the layout params. The cast requires the view's parent to be a RelativeLayout;
     * with any other parent the first update throws ClassCastException.
     */
    private void heightRun(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setTarget(view);
        animator.setDuration(1000).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int deep = (Integer) animation.getAnimatedValue();
                layoutParams.height = deep;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    private void initView() {
        mTbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.back(ManagerActivity.this);
            }
        });
    }

    @Override
    public ManagerPresenter newP() {
        return new ManagerPresenter();
    }
}
