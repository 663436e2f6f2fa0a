/*
 * Butter Knife binder for ManagerActivity. Its constructor fills every annotated view field of the
 * target from the source view tree, and unbind clears those fields again. It keeps a reference to
 * the target only between those two calls.
 */
package com.vb.nongjia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vb.nongjia.R;

public class ManagerActivity_ViewBinding<T extends ManagerActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ManagerActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'mTbBack'", ImageView.class);
        target.mTbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
        target.mIvManagerHead = Utils.findRequiredViewAsType(source, R.id.iv_manager_head, "field 'mIvManagerHead'", ImageView.class);
        target.mTvManagerName = Utils.findRequiredViewAsType(source, R.id.tv_manager_name, "field 'mTvManagerName'", TextView.class);
        target.mTvManagerDescrip = Utils.findRequiredViewAsType(source, R.id.tv_manager_descrip, "field 'mTvManagerDescrip'", TextView.class);
        target.mTvManagerFav = Utils.findRequiredViewAsType(source, R.id.tv_manager_fav, "field 'mTvManagerFav'", TextView.class);
        target.mTvManagerZan = Utils.findRequiredViewAsType(source, R.id.tv_manager_zan, "field 'mTvManagerZan'", TextView.class);
        target.mTvManagerInfo = Utils.findRequiredViewAsType(source, R.id.tv_manager_info, "field 'mTvManagerInfo'", TextView.class);
        target.mTvShowMore = Utils.findRequiredViewAsType(source, R.id.tv_show_more, "field 'mTvShowMore'", TextView.class);
        target.mIvShowmoreIcon = Utils.findRequiredViewAsType(source, R.id.iv_showmore_icon, "field 'mIvShowmoreIcon'", ImageView.class);
        target.mLlShowmore = Utils.findRequiredViewAsType(source, R.id.ll_showmore, "field 'mLlShowmore'", LinearLayout.class);
        target.mVpNongjia = Utils.findRequiredViewAsType(source, R.id.vp_nongjia, "field 'mVpNongjia'", ViewPager.class);
        target.mHsBottom = Utils.findRequiredViewAsType(source, R.id.hs_bottom, "field 'mHsBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first call leaves target null. All fourteen fields
        // are nulled so the activity stops holding its views, and then the binder drops its own
        // reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTbBack = null;
        target.mTbTitle = null;
        target.mToolbar = null;
        target.mIvManagerHead = null;
        target.mTvManagerName = null;
        target.mTvManagerDescrip = null;
        target.mTvManagerFav = null;
        target.mTvManagerZan = null;
        target.mTvManagerInfo = null;
        target.mTvShowMore = null;
        target.mIvShowmoreIcon = null;
        target.mLlShowmore = null;
        target.mVpNongjia = null;
        target.mHsBottom = null;

        this.target = null;
    }
}
