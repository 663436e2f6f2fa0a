/*
 * Drives one screen that either registers a new account or resets a password, chosen by the
 * boolean "register" intent extra read in initData. Any text change in the three inputs re-checks
 * the whole form to enable the send-code and finish buttons. The buttons call the
 * RegisterPresenter, which reports back through showError, sendCodeSuccess, registSuccess or
 * resetSuccess. The loading dialog shown on submit is dismissed by either the error path or the
 * success path, and both success paths store the username and close the screen.
 */
package com.vb.nongjia.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.common.Common;
import com.vb.nongjia.presenter.RegisterPresenter;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.widget.CodeCountTimer;
import com.vb.nongjia.widget.LoadingDialog;
import com.vb.nongjia.widget.VbToast;

public class RegisterActivity extends AppBaseActivity<RegisterPresenter> {

    @BindView(R.id.tb_back)
    ImageView mTbBack;
    @BindView(R.id.tb_title)
    TextView  mTbTitle;
    @BindView(R.id.bt_sendcode)
    Button mBtSendcode;
    @BindView(R.id.et_username)
    EditText  mEtUsername;
    @BindView(R.id.et_code)
    EditText  mEtCode;
    @BindView(R.id.et_pwd)
    EditText  mEtPwd;
    @BindView(R.id.bt_finish)
    Button    mBtFinish;
    @BindView(R.id.tv_xieyi)
    TextView mTvXieyi;
    private LoadingDialog mLoadingDialog;
    /**
     * Mode flag, false (reset) when the extra is absent. It later picks the SMS check type and is
     * passed to the presenter on submit.
     */
    private boolean register = false;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_register;
    }

    @Override
    public RegisterPresenter newP()
    {
        return new RegisterPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        mLoadingDialog = LoadingDialog.createDialog(this);
        register = getIntent().getBooleanExtra("register", false);
        // Register mode shows the agreement line with its own title and button text. Reset mode
        // hides the line with INVISIBLE, so it still takes its layout space.
        if (register) {
            mTbTitle.setText("注册");
            mTvXieyi.setVisibility(View.VISIBLE);
            mBtFinish.setText("完成并登录");
        } else {
            mTbTitle.setText("重置密码");
            mTvXieyi.setVisibility(View.INVISIBLE);
            mBtFinish.setText("完成");
        }
        mTbBack.setOnClickListener(backClickListener);
        mBtFinish.setOnClickListener(finishClickListener);
        mBtSendcode.setOnClickListener(sendCodeClickListener);
        mEtUsername.addTextChangedListener(mTextWatcher);
        mEtCode.addTextChangedListener(mTextWatcher);
        mEtPwd.addTextChangedListener(mTextWatcher);
        /**
         * 协议处理
         */
        SpannableString ss = new SpannableString(getResources().getString(R.string.nongjia_xieyi));
        // The characters at indices 9 to 16 of the agreement string are coloured and underlined.
        // The offsets are fixed, so editing that string resource means moving them too.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00B162")), 9, 17, SpannableString
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 9, 17, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvXieyi.setText(ss);
        // A tap anywhere on the agreement line opens the agreement page in WebActivity, passed as
        // the "url" extra.
        mTvXieyi.setOnClickListener((view) -> {
            Router.newIntent(this).to(WebActivity.class).putString("url", "https://app" +
                    ".example/ued/html/agreement/C/index.html").launch();
        });

    }

    /**
     * One watcher is shared by all three inputs and rereads every field on each change, so the
     * buttons reflect the whole form and not only the field that changed.
     */
    TextWatcher mTextWatcher = new TextWatcher()
    {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count)
        {
            String username = mEtUsername.getText().toString().trim();
            String pwd = mEtPwd.getText().toString().trim();
            String code = mEtCode.getText().toString().trim();
            if (Kits.isMobile(username)) {
                mBtSendcode.setEnabled(true);
            } else {
                mBtSendcode.setEnabled(false);
            }
            // Finish needs a username accepted by Kits.isMobile, a non-empty code and a trimmed
            // password of 6 to 12 characters. For example "abc12" (5) keeps it disabled and
            // "abc123" (6) enables it.
            if (Kits.isMobile(username) && !Kits.Empty.check(code) && pwd.length() >= 6 && pwd.length() <= 12) {
                mBtFinish.setEnabled(true);
            } else {
                mBtFinish.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable)
        {

        }
    };

    View.OnClickListener sendCodeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Disabled before the request so the code cannot be requested twice at once; showError
            // turns it back on if a request fails.
            mBtSendcode.setEnabled(false);
            // The check type sent with the SMS request follows the mode: "regist" when
            // registering, "reset" otherwise.
            String checkType = register ? "regist" : "reset";
            getP().sendSms(mEtUsername.getText().toString().trim(), checkType);
        }
    };

    View.OnClickListener finishClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            tt("click_register_login_submit");
            String username = mEtUsername.getText().toString().trim();
            String pwd = mEtPwd.getText().toString().trim();
            String code = mEtCode.getText().toString().trim();
            // The same inputs serve both modes; the register flag tells the presenter which
            // request to make.
            getP().regisetOrReset(username, pwd, code, register);
            // Shown after the request is issued; showError or savePref dismisses it.
            mLoadingDialog.show();
        }
    };

    View.OnClickListener backClickListener = (view) -> {
        Router.back(this);
    };

    /**
     * Error callback for any presenter request: closes the loading dialog, toasts the message and
     * re-enables send-code so the user can try again.
     */
    public void showError(NetError error)
    {
        mLoadingDialog.dismiss();
        VbToast.makeText(this, error.getMessage(), true).show();
        mBtSendcode.setEnabled(true);
    }

    public void sendCodeSuccess()
    {
        // The countdown is given the send-code button, Common.TIME_COUNT and a 1000 ms step.
        CodeCountTimer timer = new CodeCountTimer(this, mBtSendcode, Common.TIME_COUNT, 1000);
        timer.start();
    }

    public void registSuccess()
    {
        savePref();
    }

    public void resetSuccess()
    {
        savePref();
    }

    /**
     * Both success paths end here. It stores the trimmed username under "account", removes any
     * stored "pwd" entry and then closes the screen.
     */
    private void savePref()
    {
        mLoadingDialog.dismiss();
        String username = mEtUsername.getText().toString().trim();
        SharedPref.getInstance(this).putString("account", username);
        SharedPref.getInstance(this).remove("pwd");
        Router.finish(this);
    }
}
