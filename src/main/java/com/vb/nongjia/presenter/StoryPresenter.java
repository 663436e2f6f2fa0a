/*
 * Fetches stories for StoryFragment by passing the caller's filter map to fetchStory. It forwards
 * the StoryModel to showStorys or the NetError to showError.
 */
package com.vb.nongjia.presenter;

import com.vb.appmvp.mvp.BasePresenter;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.model.StoryModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.fragment.StoryFragment;

import java.util.Map;

public class StoryPresenter extends BasePresenter<StoryFragment> {

    public void fetchStorys(Map<String, String> filter) {

        // The filter map is forwarded as is. An empty or null map is not checked here.
        API.getService().fetchStory(filter)
                .compose(VbApi.getCommonTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<StoryModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(StoryModel storyModel) {
                        getV().showStorys(storyModel);
                    }
                });

    }
}
