/*
 * Loads and updates a merchant's detail screen. It fetches the farm label options and then the
 * merchant record in one sequential stream and sends each to DetailActivity, and it posts follow
 * and unfollow requests. Each request passes through the common transformer and is bound to the
 * activity's lifecycle before subscribing.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.model.MerchantModel;
import com.vb.nongjia.model.OptionsModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.utils.Utils;

import io.reactivex.Flowable;

/**
 * des:详情界面Presenter
 */
public class DetailPresenter extends BasePresenter<DetailActivity> {

    public void getMerchantDetail(String merchantId) {
        // concat subscribes to the merchant request only after the options request completes, so
        // the view gets the options before the merchant. If the options request fails, the
        // merchant request is never made and only onFail runs.
        Flowable.concat(API.getService().getOptions("farmLabel"),
                API.getService().merchant(merchantId))
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Both items arrive typed as BaseModel, so their runtime type decides
                        // which view method receives them.
                        if (baseModel instanceof OptionsModel) {
                            getV().fetchOptions((OptionsModel) baseModel);
                        }
                        if (baseModel instanceof MerchantModel) {
                            getV().fetchMerchant((MerchantModel) baseModel);
                        }
                    }
                });
    }

    public void collect(final String merchantId, final boolean isFocus) {
        API.getService().collect(merchantId, isFocus)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        // An auth failure sends the user to login instead of showing the error
                        // text.
                        if (NetError.AuthError == e.getType()) {
                            getV().toLogin();
                        } else {
                            Utils.toast(getV(), e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // The view shows the state that was requested, captured as final, not one
                        // read from the response.
                        getV().showCollect(isFocus);
                    }
                });
    }
}
