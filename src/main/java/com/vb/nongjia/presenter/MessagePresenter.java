/*
 * Loads the user's message list and passes it to MessageActivity. A failure shows its message as a
 * toast.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.MessageModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.my.MessageActivity;
import com.vb.nongjia.utils.Utils;

import java.util.List;

public class MessagePresenter extends BasePresenter<MessageActivity> {

    public void getMessageList() {
        API.getService().fetchMessage()
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<MessageModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        Utils.toast(getV(), e.getMessage());
                    }

                    @Override
                    public void onNext(MessageModel messageModel) {
                        // Only a list that Kits.Empty.check reports as non-empty reaches
                        // showMessageList. An empty list leaves the activity's current content as
                        // it was.
                        List<MessageModel.DataBeanX> list = messageModel.getData();
                        if(Kits.Empty.check(list)){

                        } else {
                            getV().showMessageList(list);
                        }
                    }
                });
    }
}
