/*
 * Fetches a manager's details by id and shows them, or the error, on ManagerActivity.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.ManagerModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.ManagerActivity;

/**
 * des:详情界面Presenter
 */
public class ManagerPresenter extends BasePresenter<ManagerActivity> {


    public void fetchManagerDetail(String id) {
        // The id fills the {id} slot of the managerDetail path, and the stream is bound to the
        // activity's lifecycle before subscribing.
        API.getService().fetchManager(id)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<ManagerModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(ManagerModel managerModel) {
                        getV().showManagerDetail(managerModel);
                    }
                });
    }
}
