/*
 * Base activity that ties a screen's parts to the activity lifecycle: an optional event bus
 * registration, ButterKnife bindings through KnifeKit, a lazily built presenter and RxPermissions
 * helper, and an options menu. onDestroy undoes the registration, the presenter and the bindings.
 */
package com.vb.appmvp.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.vb.appmvp.event.BusProvider;
import com.vb.appmvp.kit.KnifeKit;

import butterknife.Unbinder;

/**
 * onCreate sets the layout, then calls bindUI, bindEvent and initData in that order. The
 * presenter is built on the first getP() call; a null newP() means the screen has none.
 */
public abstract class BaseActivity<P extends IPresenter> extends RxAppCompatActivity implements IView<P> {

    protected Activity context;
    private P p;
    private RxPermissions rxPermissions;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // With the bus from BusProvider, register and unregister do nothing, and receivers
        // subscribe through toFlowable.
        if (useEventBus()) {
            BusProvider.getBus().register(this);
        }
        // A layout id of 0 or less skips setContentView, bindUI and bindEvent but still runs
        // initData, and no unbinder is kept.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            bindUI(null);
            bindEvent();
        }
        initData(savedInstanceState);
    }

    @Override
    public void bindUI(View rootView) {
        unbinder = KnifeKit.bind(this);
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
        // When newP() returns null, p stays null and each later call asks newP() again.
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachView(this);
            }
        }
        return p;
    }

    protected RxPermissions getRxPermissions() {
        // Built on first use and then reused for this activity.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getOptionsMenuId() > 0) {
            getMenuInflater().inflate(getOptionsMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached before being dropped, so a BasePresenter's getV() gives null
        // to work still running; a later getP() would build a new one.
        if (useEventBus()) {
            BusProvider.getBus().unregister(this);
        }
        if (p != null) {
            p.detachView();
            p = null;
        }
        if (unbinder != null) {
            KnifeKit.unbind(unbinder);
            unbinder = null;
        }
    }
}
