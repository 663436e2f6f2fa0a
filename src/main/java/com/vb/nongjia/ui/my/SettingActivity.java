/*
 * Settings screen that routes each card to its own action: portrait and nickname editors, password
 * reset, clearing app data, web pages for terms and version, and logout. The user info passed in
 * as the "userInfo" extra supplies the starting values for the editors. Results from those editors
 * are written back into that same object in onActivityResult. Logout asks for confirmation and
 * then calls SettingPresenter.logout. Its outcome arrives in showLGSuccess or showLGError.
 */
package com.vb.nongjia.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.model.UserInfoModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.presenter.SettingPresenter;
import com.vb.nongjia.ui.RegisterActivity;
import com.vb.nongjia.ui.WebActivity;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.CustomUtils;
import com.vb.nongjia.utils.DataCleanManager;
import com.vb.nongjia.utils.StringUtils;
import com.vb.nongjia.widget.CustomDialog;
import com.vb.nongjia.widget.VbToast;

public class SettingActivity extends AppBaseActivity<SettingPresenter> implements View.OnClickListener {
    private static final String TAG = "SettingActivity";

    @BindView(R.id.cv_header)
    CardView cv_header;
    @BindView(R.id.cv_nickname)
    CardView cv_nickname;
    @BindView(R.id.cv_reset_pwd)
    CardView cv_reset_pwd;
    @BindView(R.id.cv_clear)
    CardView cv_clear;
    @BindView(R.id.cv_service_terms)
    CardView cv_service_terms;
    @BindView(R.id.cv_version)
    CardView cv_version;
    @BindView(R.id.btn_logout)
    Button btn_logout;

    /**
     * Request codes matched in onActivityResult; only the nickname and portrait codes have
     * branches there.
     */
    private static final int NICK_NAME_CODE = 0;
    private static final int HEAD_IMG_CODE = 1;
    private static final int RESET_PWD_CODE = 2;

    /**
     * Null when the launching intent carries no "userInfo" extra; every use below checks for null
     * first.
     */
    private UserInfoModel.DataBean userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userInfo = (UserInfoModel.DataBean) getIntent().getSerializableExtra("userInfo");

        cv_header.setOnClickListener(this);
        cv_nickname.setOnClickListener(this);
        cv_reset_pwd.setOnClickListener(this);
        cv_clear.setOnClickListener(this);
        cv_service_terms.setOnClickListener(this);
        cv_version.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

        initToolBar();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_back);
            actionBar.setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public SettingPresenter newP() {
        return new SettingPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_header:
                // With no user info, the portrait screen is opened with neither an image URL nor a
                // request code.
                Router router = Router.newIntent(SettingActivity.this).to(SettingPortraitActivity.class);
                if(userInfo != null){
                    router.putString("imgUrl", userInfo.getHead_img());
                    router.requestCode(HEAD_IMG_CODE);
                }
                router.launch();
                break;
            case R.id.cv_nickname:
                Router router_nick_name = Router.newIntent(SettingActivity.this).to(ModifySimpleActivity.class);
                if(userInfo != null){
                    String name = userInfo.getNick_name();
                    // The nickname editor starts from the nick name. When that is null or empty it
                    // falls back to the account name.
                    if(StringUtils.isNullOrEmpty(name)){
                        name = userInfo.getName();
                    }
                    router_nick_name.putString("nickName", name);
                    router_nick_name.requestCode(NICK_NAME_CODE);
                }
                router_nick_name.launch();
                break;
            case R.id.cv_reset_pwd:
                Router router_reset_pwd = Router.newIntent(SettingActivity.this).to(RegisterActivity.class);
                // RegisterActivity is reused for the password reset, told by register=false that
                // this is not a sign-up.
                router_reset_pwd.putBoolean("register", false);
                router_reset_pwd.launch();
                break;
            case R.id.cv_clear:
                // The success toast follows the call directly; no result from the cleanup is
                // checked.
                DataCleanManager.cleanApplicationData(SettingActivity.this);
                VbToast.makeText(SettingActivity.this, "清理成功", true).setMode(false).show();
                break;
            case R.id.cv_service_terms:
                Router.newIntent(SettingActivity.this)
                        .to(WebActivity.class)
                        .putString("url", "https://app.example/ued/html/agreement/C/index.html")
                        .launch();
                break;
            case R.id.cv_version:
                // The version page address comes from API.VERSION_URL rather than a literal.
                Router.newIntent(SettingActivity.this).to(WebActivity.class).putString("url", API.VERSION_URL).launch();
                break;
            case R.id.btn_logout:
                showLogoDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Both handled codes read the new value from the
        // "content" extra and update only the local userInfo object.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case NICK_NAME_CODE:
                    String name = data.getStringExtra("content");
                    if(this.userInfo != null){
                        this.userInfo.setNick_name(name);
                    }
                    break;
                case HEAD_IMG_CODE:
                    String url = data.getStringExtra("content");
                    if(this.userInfo != null){
                        this.userInfo.setHead_img(url);
                    }
                    break;
            }
        }
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and then starts the logout request, so the
     * request is never sent without confirmation.
     */
    private void showLogoDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确定退出当前帐号吗")
                .setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getP().logout();
                    }
                });
        builder.setCancelable(true);
        CustomDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * A code of "0" means the logout succeeded. The saved "account" and "pwd" entries are
     * overwritten with empty strings, and then the screen is finished. Any other code shows the
     * server message and keeps the screen open.
     */
    public void showLGSuccess(BaseModel baseModel) {
        if ("0".equals(baseModel.getCode())) {
            //清空帐号密码
            SharedPref.getInstance(this).putString("account", "");
            SharedPref.getInstance(this).putString("pwd", "");
            Router.finish(SettingActivity.this);
        } else {
            CustomUtils.toast(context, baseModel.getMsg());
        }

    }
    /**
     * Logs the error and shows a fixed failure toast; stored credentials are left untouched and
     * the screen stays open.
     */
    public void showLGError(NetError error) {
        Log.i(TAG,error.getMessage());
        CustomUtils.toast(context, "账号退出失败！");
    }

}
