/*
 * Shows the splash layout, asks for four runtime permissions, then after a fixed delay opens the
 * main page without animation and finishes itself. The delay starts only once the permission
 * request emits its result. The Timer held in a field is what onDestroy cancels, so leaving the
 * page early stops the pending move.
 */
package com.vb.nongjia.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.common.Common;
import com.vb.nongjia.ui.base.AppBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 欢迎页面
 * @Package com.vb.nongjia.ui
 */
public class SplashActivity extends AppBaseActivity {

    private Timer timer;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle bundle) {
        // The emitted flag is never read, so the delay is scheduled whether or not the permissions
        // were granted.
        getRxPermissions().request(
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> {
            // pageTo runs after 3000 ms on the Timer's own thread, not on the main thread. The
            // Timer ends when this page is destroyed.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    pageTo();
                }
            }, Common.LOGO_TIME);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancel discards the scheduled task if it has not run yet. The null check covers
            // leaving the page before the permission result arrived, when no Timer exists yet.
            timer.cancel();
        }
    }

    private void pageTo() {
        Router.newIntent(this).to(MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).launch();
        Router.finish(this);
    }
}
