/*
 * Supplies the home fragment with three independent requests: the farm list for a filter map, the
 * zone ids for a map, and the list of supported areas. Each request passes through the common
 * transformer and the fragment's lifecycle binding and reports back through its own fragment
 * method.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.AreaModel;
import com.vb.nongjia.model.FarmModel;
import com.vb.nongjia.model.SupportAreaModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.fragment.HomeFragment;

import java.util.Map;

/**
 * des:HomePresenter
 */
public class HomePresenter extends BasePresenter<HomeFragment> {

    public void fetchFarms(Map<String, String> map) {
        // The map entries are sent as query parameters unchanged.
        API.getService().fetchFarms(map)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<FarmModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(FarmModel farmModel) {
                        getV().showFarms(farmModel);
                    }
                });
    }

    public void fetchZoneIds(Map<String, String> map) {
        API.getService().fetchZoneIds(map)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<AreaModel>() {
                    // This handler is empty, so a failed zone lookup leaves the fragment unchanged
                    // and shows no error.
                    @Override
                    protected void onFail(NetError e) {
                    }

                    @Override
                    public void onNext(AreaModel areaModel) {
                        getV().dealZoneIds(areaModel);
                    }
                });
    }

    public void fetchAreas() {
        API.getService().fetchAreas()
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<SupportAreaModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        // Area failures go to their own handler rather than showError, so the
                        // fragment can treat them apart from failures of the farm list.
                        getV().showFetchAreasError(e);
                    }

                    @Override
                    public void onNext(SupportAreaModel supportAreaModel) {
                        getV().dealSupportAreas(supportAreaModel);
                    }
                });
    }
}
