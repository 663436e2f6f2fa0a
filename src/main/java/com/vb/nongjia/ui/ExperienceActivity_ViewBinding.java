/*
 * Connects each @BindView field of ExperienceActivity to its view inside source, checking both id
 * and type. unbind reverses this by nulling every field and the target itself. A second unbind
 * then throws instead of running again.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

public class ExperienceActivity_ViewBinding<T extends ExperienceActivity> implements Unbinder {
  /**
   * Held so that unbind can reach the same activity's fields; it is null once unbind has run.
   */
  protected T target;

  @UiThread
  public ExperienceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type, and
    // the field description names the field in that error.
    target.mPagerBg = Utils.findRequiredViewAsType(source, R.id.pager_bg, "field 'mPagerBg'", ViewPager.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mIvZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'mIvZan'", ImageView.class);
    target.mTvPageIndicator = Utils.findRequiredViewAsType(source, R.id.tv_page_indicator, "field 'mTvPageIndicator'", TextView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvAnim = Utils.findRequiredViewAsType(source, R.id.tv_anim, "field 'mTvAnim'", TextView.class);
    target.mTvWatchNum = Utils.findRequiredViewAsType(source, R.id.tv_watch_num, "field 'mTvWatchNum'", TextView.class);
    target.mIbHead = Utils.findRequiredViewAsType(source, R.id.ib_head, "field 'mIbHead'", ImageButton.class);
    target.mTvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
    target.mTvLaobanName = Utils.findRequiredViewAsType(source, R.id.tv_laoban_name, "field 'mTvLaobanName'", TextView.class);
    target.mIbCall = Utils.findRequiredViewAsType(source, R.id.ib_call, "field 'mIbCall'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.mPagerBg = null;
    target.mIvBack = null;
    target.mIvShare = null;
    target.mIvZan = null;
    target.mTvPageIndicator = null;
    target.mTvIntro = null;
    target.mTvTime = null;
    target.mTvAnim = null;
    target.mTvWatchNum = null;
    target.mIbHead = null;
    target.mTvMerchantName = null;
    target.mTvLaobanName = null;
    target.mIbCall = null;

    // Cleared last so that a later unbind call trips the guard above.
    this.target = null;
  }
}
