/*
 * Screen for editing the user's nickname. It reads the current name from the "nickName" extra and
 * prefills the text field. Confirm checks the input and sends it through the presenter's
 * modifyUserInfo. The presenter reports back through onSuccess or onFail. On success the new text
 * is returned to the caller under the "content" extra with RESULT_OK, and the screen finishes. A
 * TextWatcher keeps the confirm button disabled while the field is empty.
 */
package com.vb.nongjia.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.presenter.ModifySimplePresenter;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.StringUtils;
import com.vb.nongjia.utils.Utils;

public class ModifySimpleActivity extends AppBaseActivity<ModifySimplePresenter> {

    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.et_content)
    EditText et_content;
    //昵称
    private String originName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_simple;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        initToolBar();
        //初始化名称
        originName = getIntent().getStringExtra("nickName");
        // A null or empty extra becomes "", so the equals and length calls below never see null.
        originName = StringUtils.isNullOrEmpty(originName) ? "" : originName;
        et_content.setText(originName);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String content = et_content.getText().toString();

                // The same-name check comes before the empty check. With an empty original name
                // and an empty input, the user sees the same-name message, not the empty-name one.
                if (originName.equals(content)) {
                    Utils.toast(context, "修改前后名称不能一样");
                } else if (StringUtils.isNullOrEmpty(content)) {
                    Utils.toast(context, "名字不能为空");
                } else { //上传
                    getP().modifyUserInfo(content);
                }
            }
        });
        // 添加文字改变事件
        et_content.addTextChangedListener(textWatcher);
        //光标定位
        et_content.setSelection(originName.length());
    }

    //文字改变事件
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        // 改变事件
        @Override
        public void afterTextChanged(Editable cs) {
            // Any character, including a space, enables the button. The empty check in the click
            // handler uses StringUtils.isNullOrEmpty separately.
            if (cs.length() > 0) {
                btn_confirm.setEnabled(true);
            } else {
                btn_confirm.setEnabled(false);
            }
        }
    };

    public void onSuccess(BaseModel beanModel) {
        //修改成功
        if ("0".equals(beanModel.getCode())) {
            Intent intent = new Intent();
            intent.putExtra("content", et_content.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            Router.finish(this);
        } else { // 提示报错
            // Any other code shows the server's message, and the screen stays open for another
            // try.
            Utils.toast(context, beanModel.getMsg());
        }
    }

    public void onFail(NetError error) {
        Log.i("headerImg", error.getMessage());
        // The user sees a generic failure message. The error text only goes to the log.
        Utils.toast(context, "信息保存失败");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the layout's toolbar the action bar, with the back icon and an empty title.
     * onOptionsItemSelected turns the icon into a back press.
     */
    private void initToolBar() {
        //将toolbar设置为ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //显示HomeAsUp按钮
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.mipmap.ic_back);
            //去除标题
            supportActionBar.setTitle("");

        }
    }

    @Override
    public ModifySimplePresenter newP() {
        return new ModifySimplePresenter();
    }

}
