/*
 * Requests one page of the focus list from getFocusList with the caller's offset and limit. It
 * hands the FocusModel to onSuccess or the NetError to onFail on MyFocusActivity.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.FocusModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.my.MyFocusActivity;

public class MyFocusPresenter extends BasePresenter<MyFocusActivity> {

    /**
     * offset and limit go to the service unchanged. Nothing here checks their range, so the caller
     * must work out the paging values.
     */
    public void fetchFocusList(int offset, int limit) {

        API.getService()
                .getFocusList(offset, limit)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<FocusModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().onFail(error);
                    }

                    @Override
                    public void onNext(FocusModel beanModel) {
                        getV().onSuccess(beanModel);
                    }
                });

    }


}
