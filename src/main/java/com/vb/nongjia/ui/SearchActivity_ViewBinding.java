/*
 * Butter Knife binding for SearchActivity. The constructor fills each bound view field by looking
 * up its id in the source view, and unbind sets those same fields back to null. The constructor
 * must run before the activity touches these fields, and unbind may run only once per binding.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;
import com.vb.nongjia.widget.FlowLayout;
import com.vb.nongjia.widget.SearchView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which also serves as the marker that the bindings are
   * still live.
   */
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSvSearchbar = Utils.findRequiredViewAsType(source, R.id.sv_searchbar, "field 'mSvSearchbar'", SearchView.class);
    target.mFlHotwords = Utils.findRequiredViewAsType(source, R.id.fl_hotwords, "field 'mFlHotwords'", FlowLayout.class);
    target.mLlWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'mLlWords'", LinearLayout.class);
    target.mRlSearchresult = Utils.findRequiredViewAsType(source, R.id.rl_searchresult, "field 'mRlSearchresult'", RelativeLayout.class);
    target.mTvHistoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_history_title, "field 'mTvHistoryTitle'", TextView.class);
    target.mTvEmptysearch = Utils.findRequiredViewAsType(source, R.id.tv_emptysearch, "field 'mTvEmptysearch'", TextView.class);
    target.mFlHostorywords = Utils.findRequiredViewAsType(source, R.id.fl_hostorywords, "field 'mFlHostorywords'", FlowLayout.class);
    target.mLvSearchlist = Utils.findRequiredViewAsType(source, R.id.lv_searchlist, "field 'mLvSearchlist'", ListView.class);
    target.mPbSearchLoading = Utils.findRequiredViewAsType(source, R.id.pb_search_loading, "field 'mPbSearchLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind fails here rather than nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSvSearchbar = null;
    target.mFlHotwords = null;
    target.mLlWords = null;
    target.mRlSearchresult = null;
    target.mTvHistoryTitle = null;
    target.mTvEmptysearch = null;
    target.mFlHostorywords = null;
    target.mLvSearchlist = null;
    target.mPbSearchLoading = null;

    this.target = null;
  }
}
