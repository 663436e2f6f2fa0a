/*
 * Member login screen. On start it restores the last saved account, and a text watcher keeps the
 * login button enabled only while the username passes Kits.isMobile and the password is not empty.
 * Pressing login sends both fields to the presenter and shows a loading dialog. Either showSuccess
 * or showError closes the dialog: success saves the account, deletes any stored "pwd" entry and
 * closes the screen, while failure shows the error message. The register and forgot-password
 * entries both open RegisterActivity, with a boolean saying which mode it is in.
 */
package com.vb.nongjia.ui;

import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.presenter.LoginPresenter;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.widget.LoadingDialog;
import com.vb.nongjia.widget.VbToast;

/**
 * 会员登录页面
 */

public class LoginActivity extends AppBaseActivity<LoginPresenter> implements View.OnClickListener {


    @BindView(R.id.et_username)
    EditText mEtUsername;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.tv_look)
    TextView mTvLook;
    @BindView(R.id.tv_forgetpwd)
    TextView mTvForgetpwd;
    @BindView(R.id.bt_register)
    Button mBtRegister;
    @BindView(R.id.bt_login)
    Button mBtLogin;
    /**
     * Created in initData and dismissed by both result callbacks, so it must exist before any
     * login result can arrive.
     */
    private LoadingDialog mDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolBar();
        mDialog = LoadingDialog.createDialog(this);
        mTvForgetpwd.setOnClickListener(this);
        mTvLook.setOnClickListener(this);
        mBtRegister.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        // The watchers are added before fillData runs, so the prefilled username recomputes the
        // login button state straight away.
        mEtUsername.addTextChangedListener(mTextWatcher);
        mEtPwd.addTextChangedListener(mTextWatcher);
        fillData();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//显示返回键
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_back);
            actionBar.setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret ;
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * 设置回显数据: the account only; the password is not kept.
     */
    private void fillData() {
        // Defaults to null when no account has been saved; only a value that Kits.Empty.check
        // accepts is filled in, and focus then moves to the login button.
        String phone = SharedPref.getInstance(this).getString("account",null);
        if (!Kits.Empty.check(phone)) {
            mEtUsername.setText(phone);
            mBtLogin.requestFocus();
        }

    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whichever field changed, both fields are checked again; a username that fails
            // Kits.isMobile keeps the button disabled whatever the password is.
            if (Kits.isMobile(mEtUsername.getText().toString()) && !Kits.Empty.check(mEtPwd.getText().toString())) {
                mBtLogin.setEnabled(true);
            } else {
                mBtLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void showError(NetError error) {
        tt("login_fail");
        mDialog.dismiss();
        VbToast.makeText(this, error.getMessage(), true).show();
    }

    public void showSuccess(BaseModel model) {
        tt("login_success");
        mDialog.dismiss();
        // The trimmed phone is saved under "account", the key fillData reads on the next visit.
        String phone = mEtUsername.getText().toString().trim();
        SharedPref.getInstance(this).putString("account",phone);
        SharedPref.getInstance(this).remove("pwd");
        Router.finish(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter newP() {
        return new LoginPresenter();
    }


    @Override
    public void onClick(View v) {
        // Clicks on registered views that have no case here are ignored.
        switch (v.getId()) {
            case R.id.tv_forgetpwd:
                tt("click_forget_submit");
                toRegister(false);

                break;
            case R.id.bt_login:
                tt("click_login_submit");
                login();
                break;
            case R.id.bt_register:
                tt("click_register_submit");
                toRegister(true);
                break;
        }
    }

    /**
     * 注册或者忘记密码
     *
     * @param register true 为注册，false 为忘记密码
     */
    private void toRegister(boolean register) {
        // Passes the login button as a shared element named "shareBtn" for the transition
        // animation; the "register" flag tells RegisterActivity whether it opens for registration
        // or for a password reset.
        Router.newIntent(this)
                .to(RegisterActivity.class)
                .putBoolean("register", register)
                .options(ActivityOptionsCompat.makeSceneTransitionAnimation(
                        LoginActivity.this, new Pair<View, String>(mBtLogin, "shareBtn")))
                .launch();
    }

    /**
     * 登录操作
     */
    private void login() {
        // Both fields are trimmed, so leading or trailing spaces in the password are not sent.
        String phone = mEtUsername.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        getP().login(phone, pwd);
        // The dialog is shown right after the request is handed to the presenter and stays up
        // until a result callback dismisses it.
        mDialog.show();
    }
}
