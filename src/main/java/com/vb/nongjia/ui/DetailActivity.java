/*
 * Shows one merchant's detail page. initData reads the merchant id from the launching intent,
 * shows a loading dialog and asks the presenter for data. The presenter answers through
 * fetchMerchant or showError. fetchMerchant fills the header, facilities, notices, introduction,
 * nearby spots, share action and map. Facility cells need tipsList, so fetchOptions must run
 * before fetchMerchant. Scrolling sets the toolbar's opacity, the icon colours and the bottom
 * bar's slide, using scrollHeight measured when the window gains focus. A WebView loads the
 * panorama album, and the panorama button is enabled only after the page reports loading through
 * the JavaScript bridge.
 */
package com.vb.nongjia.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.vb.appmvp.imageloader.GlideCircleTransform;
import com.vb.appmvp.imageloader.ILFactory;
import com.vb.appmvp.imageloader.LoadCallback;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.MerchantModel;
import com.vb.nongjia.model.OptionsModel;
import com.vb.nongjia.model.PosModel;
import com.vb.nongjia.model.ShareModel;
import com.vb.nongjia.presenter.DetailPresenter;
import com.vb.nongjia.tools.ViewTool;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.GlideUtils;
import com.vb.nongjia.utils.Utils;
import com.vb.nongjia.widget.GyroscopeObserver;
import com.vb.nongjia.widget.LoadingDialog;
import com.vb.nongjia.widget.MapDialog;
import com.vb.nongjia.widget.ObservableScrollView;
import com.vb.nongjia.widget.PanoramaImageView;
import com.vb.nongjia.widget.ShareDialog;
import com.vb.nongjia.widget.VbToast;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends AppBaseActivity<DetailPresenter> {


    /**
     * Stays 0 until onWindowFocusChanged measures the layout. Until then any positive scroll takes
     * the fully opaque branch of the scroll listener, so the alpha division never divides by zero.
     */
    int scrollHeight = 0;//滚轮滑动距离
    /**
     * Whether the introduction is expanded. It is flipped after each tap of the show-more row.
     */
    boolean showMore = false;//收起还是展开
    /**
     * True until the first expand, which captures both animation heights once and reuses them for
     * every later toggle.
     */
    private boolean isFirst = true;
    private int smallHeight;
    private int bigHeight;
    /**
     * Whether all notices are shown. It is flipped before the matching show or hide call runs.
     */
    private boolean showMoreNotice = false;
    /**
     * Label options from fetchOptions. fillFacilities hides the facilities block while this is
     * null or empty.
     */
    private List<OptionsModel.DataBean> tipsList;
    /**
     * Maps the scroll offset onto toolbar appearance in three bands: at or above the top, between
     * the top and scrollHeight, and past scrollHeight.
     */
    ObservableScrollView.ScrollListener scrollListener = new ObservableScrollView.ScrollListener() {
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

            if (y > 0 && y <= scrollHeight) {
                mHeadLine.setAlpha(0f);
                // Linear fade, for example scrollHeight 1000 and y 600 give 600 * 255 / 1000 =
                // 153. That is above 127, so the dark icons are used.
                int alpha = y * 255 / scrollHeight;
                mToolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                if (alpha > 127) {
                    mIvBack.setImageResource(R.drawable.ic_back);
                    mIvShare.setImageResource(R.mipmap.sharehei);
                    // A followed merchant keeps its red heart at every opacity; only the
                    // unfollowed heart switches between white and dark.
                    if (!isFellow)
                        mIvFav.setImageResource(R.mipmap.hearthei);
                } else {
                    mIvBack.setImageResource(R.drawable.ic_back_white);
                    mIvShare.setImageResource(R.mipmap.share);
                    if (!isFellow)
                        mIvFav.setImageResource(R.mipmap.heart);
                }
                // Inside the fade band the bottom bar is moved back to translation 0. Past the
                // band, slideUp moves it up by its own height.
                slideDown();
            } else if (y <= 0) {
                mHeadLine.setAlpha(0f);
                mToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            } else {
                mHeadLine.setAlpha(1f);
                mToolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                slideUp();

            }
        }
    };
    /**
     * Taken from the "url" intent extra. It is sent with collect requests and passed on to
     * ManagerActivity and FeatureActivity.
     */
    private String merchantId;
    @BindView(R.id.rl_page)
    RelativeLayout mRlPage;
    @BindView(R.id.rl_pano)
    RelativeLayout mRlPano;

    @BindView(R.id.tv_boss_name)
    TextView mTvBossName;

    @BindView(R.id.ib_boss_head)
    ImageButton mIbBossHead;
    @BindView(R.id.rl_laoban)
    RelativeLayout mRlLaoban;
    @BindView(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    @BindView(R.id.tv_open_time)
    TextView mTvOpenTime;


    @BindView(R.id.ll_facilities)
    LinearLayout mLlFacilities;

    @BindView(R.id.ll_more)
    LinearLayout mLlMore;

    @BindView(R.id.iv_show_pano)
    ImageView mIvShowPano;
    @BindView(R.id.head_line)
    View mHeadLine;

    @BindView(R.id.scroll_content)
    ObservableScrollView mScrollContent;

    @BindView(R.id.activity_detail)
    RelativeLayout mActivityDetail;


    @BindView(R.id.el_empty)
    RelativeLayout mElEmpty;
    @BindView(R.id.iv_fav)
    ImageView mIvFav;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.top_mengceng)
    View mTopMengceng;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;

    @BindView(R.id.iv_pano_img)
    PanoramaImageView mIvPanoImg;


    @BindView(R.id.ll_tips_container)
    LinearLayout mLlTipsContainer;

    @BindView(R.id.tv_merchant_info)
    TextView mTvMerchantInfo;
    @BindView(R.id.ll_showmore)
    LinearLayout mLlShowmore;

    @BindView(R.id.tv_show_more)
    TextView mTvShowMore;
    @BindView(R.id.tv_showmore_icon)
    ImageView mTvShowmoreIcon;
    @BindView(R.id.hsv_around)
    HorizontalScrollView mHsvAround;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.ll_notice)
    LinearLayout mLlNotice;
    @BindView(R.id.ll_notice_showmore)
    LinearLayout mLlNoticeShowmore;
    @BindView(R.id.tv_notice_show_more)
    TextView mTvNoticeShowMore;
    @BindView(R.id.tv_notice_showmore_icon)
    ImageView mTvNoticeShowmoreIcon;
    @BindView(R.id.rl_call)
    RelativeLayout mRlCall;
    @BindView(R.id.ib_call)
    ImageButton mIbCall;
    @BindView(R.id.ll_recommend)
    LinearLayout mLlRecommend;
    @BindView(R.id.ll_detail)
    LinearLayout mLlDetail;


    @BindView(R.id.rl_go)
    RelativeLayout mRlGo;
    @BindView(R.id.map)
    MapView mMap;
    /**
     * Obtained once from the MapView in initData. initMap and fillMaps both rely on it being set.
     */
    private AMap mAMap;
    /**
     * lat, lng and address are copied from the merchant's POI info in fetchMerchant. They are
     * shown by MapDialog when the route bar is tapped.
     */
    private double lat;
    private double lng;
    private String address;
    @BindView(R.id.rl_round_icon)
    RelativeLayout mRlRoundIcon;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_up)
    ImageView mIvUp;
    @BindView(R.id.ll_bottombar)
    LinearLayout mLlBottombar;
    @BindView(R.id.hs_bottom)
    LinearLayout hs_bottom;
    @BindView(R.id.webview_pano)
    WebView mWebviewPano;
    @BindView(R.id.fl_pano)
    FrameLayout mFlPano;
    @BindView(R.id.iv_pano_back)
    ImageView panoBack;

    /**
     * Animates the view's layout height from start to end over 1000 ms by rewriting its height on
     * every frame. The view's layout params must be RelativeLayout.LayoutParams, because of the
     * cast below.
     */
    private void heightRun(final View view, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setTarget(view);
        valueAnimator.setDuration(1000).start();
        //设置动画的监听，这里主要是更新layout参数
        valueAnimator.addUpdateListener(animation -> {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int deep = (int) animation.getAnimatedValue();

            lp.height = deep;
            view.setLayoutParams(lp);
        });

    }

    /**
     * Registered in onResume and unregistered in onPause. fetchMerchant hands it to the panorama
     * thumbnail so the image follows device tilt.
     */
    private GyroscopeObserver gyroscopeObserver;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The AMap MapView must receive onCreate with the saved state before getMap or any other
        // lifecycle forwarding is used.
        mMap.onCreate(savedInstanceState); // 此方法必须重写
        //陀螺仪
        gyroscopeObserver = new GyroscopeObserver();
        //设置支持的最大角度
        gyroscopeObserver.setMaxRotateRadian(Math.PI / 9);

        if (mAMap == null) {
            mAMap = mMap.getMap();

        }
        // initView must run first, because initData shows the loading dialog that initView
        // creates. initMap needs mAMap, which was set just above.
        initView();
        initData();
        initMap();


    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Turns off the zoom, compass, my-location and scale controls, leaving a bare map preview.
        UiSettings mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);//隐藏指南针
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);
        mMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tt("click_map");
            }
        });
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Before super, which releases the bound views.
        mMap.onDestroy();
        mWebviewPano.destroy();
        super.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
        // Paired with unregister in onPause, so sensor updates arrive only while the activity is
        // in the foreground.
        gyroscopeObserver.register(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
        gyroscopeObserver.unregister();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the bundle lets mMap.onCreate restore the map state after recreation.
        mMap.onSaveInstanceState(outState);
    }


    private void initView() {
        // Stays disabled until the web page sends "onPanoLoaded" through VizEngineBridge. Both
        // pano click handlers check this flag.
        mIvShowPano.setEnabled(false);
        dialog = LoadingDialog.createDialog(this);
        mScrollContent.setScrollListener(scrollListener);
        // Reverses showPano. It asks the page to hide its toolbar, brings the scroll content back
        // after 300 ms, and restores the native toolbar.
        panoBack.setOnClickListener(v -> {
            final String url = "javascript:VizEngineWeb.hideToolbar()";
            mWebviewPano.loadUrl(url);
            new Handler().postDelayed(() -> mScrollContent.setVisibility(View.VISIBLE), 300);
            mToolbar.setVisibility(View.VISIBLE);
            panoBack.setVisibility(View.INVISIBLE);
        });
        mIvShowPano.setOnClickListener(v -> {
            tt("click_pano");

            if (mIvShowPano.isEnabled()) {
                showPano();
            }
        });
        mIvBack.setOnClickListener(v -> Router.back(this));
        // getWebView returns the view to use, so the field is reassigned before the JavaScript
        // interface is attached. The bridge must be added to the returned instance.
        mWebviewPano = ViewTool.getWebView(this, mWebviewPano);
        mWebviewPano.addJavascriptInterface(new VizEngineBridge(), "VizEngineBridge");

        Animation slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        mIvUp.startAnimation(slideAnim);
        mRlRoundIcon.setOnClickListener(v -> {       //点击跳转
            // Scrolls to the end of the fade band, where the toolbar becomes fully opaque and the
            // bottom bar starts to move up.
            mScrollContent.smoothScrollTo(0, scrollHeight);
        });
        mRlGo.setOnClickListener(v -> {
            //去地图
            tt("click_map_bar");
            new MapDialog(this).show(lat, lng, address);
        });
        mRlPano.setOnClickListener(v -> {
            tt("click_pano_bar");

            //全景
            if (!mIvShowPano.isEnabled()) {
                Utils.toast(this, "没有全景");
            } else {
                // Puts the toolbar into its scroll-top look, matching the smoothScrollTo(0, 0)
                // below, before the panorama covers the page.
                mHeadLine.setAlpha(0f);
                mToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                mIvBack.setImageResource(R.drawable.ic_back_white);
                mIvShare.setImageResource(R.mipmap.share);
                if (isFellow) {

                    mIvFav.setImageResource(R.mipmap.heartred);
                } else
                    mIvFav.setImageResource(R.mipmap.heart);
                mScrollContent.smoothScrollTo(0, 0);
                slideDown();
                showPano();
            }


        });
        mIvFav.setOnClickListener(v -> {
            //点击收藏
            tt("click_collect");

            // Requests the opposite of the current state. isFellow itself changes only when the
            // presenter calls showCollect.
            getP().collect(merchantId, !isFellow);
        });

    }

    private LoadingDialog dialog;

    public void toLogin() {
        Router.newIntent(context).to(LoginActivity.class).launch();

    }

    /**
     * Plays the heart animation toward isCollect, then flips isFellow rather than assigning
     * isCollect.
     */
    public void showCollect(boolean isCollect) {
        fellow(mIvFav, isCollect);
        isFellow = !isFellow;

    }

    /**
     * Runs the scale animation and sets the final icon only when it ends. The icon is red when
     * followed. Otherwise it is dark once the page has scrolled at least half of scrollHeight,
     * roughly where the scroll listener's alpha crosses 127, and white before that.
     */
    private void fellow(final ImageView iv, final boolean fellow) {
        Animation fellowAnimation = AnimationUtils.loadAnimation(this, R.anim.fellow_scale);

        iv.startAnimation(fellowAnimation);
        fellowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (fellow) {
                    iv.setImageResource(R.mipmap.heartred);
                } else {
                    if (mScrollContent.getScrollY() >= scrollHeight / 2)
                        iv.setImageResource(R.mipmap.hearthei);
                    else
                        iv.setImageResource(R.mipmap.heart);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Hides the native page and toolbar and shows the panorama back button. The JavaScript asks
     * the page to show its own toolbar 500 ms later.
     */
    private void showPano() {
        mScrollContent.setVisibility(View.GONE);
        final String url = "javascript:setTimeout(VizEngineWeb.showToolbar, 500)";
        mWebviewPano.loadUrl(url);
        mToolbar.setVisibility(View.GONE);
        panoBack.setVisibility(View.VISIBLE);
    }

    private void initData() {

        merchantId = getIntent().getStringExtra("url");
        // With no id, no request is made and the empty view stays visible. The loading dialog is
        // shown only when a request is sent, and is dismissed in fetchMerchant or showError.
        if (Kits.Empty.check(merchantId)) {
            mElEmpty.setVisibility(View.VISIBLE);
            VbToast.makeText(this, "页面错误", true).show();
        } else {
            getP().getMerchantDetail(merchantId);
            dialog.show();
        }

    }

    /**
     * Its list feeds getLabelOptions. If it arrives after fetchMerchant, fillFacilities has
     * already hidden the facilities block.
     */
    public void fetchOptions(OptionsModel model) {
        //取得标签
        tipsList = model.getData();

    }

    private boolean isFellow;

    public void fetchMerchant(MerchantModel model) {
        //设置数据
        dialog.dismiss();
        final MerchantModel.DataBean dataBean = model.getData();
        mElEmpty.setVisibility(View.GONE);
        //是否收藏
        isFellow = dataBean.is_collect();
        if (isFellow)
            mIvFav.setImageResource(R.mipmap.heartred);
        lat = dataBean.getPoi_info().getLnglat().getLat();
        lng = dataBean.getPoi_info().getLnglat().getLng();
        address = dataBean.getPoi_info().getAddress().getDetail_address();


        //拨打电话
        mRlCall.setOnClickListener(v -> {
            tt("click_phone_bar");

            Utils.callup(this, dataBean.getPoi_info().getContact_phone());
        });
        mIbCall.setOnClickListener(v -> {
            tt("click_phone");

            Utils.callup(this, dataBean.getPoi_info().getContact_phone());
        });
        //全景缩略图
        String thumbNail = dataBean.getPano_thumbnail();

        //全景img
        if (!Kits.Empty.check(dataBean.getEntity_id())) {
            String albumId = dataBean.getEntity_id();
            String albumUrl = "http://mob.pano-host.example/nongjia/index.html?vrflag=on&hidebar=true&albumId=" + albumId;
            mWebviewPano.loadUrl(albumUrl);
        }

        // The thumbnail is shown until the bridge reports the panorama loaded, and is then hidden.
        ILFactory.getLoader().loadNet(this, thumbNail, null, new LoadCallback() {
            @Override
            public void onLoadReady(Bitmap bitmap) {
                mIvPanoImg.setImageBitmap(bitmap);
            }
        });
        mIvPanoImg.setGyroscopeObserver(gyroscopeObserver);
        //老板姓名+角色
        mTvBossName.setText(dataBean.getRole() + ":" + dataBean.getName());

        //农家名字
        final String merchantName = dataBean.getMerchant_nm();
        mTvMerchantName.setText(merchantName);
        //人均消费
        final String price = dataBean.getPoi_info().getPrice();
        if (!Kits.Empty.check(price))
            mTvOpenTime.setText("人均消费:" + price);

        //农家设施
        List<MerchantModel.DataBean.LabelBean> labelList = dataBean.getLabel_detail();

        if (!Kits.Empty.check(labelList)) {
            // The row shows at most four labels, so the see-more link appears from five labels
            // upward.
            if (labelList.size() >= 5)
                mLlMore.setVisibility(View.VISIBLE);
            mLlFacilities.setVisibility(View.VISIBLE);
            fillFacilities(labelList);

        } else {
            mLlFacilities.setVisibility(View.GONE);
        }
        //老板头像
        final String headThumbnail = dataBean.getPortrait();
        Glide.with(this).load(headThumbnail)
                .transform(new GlideCircleTransform(this))
                .into(mIbBossHead);
        mIbBossHead.setOnClickListener(v -> {

            //点击了农家的头像
            Router.newIntent(this)
                    .to(ManagerActivity.class)
                    .putString("merchantId", merchantId)
                    .putString("info", dataBean.getIntroduction())
                    .options(ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            new Pair<View, String>(mIbBossHead, "shareHead"), new Pair<View, String>(mTvBossName, "shareTitle")))
                    .launch();
        });
        //优惠公告
        List<MerchantModel.DataBean.ConcessionBean> concessionBeans = dataBean.getConcession();
        if (!Kits.Empty.check(concessionBeans)) {
            mLlNotice.setVisibility(View.VISIBLE);
            fillNotice(concessionBeans);
        } else {
            mLlNotice.setVisibility(View.GONE);
        }


        //农家介绍
        if (!Kits.Empty.check(dataBean.getIntroduction())) {
            final String descrip = dataBean.getIntroduction();
            mTvMerchantInfo.setText(descrip);

            // The show-more row appears only when the text takes more than four lines. Shorter
            // introductions get no toggle.
            if (mTvMerchantInfo.getLineCount() > 4) {//展开收起键
                mLlShowmore.setVisibility(View.VISIBLE);
                mLlShowmore.setOnClickListener(v -> {
                    if (!showMore) {//展开
                        //第一次取动画的起始高度
                        if (isFirst) {
                            // On the first expand, the collapsed height is taken from the view as
                            // drawn and the full height from ViewTool. Max lines is then raised to
                            // 50 and the height pinned to the collapsed value, so the animation
                            // grows from the visible size instead of jumping.
                            smallHeight = mTvMerchantInfo.getHeight();
                            bigHeight = ViewTool.getTextViewHeight(mTvMerchantInfo);
                            mTvMerchantInfo.setMaxLines(50);
                            mTvMerchantInfo.setHeight(smallHeight);
                            isFirst = false;
                        }
                        mTvShowmoreIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_up));
                        mTvShowMore.setText("收起");
                        heightRun(mTvMerchantInfo, smallHeight, bigHeight);
                    } else {//收起
                        mTvShowmoreIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_down));
                        mTvShowMore.setText("了解更多");
                        heightRun(mTvMerchantInfo, bigHeight, smallHeight);

                    }
                    showMore = !showMore;
                });

            }
        }

        // Set even when the see-more link stays hidden, so the link opens FeatureActivity whenever
        // it is visible.
        mLlMore.setOnClickListener(v -> {
            //农家设施 查看更多
            Router.newIntent(this)
                    .to(FeatureActivity.class)
                    .putString("merchantId", merchantId)
                    .options(ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            new Pair<View, String>(mIbBossHead, "shareHead"), new Pair<View, String>(mTvBossName, "shareTitle")))
                    .launch();
        });

        //周边
        List<MerchantModel.DataBean.ScenesAroundBean> aroundBeanList = dataBean.getScenes_around();
        // With no nearby spots the whole horizontal strip is hidden and no cells are built.
        if (Kits.Empty.check(aroundBeanList)) {
            mHsvAround.setVisibility(View.GONE);

        } else {
            mHsvAround.setVisibility(View.VISIBLE);

            fillArounds(aroundBeanList);

        }
        mIvShare.setOnClickListener(v -> {
            //分享
            tt("click_share_farm");
            ShareModel shareModel = new ShareModel();

            // Copies the share fields at tap time from the captured data bean.
            shareModel.setApp_id(dataBean.getShare_info().getApp_id());
            shareModel.setDescription(dataBean.getShare_info().getDescription());
            shareModel.setPic(dataBean.getShare_info().getPic());
            shareModel.setTitle(dataBean.getShare_info().getTitle());
            shareModel.setUrl(dataBean.getShare_info().getUrl());
            new ShareDialog(this, shareModel).show();
        });
        // Runs last and uses the same POI coordinates stored in lat and lng above.
        fillMaps(dataBean.getPoi_info());

    }


    /**
     * Centres the map on the merchant and drops one marker there. The position arguments are zoom
     * 10, tilt 0 and bearing 0.
     */
    private void fillMaps(MerchantModel.DataBean.PoiInfoBean poiInfoBean) {
        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(poiInfoBean.getLnglat().getLat(), poiInfoBean.getLnglat().getLng()), 10, 0, 0)));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(poiInfoBean.getLnglat().getLat(), poiInfoBean.getLnglat().getLng()));
	    // The marker icon is decoded from the app's map pin resource on each call.
	    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
	            R.mipmap.icon_map)));

		mAMap.addMarker(markerOption);


    }

    /**
     * Adds one row per notice but leaves only the first two visible. For example, with four
     * notices, rows 0 and 1 show, rows 2 and 3 are gone, and the toggle appears because the count
     * exceeds 2.
     */
    private void fillNotice(List<MerchantModel.DataBean.ConcessionBean> concessionBeans) {
        if (concessionBeans.size() > 2) {
            mLlNoticeShowmore.setVisibility(View.VISIBLE);
        } else {
            mLlNoticeShowmore.setVisibility(View.GONE);
        }
        for (int i = 0; i < concessionBeans.size(); i++) {
            MerchantModel.DataBean.ConcessionBean concessionBean = concessionBeans.get(i);
            View v = LayoutInflater.from(this).inflate(R.layout.notice_item, null);
            TextView tipView = v.findViewById(R.id.tv_notice_tip);
            TextView contentView = v.findViewById(R.id.tv_notice_content);
            tipView.setText(concessionBean.getType_name());
            contentView.setText(concessionBean.getDetail());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets a 14 dp top gap, converted to pixels for this screen.
            params.topMargin = Kits.Dimens.dpToPxInt(DetailActivity.this, 14);
            mLlNotice.addView(v, params);

            if (i >= 2) v.setVisibility(View.GONE);

        }


        // Each tap flips showMoreNotice and then shows or hides the extra rows to match.
        mLlNoticeShowmore.setOnClickListener(v -> {

            try {
                showMoreNotice = !showMoreNotice;
                if (showMoreNotice)
                    showMoreNotice();
                else {
                    hideMoreNotice();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });


    }

    /**
     * Makes every child of the notice container visible, then switches the label and rotates the
     * arrow up.
     */
    private void showMoreNotice() {
        for (int i = 0; i < mLlNotice.getChildCount(); i++) {
            View child = mLlNotice.getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
        mTvNoticeShowMore.setText("收起");
        mTvNoticeShowmoreIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_up));

    }

    /**
     * Keeps children at positions 0 and 1 and hides the rest, the same positions fillNotice left
     * visible.
     */
    private void hideMoreNotice() {
        for (int i = 0; i < mLlNotice.getChildCount(); i++) {
            View child = mLlNotice.getChildAt(i);
            if (i < 2) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);

            }
        }
        mTvNoticeShowMore.setText("查看更多");
        mTvNoticeShowmoreIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_down));

    }

    /**
     * 填充周边
     *
     * @param aroundBeanList
     */

    private void fillArounds(List<MerchantModel.DataBean.ScenesAroundBean> aroundBeanList) {
        // The full list of positions is built first, so every cell's click can pass all spots plus
        // its own spot to MapActivity.
        final ArrayList<PosModel> list = new ArrayList<>();
        for (MerchantModel.DataBean.ScenesAroundBean bean : aroundBeanList) {
            PosModel model = new PosModel(bean.getLat(), bean.getLng(), bean.getDetail_address(), bean.getLong_title());
            list.add(model);
        }

        for (MerchantModel.DataBean.ScenesAroundBean bean : aroundBeanList) {
            View v = LayoutInflater.from(this).inflate(R.layout.detail_around_cell, null);
            ImageView iv = v.findViewById(R.id.iv_recommend_img);
            TextView titleTv = v.findViewById(R.id.tv_recommend_title);
            TextView tipTv = v.findViewById(R.id.tv_recommend_tips);
            if (!Kits.Empty.check(bean.getThumbnail())) {
                GlideUtils.loadNormalImg(iv, bean.getThumbnail());

            }
            tipTv.setText("距离农家 " + bean.getDistance() + "km");
            titleTv.setText(bean.getLong_title());
            // Each cell is 150 dp wide and fills the strip's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Kits.Dimens.dpToPxInt(this, 150f), LinearLayout.LayoutParams.MATCH_PARENT);

            mLlRecommend.addView(v, layoutParams);
            final PosModel model = new PosModel(bean.getLat(), bean.getLng(), bean.getDetail_address(), bean.getLong_title());
            v.setOnClickListener(view -> Router.newIntent(this).to(MapActivity.class)
                    .putParcelableArrayList("list", list)
                    .putParcelable("pos", model)
                    .launch());


        }

    }

    /**
     * Linear search that returns the first option whose value, turned into a string, equals
     * labelId, or null if none matches. It assumes tipsList is non-null, which fillFacilities
     * checks first.
     */
    private OptionsModel.DataBean getLabelOptions(String labelId) {
        OptionsModel.DataBean find = null;
        for (OptionsModel.DataBean bean : tipsList) {

            if (("" + bean.getValue()).equals(labelId)) {
                find = bean;
                break;
            }
        }
        return  find;
    }

    /**
     * Builds up to four facility cells, each followed by a zero-width spacer of weight 1, so the
     * cells spread evenly across the row.
     */
    private void fillFacilities(List<MerchantModel.DataBean.LabelBean> labels) {

        if (Kits.Empty.check(labels) || Kits.Empty.check(tipsList)) {
            mLlFacilities.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < labels.size() && i < 4; i++) {

            final MerchantModel.DataBean.LabelBean label = labels.get(i);
            View v = LayoutInflater.from(this).inflate(R.layout.cell_feature, null);
            TextView tv = v.findViewById(R.id.tv_feature_name);
            ImageView iv = v.findViewById(R.id.iv_feature_img);
            // Looks up by the label field, while the click below passes label_id. When a label has
            // no matching option, filling stops, and any cells already added stay in the row.
            OptionsModel.DataBean find = getLabelOptions(label.getLabel());
            if (find == null) {
                return;
            }
            tv.setText(find.getContent());
            ILFactory.getLoader().loadNet(iv, find.getWhite_url(), null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            mLlTipsContainer.addView(v, params);
            v.setOnClickListener(view ->
                    Router.newIntent(this)
                            .to(ExperienceActivity.class)
                            .putString("labelId", label.getLabel_id())
                            .launch());

            View view = new View(this);
            LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            splitParams.weight = 1;
            mLlTipsContainer.addView(view, splitParams);

        }

    }


    /**
     * Dismisses the loading dialog and shows the empty view with the error message. The page stays
     * empty until it is opened again.
     */
    public void showError(NetError error) {

        dialog.dismiss();
        mElEmpty.setVisibility(View.VISIBLE);

        VbToast.makeText(this, error.getMessage(), true).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public DetailPresenter newP() {
        return new DetailPresenter();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured sizes are only valid after layout, so this runs on focus. The first page is
            // made one pixel taller than the root.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActivityDetail.getMeasuredHeight() + 1);
            mRlPage.setLayoutParams(params);
            // Fade distance, for example a 1920 px root minus a 168 px toolbar gives 1752. It is
            // recomputed on every focus gain.
            scrollHeight = mActivityDetail.getMeasuredHeight() - mToolbar.getMeasuredHeight();


        }
    }

    /*
滑动进入
 */
    private void slideUp() {
        // Starts only when the bar is at rest at 0 and no slide is running. Repeated scroll events
        // past the band therefore start one animation, not many.
        if (mLlBottombar.getTranslationY() == 0 && !isSliding) {
            // Animates translationY from 0 to minus the bar's measured height over 300 ms, for
            // example 0 to -150 for a 150 px bar.
            ValueAnimator animator = ValueAnimator.ofInt(0, -mLlBottombar.getMeasuredHeight());
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                mLlBottombar.setTranslationY(value);

            });
            // Cleared on end or cancel, so a cancelled slide does not block later ones.
            isSliding = true;
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isSliding = false;

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isSliding = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * Shared by slideUp and slideDown, so only one bar animation runs at a time.
     */
    private boolean isSliding = false;

    /*
    滑出
     */
    private void slideDown() {

        // Mirror of slideUp. It runs only when the bar is displaced and idle, and animates from
        // minus the bar height back to 0.
        if (mLlBottombar.getTranslationY() != 0 && !isSliding) {

            ValueAnimator animator = ValueAnimator.ofInt(-mLlBottombar.getMeasuredHeight(), 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
            isSliding = true;
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                mLlBottombar.setTranslationY(value);

            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isSliding = false;

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isSliding = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

    }

    /**
     * Exposed to the panorama page as "VizEngineBridge". Only annotated methods can be called from
     * JavaScript.
     */
    class VizEngineBridge {

        @JavascriptInterface
        public void onJSEvent(String name, String data) {

            // Every other event name is ignored. Methods called from JavaScript run on a WebView
            // thread, not the main thread, so the view changes are posted to the UI thread.
            if ("onPanoLoaded".equals(name)) {
                runOnUiThread(()->{
                    mIvShowPano.setEnabled(true);
                    mIvShowPano.setClickable(true);
                    mIvPanoImg.setVisibility(View.GONE);
                });
            }
        }
    }


}
