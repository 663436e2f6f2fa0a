/*
 * Posts the phone number and password to the login endpoint and passes the response, or the error,
 * to LoginActivity.
 */
package com.vb.nongjia.presenter;

import android.support.annotation.NonNull;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.LoginActivity;

public class LoginPresenter extends BasePresenter<LoginActivity> {
    public void login(@NonNull String phone, @NonNull String pwd) {
        API.getService().login(phone, pwd)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().showSuccess(baseModel);
                    }
                });
    }
}
