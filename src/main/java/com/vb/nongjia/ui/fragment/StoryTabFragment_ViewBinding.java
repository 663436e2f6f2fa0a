package com.vb.nongjia.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vb.nongjia.R;

/**
 * Binds StoryTabFragment's list to the view of its inflated layout.
 * Each view must exist with the declared type, or the constructor throws.
 */
public class StoryTabFragment_ViewBinding<T extends StoryTabFragment> implements Unbinder {
    protected T target;

    @UiThread
    public StoryTabFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.story_list, "field 'mRecyclerView'", LRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        this.target = null;
    }
}
