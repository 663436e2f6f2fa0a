/*
 * Fetches the latest version info for type C and compares the installed version code with the
 * server's minimum. Failures are ignored.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.VersionModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.MainActivity;

public class MainPresenter extends BasePresenter<MainActivity> {

    public void fetchVersionInfo() {
        API.getService().fetchVersionInfo("C")
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<VersionModel>() {
                    @Override
                    protected void onFail(NetError e) {
                    }

                    @Override
                    public void onNext(VersionModel model) {
                        detailVersion(model);
                    }
                });
    }

    /**
     * Returns early when the response has no data, as Kits.Empty.check judges it. Otherwise local
     * is the installed package's version code and min is the server's min_code; for example, 12
     * and 15 make local < min true.
     */
    public void detailVersion(VersionModel model) {
        VersionModel.DataBean versionInfo = model.getData();
        if (Kits.Empty.check(versionInfo)) {
            return;
        }
        int local = Kits.Package.getVersionCode(getV());
        int min = versionInfo.getMin_code();
        if (local < min) {
        }
    }
}
