/*
 * Submits a new head_img value through the same modifyUserInfo endpoint that is used for the
 * nickname. It reports onSuccess with the BaseModel or onFail with the NetError to
 * SettingPortraitActivity.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.my.SettingPortraitActivity;

import java.util.HashMap;

public class SettingPortraitPresenter extends BasePresenter<SettingPortraitActivity> {

    public void modifyUserInfo(String vale) {

        HashMap<String, String> params = new HashMap<>();
        // vale is sent unchecked. Unlike ModifySimplePresenter, this chain has no try/catch and no
        // explicit scheduler setup.
        params.put("head_img", vale);
        API.getService()
                .modifyUserInfo(params)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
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
    }


}
