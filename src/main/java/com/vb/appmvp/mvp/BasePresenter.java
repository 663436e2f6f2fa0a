package com.vb.appmvp.mvp;

/**
 * Presenter that holds its view between attachView and detachView; getV() is null outside that
 * span.
 */
public class BasePresenter<V extends IView> implements IPresenter<V> {
    private V v;

    @Override
    public void attachView(V view) {
        v = view;
    }

    @Override
    public void detachView() {
        v = null;
    }

    protected V getV() {
        return v;
    }
}
