/*
 * Sends the logout request and reports back to SettingActivity. The BaseModel goes to
 * showLGSuccess and the NetError goes to showLGError.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.my.SettingActivity;

public class SettingPresenter extends BasePresenter<SettingActivity> {

    public void logout() {

        // This presenter clears no local state itself; it only forwards the server's reply to the
        // activity.
        API.getService()
                .logout()
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showLGError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().showLGSuccess(baseModel);
                    }
                });
    }


}
