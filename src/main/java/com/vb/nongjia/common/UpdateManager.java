/*
 * Fetches version information on a background thread and passes the result to the caller's
 * Handler. checkForUpDate(int) records the type and starts a thread, and the thread waits 500 ms
 * under a lock before requesting version info. onNext stamps a state onto the response and posts
 * it to mHandler, which re-sends it to the caller's handler as message 101.
 */
package com.vb.nongjia.common;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.vb.appmvp.kit.VbLog;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.app.App;
import com.vb.nongjia.model.VersionModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.utils.StringUtils;

public class UpdateManager implements Runnable {

    private int type = 0;

    /**
     * Every thread started by this instance shares this lock, so their sleep-then-request steps
     * run one at a time.
     */
    private final Object lock = new Object();
    private Handler mFilterHandler;

    public UpdateManager(Handler handler) {
        mFilterHandler = handler;
    }

    public void checkForUpDate(int type) {
        this.type = type;
        checkForUpDate(true);
    }

    public void checkForUpDate(boolean isAutoUpdate) {
        // Each call starts a new thread, so two calls issue two requests.
        new Thread(this).start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this UpdateManager, so
     * that thread must have one.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VersionModel upgrade = (VersionModel) msg.obj;
            if (null != upgrade) {
                Message updataMsg = new Message();
                updataMsg.what = 101;
                updataMsg.obj = upgrade;
                mFilterHandler.sendMessage(updataMsg);
            }
        }
    };

    @Override
    public void run() {
        try {
            synchronized (lock) {
                Thread.sleep(500);
                getVersionInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVersionInfo() {
        API.getLunaService()
                .fetchVersionInfo("C")
                .compose(VbApi.getCommonTransformer())
                .subscribe(new ApiSubscriber<VersionModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        VbLog.log(error.getMessage());
                    }

                    @Override
                    public void onNext(VersionModel versionModel) {
                        Message m = new Message();
                        VersionModel.DataBean dataBean = versionModel.getData();
                        // For type 1 the state is 100 and for type 0 it is 101; any other type
                        // leaves the state as received. A forced update then overrides it with
                        // 102. Any non-"0" code replaces the data with a fresh bean in state 200.
                        if ("0".equals(versionModel.getCode())) {
                            if (type == 1) {
                                dataBean.setState(100);

                            } else if (type == 0) {
                                dataBean.setState(101);
                            }
                            if (isForceUpdate(dataBean.getMin_code())) {
                                dataBean.setState(102);

                            }
                        } else {
                            dataBean = new VersionModel.DataBean();
                            dataBean.setState(200);
                            versionModel.setData(dataBean);
                        }
                        m.obj = versionModel;
                        mHandler.sendMessage(m);
                    }
                });
    }

    /**
     * Returns true only when package info is found and the installed versionCode is below
     * minVsersion. For example, installed 5 against minimum 7 gives true, which leads to state
     * 102.
     */
    private boolean isForceUpdate(int minVsersion) {
        boolean ret = false;
        PackageInfo packageInfo = StringUtils.getPackageInfo(App.getSelf().getApplicationContext());
        if (null != packageInfo) {
            int versionCode = packageInfo.versionCode;
            if (versionCode < minVsersion) {
                ret = true;
            }
        }
        return ret;
    }
}
