/*
 * Hosts the three bottom-bar tabs in fl_content and starts an update check when it opens. Each tab
 * change runs replaceFragment, which creates any missing fragment under the tag "home", "story" or
 * "my", hides all three, and then shows the one for the checked button. Because fragments are only
 * hidden and shown, never replaced, each tab keeps its state across switches. The back key only
 * finishes the activity when it is pressed twice within two seconds.
 */
package com.vb.nongjia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.vb.nongjia.R;
import com.vb.nongjia.app.App;
import com.vb.nongjia.presenter.MainPresenter;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.ui.fragment.HomeFragment;
import com.vb.nongjia.ui.fragment.MyFragment;
import com.vb.nongjia.ui.fragment.StoryFragment;

/**
 * 首页
 */

public class MainActivity extends AppBaseActivity<MainPresenter> implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.rg_bottombar)
    RadioGroup mRgBottombar;
    private FragmentManager mFragmentManager;
    /**
     * Starting at 0 makes the first back press always show the hint, since the current time is far
     * more than 2000 ms past it.
     */
    private long exitTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        mRgBottombar.setOnCheckedChangeListener(this);
        // Shows the home tab directly; the radio group's checked state is not changed here.
        replaceFragment(R.id.rb_home);
        App.getSelf().getUpdateManager().checkForUpDate(1);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret ;
        // Returning true consumes the back key, so the default handling that would finish the
        // activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    public void exit() {
        // With a press at time t, a second press at t+1500 ms finishes the activity, while one at
        // t+2500 ms shows the hint again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public MainPresenter newP() {
        return new MainPresenter();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        replaceFragment(checkedId);
    }

    private void replaceFragment(int checkedId) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment homeFragment = mFragmentManager.findFragmentByTag("home");
        Fragment storyFragment = mFragmentManager.findFragmentByTag("story");
        Fragment myFragment = mFragmentManager.findFragmentByTag("my");

        // Creating and hiding any missing fragment means all three exist after the first call, and
        // the tags let later calls and a recreated activity find them again.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        } else {
            homeFragment = new HomeFragment();
            transaction.add(R.id.fl_content, homeFragment, "home");
            transaction.hide(homeFragment);
        }

        if (storyFragment != null) {
            transaction.hide(storyFragment);
        } else {
            storyFragment = new StoryFragment();
            transaction.add(R.id.fl_content, storyFragment, "story");
            transaction.hide(storyFragment);
        }

        if (myFragment != null) {
            transaction.hide(myFragment);
        } else {
            myFragment = new MyFragment();
            transaction.add(R.id.fl_content, myFragment, "my");
            transaction.hide(myFragment);
        }
        // An id that matches no case leaves all three fragments hidden.
        switch (checkedId) {
            case R.id.rb_home:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_content, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }

                break;
            case R.id.rb_story:
                if (storyFragment == null) {
                    storyFragment = new StoryFragment();
                    transaction.add(R.id.fl_content, storyFragment, "story");
                } else {
                    transaction.show(storyFragment);
                }
                break;
            case R.id.rb_my:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.fl_content, myFragment, "my");
                } else {
                    transaction.show(myFragment);
                }
                break;
        }
        // commit schedules the transaction to run later on the main thread rather than applying it
        // immediately.
        transaction.commit();
    }
}
