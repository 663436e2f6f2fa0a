/*
 * Lets the app's activities report custom events to the stat service, either with a given tag or
 * with one looked up by the event id.
 */
package com.vb.nongjia.ui.base;

import com.tencent.stat.StatService;
import com.vb.appmvp.mvp.BaseActivity;
import com.vb.appmvp.mvp.IPresenter;
import com.vb.nongjia.common.Common;

public abstract class AppBaseActivity<P extends IPresenter> extends BaseActivity<P> {

    public void tt(String eventID, String eventTag) {
        StatService.trackCustomEvent(context, eventID, eventTag);

    }

    public void tt(String eventID) {
        // The tag comes from Common.tj by event id and is sent through the two-argument form.
        String eventTag = Common.tj.get(eventID);
        tt(eventID, eventTag);

    }

}
