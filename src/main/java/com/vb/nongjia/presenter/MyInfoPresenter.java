/*
 * Issues the parameterless userInfo request and forwards the outcome to MyFragment. The
 * UserInfoModel goes to fetchDataSuccess and the NetError goes to fetchDataFail.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.UserInfoModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.fragment.MyFragment;

/**
 * 描述： 获取我的个人信息presenter
 */
public class MyInfoPresenter extends BasePresenter<MyFragment> {

    /**
     * Each call starts a fresh request, because this presenter keeps no cached result. The
     * fragment therefore gets one callback per call.
     */
    public void fetchUserInfo() {

        API.getService().userInfo()
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().fetchDataFail(error);
                    }

                    @Override
                    public void onNext(UserInfoModel userInfoModel) {
                        getV().fetchDataSuccess(userInfoModel);
                    }
                });

    }

}
