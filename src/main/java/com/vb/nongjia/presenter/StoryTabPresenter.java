/*
 * Fetches stories for StoryTabFragment from the same fetchStory endpoint that StoryPresenter uses.
 * The difference is that both callbacks also carry the caller's fetchFlag, so several fetches can
 * share one fragment.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.kit.VbLog;
import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.StoryModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.fragment.StoryTabFragment;

import java.util.Map;

public class StoryTabPresenter extends BasePresenter<StoryTabFragment> {

    /**
     * fetchFlag is never sent to the server. It is only echoed to showStorys or failShowStorys so
     * the fragment knows which fetch finished.
     */
    public void fetchStorys(Map<String, String> filter, final int fetchFlag) {

        // Calls with different flags may be in flight at once. Their callbacks arrive as responses
        // come back, which need not match the order of the calls.
        API.getService()
                .fetchStory(filter)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<StoryModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().failShowStorys(error, fetchFlag);
                    }

                    @Override
                    public void onNext(StoryModel storyModel) {
                        // This log line runs on every successful response, before the view is
                        // updated, whatever the flag is.
                        VbLog.log("story refresh success");
                        getV().showStorys(storyModel, fetchFlag);
                    }
                });

    }


}
