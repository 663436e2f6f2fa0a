/*
 * Sends a one-field profile change, nick_name set to the given value, through the modifyUserInfo
 * endpoint and reports onSuccess or onFail to ModifySimpleActivity.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.my.ModifySimpleActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ModifySimplePresenter extends BasePresenter<ModifySimpleActivity> {

    public void modifyUserInfo(String vale) {

        HashMap<String, String> params = new HashMap<>();
        // Only this one key is sent; SettingPortraitPresenter calls the same endpoint with
        // head_img instead.
        params.put("nick_name", vale);
        try {
            // The chain sets its own threads. The request is subscribed on the io scheduler, and
            // both callbacks run on the Android main thread.
            API.getService()
                    .modifyUserInfo(params)
                    .compose(VbApi.getCommonTransformer())
                    .compose(getV().bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<BaseModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().onFail(error);
                        }

                        @Override
                        public void onNext(BaseModel beanModel) {
                            getV().onSuccess(beanModel);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while the chain is built or subscribed reach this catch. They
            // are printed, and the view gets no callback. Request errors go to onFail instead.
            e.printStackTrace();
        }
    }
}
