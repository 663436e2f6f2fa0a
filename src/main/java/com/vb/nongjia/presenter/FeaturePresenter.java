/*
 * Loads a feature page by fetching the farm label options and then the tips for an id in one
 * concat stream. Each result goes to FeatureActivity according to its runtime type.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.model.OptionsModel;
import com.vb.nongjia.model.TipModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.FeatureActivity;

import io.reactivex.Flowable;

public class FeaturePresenter extends BasePresenter<FeatureActivity> {
    public void fetchFeatureDetail(String id) {
        // The tips request starts only after the options request completes. A failure in either
        // request ends the stream and goes to onFail.
        Flowable.concat(API.getService().getOptions("farmLabel"),
                API.getService().fetchMoreTips(id))
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel instanceof OptionsModel) {
                            getV().showOptions((OptionsModel) baseModel);
                        }
                        if (baseModel instanceof TipModel) {
                            getV().showModeTips((TipModel) baseModel);
                        }
                    }
                });
    }
}
