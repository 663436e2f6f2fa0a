/*
 * Base fragment on RxFragment with the same plumbing as the base activity: bus registration in
 * onCreate, a presenter built on the first getP(), a lazily made RxPermissions helper and an
 * options menu. Its view and its presenter have separate lifetimes, since a fragment may lose and
 * regain its view while it lives.
 */
package com.vb.appmvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.vb.appmvp.event.BusProvider;
import com.vb.appmvp.kit.KnifeKit;

import butterknife.Unbinder;

/**
 * Inflates getLayoutId() in onCreateView; once the view exists, bindUI, bindEvent and initData
 * run in that order. The bindings are released with the view, the presenter with the fragment.
 */
public abstract class BaseFragment<P extends IPresenter> extends RxFragment implements IView<P> {

    protected Activity context;
    private P p;
    private RxPermissions rxPermissions;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity host is stored; otherwise context keeps its old value.
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            BusProvider.getBus().register(this);
        }
        // Without setHasOptionsMenu(true) the fragment's onCreateOptionsMenu is not called, so a
        // menu id of 0 or less leaves the menu alone.
        setHasOptionsMenu(getOptionsMenuId() > 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() > 0) {
            // false leaves adding the view to the container to the FragmentManager.
            return inflater.inflate(getLayoutId(), container, false);
        }
        // The support Fragment returns no view here, and without a view onViewCreated does not
        // run, so neither do bindUI, bindEvent and initData.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindUI(view);
        bindEvent();
        initData(savedInstanceState);
    }

    @Override
    public void bindUI(View rootView) {
        // The fragment is the binding target, and rootView is where its views are found.
        unbinder = KnifeKit.bind(this, rootView);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected P getP() {
        // A null from newP() is retried on the next call.
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachView(this);
            }
        }
        return p;
    }

    protected RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getOptionsMenuId() > 0) {
            inflater.inflate(getOptionsMenuId(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // Bindings go with the view: a fragment on the back stack may get a new view, and
        // onViewCreated binds it afresh.
        super.onDestroyView();
        if (unbinder != null) {
            KnifeKit.unbind(unbinder);
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter outlives view changes and is detached only here.
        super.onDestroy();
        if (useEventBus()) {
            BusProvider.getBus().unregister(this);
        }
        if (p != null) {
            p.detachView();
            p = null;
        }
    }
}
