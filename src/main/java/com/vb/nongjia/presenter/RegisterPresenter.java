/*
 * Serves the register and reset-password screen with two flows. sendSms chains a token request
 * into the SMS request. regisetOrReset uses a flag to choose between the registration and reset
 * endpoints. Every failure goes to showError. Success goes to sendCodeSuccess, registSuccess or
 * resetSuccess on RegisterActivity.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.model.SmsModel;
import com.vb.nongjia.model.TokenModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.RegisterActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 描述：发送短信
 */
public class RegisterPresenter extends BasePresenter<RegisterActivity> {

    /**
     * 发送验证码
     *
     * @param phone 电话号码
     * @param type  验证码类型
     */
    public void sendSms(String phone, String type) {

        // The token call runs first, and its result feeds the SMS call. If the token request
        // fails, the error flows to onFail and no SMS request is ever made.
        API.getService().fetchToken(phone)
                .compose(VbApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .flatMap(new Function<TokenModel, Publisher<SmsModel>>() {
                    @Override
                    public Publisher<SmsModel> apply(TokenModel tokenModel) throws Exception {
                        // getData() is dereferenced without a check. An exception thrown inside
                        // this function becomes an error in the stream rather than being thrown to
                        // the caller of sendSms.
                        return API.getService().fetchSMS(phone, tokenModel.getData().getToken(), type);
                    }
                }).compose(VbApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SmsModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(SmsModel baseModel) {
                        getV().sendCodeSuccess();
                    }
                });
    }

    /**
     * 注册 / 重置密码
     *
     * @param phone
     * @param pwd
     * @param code
     */
    public void regisetOrReset(String phone, String pwd, String code, boolean flag) {


        Flowable<BaseModel> flowable;
        // The same flag picks the endpoint here and the success callback in onNext, so the two
        // branches must be changed together.
        if (flag) { //注册
            // Both service calls take (phone, code, pwd), which differs from this method's (phone,
            // pwd, code) parameter order.
            flowable = API.getService().regist(phone, code, pwd);
        } else { //重置
            flowable = API.getService().resetPwd(phone, code, pwd);
        }

        flowable.compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (flag) {
                            getV().registSuccess();
                        } else {
                            getV().resetSuccess();
                        }
                    }
                });

    }
}
