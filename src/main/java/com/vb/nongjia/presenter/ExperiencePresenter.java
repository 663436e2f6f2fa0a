/*
 * Drives the experience detail screen. It records a visit, toggles a praise, and loads the farm
 * label options followed by the experience detail. Each stream passes through the common
 * transformer and lifecycle binding, and its results and errors go to ExperienceActivity methods.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.model.ExperienceModel;
import com.vb.nongjia.model.OptionsModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.ExperienceActivity;
import com.vb.nongjia.utils.Utils;

import io.reactivex.Flowable;

/**
 * des:详情界面Presenter
 */
public class ExperiencePresenter extends BasePresenter<ExperienceActivity> {


    /**
     * Both callbacks are empty, so neither the response nor a failure reaches the view.
     */
    public void visit(String id) {
        API.getService().visit(id)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                    }
                });
    }

    /**
     * id is sent as merchant_id and labelId as label_id. isPraise is final so that the success
     * callback can show the requested state.
     */
    public void zan(final String id, final boolean isPraise, String labelId) {
        API.getService().praise(id, isPraise, labelId)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        // An auth failure opens login. Any other failure shows its message as a
                        // toast.
                        if (NetError.AuthError == e.getType()) {
                            getV().toLogin();
                        } else {
                            Utils.toast(getV(), e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().showPraise(isPraise);
                    }
                });
    }


    public void getExperienceDetail(String id) {
        // The options request runs to completion before the detail request, so fetchOptions is
        // called before showModel. A failed options request skips the detail request and goes
        // straight to showError.
        Flowable.concat(API.getService().getOptions("farmLabel"),
                API.getService().experienceDetail(id))
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel instanceof OptionsModel) {
                            getV().fetchOptions((OptionsModel) baseModel);
                        }
                        if (baseModel instanceof ExperienceModel) {
                            getV().showModel((ExperienceModel) baseModel);
                        }
                    }
                });
    }
}
