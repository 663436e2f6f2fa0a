/*
 * Presenter contract, generic in its view type: attach a view, later detach it.
 */
package com.vb.appmvp.mvp;

public interface IPresenter<V> {
    void attachView(V view);

    void detachView();

}
