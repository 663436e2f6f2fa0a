/*
 * Loads the farms for one label category, reports success or failure to HomeTabFragment and logs
 * each outcome.
 */
package com.vb.nongjia.presenter;

import android.util.Log;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.CategoryModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.fragment.HomeTabFragment;

import java.util.Map;

/**
 * des:HomeTabPresenter
 */
public class HomeTabPresenter extends BasePresenter<HomeTabFragment> {

    /**
     * fetchFlag is not sent to the server. It is passed back unchanged to both showFarms and
     * failShowFarms, so the fragment can tell which of its requests a result belongs to.
     */
    public void fetchFarmsByLabel(Map<String, String> map, final int fetchFlag) {
        API.getService().fetchFarmsByLabel(map)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<CategoryModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        Log.i("tag", "refresh fail" + e.toString());
                        getV().failShowFarms(fetchFlag, e);
                    }

                    @Override
                    public void onNext(CategoryModel model) {
                        Log.i("tag", "refresh success");
                        getV().showFarms(model, fetchFlag);
                    }
                });
    }

}
