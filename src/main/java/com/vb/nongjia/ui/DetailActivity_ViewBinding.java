/*
 * Binds the view fields of DetailActivity to views found by id in a source view, and releases them
 * all on unbind. The constructor fills each field with Utils.findRequiredViewAsType, which checks
 * that the id exists and that the view has the declared class, or with Utils.findRequiredView for
 * fields typed as plain View. Any mismatch throws immediately, so changing a view's type in the
 * layout requires changing the field type too. unbind nulls every field bound in the constructor
 * and then the stored target. The two lists must stay in step: a field bound but not cleared keeps
 * its view referenced after unbind.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.vb.nongjia.R;
import com.vb.nongjia.widget.ObservableScrollView;
import com.vb.nongjia.widget.PanoramaImageView;

/**
 * The type parameter lets the binding serve DetailActivity or any subclass of it, since only the
 * declared fields are touched.
 */
public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread, and only after the source view contains every listed id, or the
   * first missing one throws.
   */
  @UiThread
  public DetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Panorama area: a web view, a panorama image view and their frame container.
    target.mWebviewPano = Utils.findRequiredViewAsType(source, R.id.webview_pano, "field 'mWebviewPano'", WebView.class);
    target.mIvPanoImg = Utils.findRequiredViewAsType(source, R.id.iv_pano_img, "field 'mIvPanoImg'", PanoramaImageView.class);
    target.mFlPano = Utils.findRequiredViewAsType(source, R.id.fl_pano, "field 'mFlPano'", FrameLayout.class);
    // Bound without a type check, unlike most fields, because the field is a plain View.
    target.mTopMengceng = Utils.findRequiredView(source, R.id.top_mengceng, "field 'mTopMengceng'");
    target.mIvShowPano = Utils.findRequiredViewAsType(source, R.id.iv_show_pano, "field 'mIvShowPano'", ImageView.class);
    target.mIbBossHead = Utils.findRequiredViewAsType(source, R.id.ib_boss_head, "field 'mIbBossHead'", ImageButton.class);
    target.mTvBossName = Utils.findRequiredViewAsType(source, R.id.tv_boss_name, "field 'mTvBossName'", TextView.class);
    target.mIbCall = Utils.findRequiredViewAsType(source, R.id.ib_call, "field 'mIbCall'", ImageButton.class);
    target.mIvUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'mIvUp'", ImageView.class);
    target.mRlLaoban = Utils.findRequiredViewAsType(source, R.id.rl_laoban, "field 'mRlLaoban'", RelativeLayout.class);
    target.mTvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
    target.mTvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'mTvOpenTime'", TextView.class);
    target.mLlTipsContainer = Utils.findRequiredViewAsType(source, R.id.ll_tips_container, "field 'mLlTipsContainer'", LinearLayout.class);
    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'mLlMore'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mRlPage = Utils.findRequiredViewAsType(source, R.id.rl_page, "field 'mRlPage'", RelativeLayout.class);
    target.mLlNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'mLlNotice'", LinearLayout.class);
    target.mTvMerchantInfo = Utils.findRequiredViewAsType(source, R.id.tv_merchant_info, "field 'mTvMerchantInfo'", TextView.class);
    target.mTvNoticeShowMore = Utils.findRequiredViewAsType(source, R.id.tv_notice_show_more, "field 'mTvNoticeShowMore'", TextView.class);
    target.mTvNoticeShowmoreIcon = Utils.findRequiredViewAsType(source, R.id.tv_notice_showmore_icon, "field 'mTvNoticeShowmoreIcon'", ImageView.class);
    target.mLlNoticeShowmore = Utils.findRequiredViewAsType(source, R.id.ll_notice_showmore, "field 'mLlNoticeShowmore'", LinearLayout.class);
    target.mTvShowMore = Utils.findRequiredViewAsType(source, R.id.tv_show_more, "field 'mTvShowMore'", TextView.class);
    target.mTvShowmoreIcon = Utils.findRequiredViewAsType(source, R.id.tv_showmore_icon, "field 'mTvShowmoreIcon'", ImageView.class);
    target.mLlShowmore = Utils.findRequiredViewAsType(source, R.id.ll_showmore, "field 'mLlShowmore'", LinearLayout.class);
    // Map view from the AMap SDK. It is bound here like any other view.
    target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
    target.mLlRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'mLlRecommend'", LinearLayout.class);
    target.mHsvAround = Utils.findRequiredViewAsType(source, R.id.hsv_around, "field 'mHsvAround'", HorizontalScrollView.class);
    target.mLlDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'mLlDetail'", LinearLayout.class);
    // The main scroll container uses the project's ObservableScrollView class, so the layout must
    // declare that class for this cast to pass.
    target.mScrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'mScrollContent'", ObservableScrollView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mIvFav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'mIvFav'", ImageView.class);
    // Another plain-View field with presence checked only.
    target.mHeadLine = Utils.findRequiredView(source, R.id.head_line, "field 'mHeadLine'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mRlCall = Utils.findRequiredViewAsType(source, R.id.rl_call, "field 'mRlCall'", RelativeLayout.class);
    target.mRlGo = Utils.findRequiredViewAsType(source, R.id.rl_go, "field 'mRlGo'", RelativeLayout.class);
    target.mRlPano = Utils.findRequiredViewAsType(source, R.id.rl_pano, "field 'mRlPano'", RelativeLayout.class);
    target.mLlBottombar = Utils.findRequiredViewAsType(source, R.id.ll_bottombar, "field 'mLlBottombar'", LinearLayout.class);
    target.mRlRoundIcon = Utils.findRequiredViewAsType(source, R.id.rl_round_icon, "field 'mRlRoundIcon'", RelativeLayout.class);
    target.mElEmpty = Utils.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", RelativeLayout.class);
    target.mActivityDetail = Utils.findRequiredViewAsType(source, R.id.activity_detail, "field 'mActivityDetail'", RelativeLayout.class);
    // The field name differs from its id (iv_pano_back); the id string in each call is what is
    // looked up.
    target.panoBack = Utils.findRequiredViewAsType(source, R.id.iv_pano_back, "field 'panoBack'", ImageView.class);
    target.mLlFacilities = Utils.findRequiredViewAsType(source, R.id.ll_facilities, "field 'mLlFacilities'", LinearLayout.class);
    // The id hs_bottom must resolve to a LinearLayout.
    target.hs_bottom = Utils.findRequiredViewAsType(source, R.id.hs_bottom, "field 'hs_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when unbind is called twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here in the same order, so the activity stops
    // referencing the views.
    target.mWebviewPano = null;
    target.mIvPanoImg = null;
    target.mFlPano = null;
    target.mTopMengceng = null;
    target.mIvShowPano = null;
    target.mIbBossHead = null;
    target.mTvBossName = null;
    target.mIbCall = null;
    target.mIvUp = null;
    target.mRlLaoban = null;
    target.mTvMerchantName = null;
    target.mTvOpenTime = null;
    target.mLlTipsContainer = null;
    target.mLlMore = null;
    target.mLlContent = null;
    target.mRlPage = null;
    target.mLlNotice = null;
    target.mTvMerchantInfo = null;
    target.mTvNoticeShowMore = null;
    target.mTvNoticeShowmoreIcon = null;
    target.mLlNoticeShowmore = null;
    target.mTvShowMore = null;
    target.mTvShowmoreIcon = null;
    target.mLlShowmore = null;
    target.mMap = null;
    target.mLlRecommend = null;
    target.mHsvAround = null;
    target.mLlDetail = null;
    target.mScrollContent = null;
    target.mIvBack = null;
    target.mIvShare = null;
    target.mIvFav = null;
    target.mHeadLine = null;
    target.mToolbar = null;
    target.mRlCall = null;
    target.mRlGo = null;
    target.mRlPano = null;
    target.mLlBottombar = null;
    target.mRlRoundIcon = null;
    target.mElEmpty = null;
    target.mActivityDetail = null;
    target.panoBack = null;
    target.mLlFacilities = null;
    target.hs_bottom = null;

    // Clearing the target makes any further unbind call fail the check above.
    this.target = null;
  }
}
