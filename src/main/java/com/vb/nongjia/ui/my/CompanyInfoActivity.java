/*
 * Static contact page. A toolbar's up arrow goes back, one button opens a mail app to write to the
 * company address, and another shows a hint to look the company up in WeChat. The screen makes no
 * network calls, so newP supplies no presenter.
 */
package com.vb.nongjia.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.vb.nongjia.R;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.CustomUtils;
import com.vb.nongjia.widget.VbToast;

/**
 *
 * 公司联系方式
 */
public class CompanyInfoActivity extends AppBaseActivity {
    @BindView(R.id.btn_email)
    Button btn_email;
    @BindView(R.id.bt_watch)
    Button mBtWatch;


    /**
     * Recipient that sendMail puts into the mailto URI.
     */
    private String email_address = "contact@mail.example";

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_info;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The toolbar is set up first so that the up arrow is in place before the buttons get
        // their listeners.
        initToolBar();
        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMail(email_address);
            }
        });

        mBtWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a hint telling the user to open WeChat and search for the company's public
                // account.
                VbToast.makeText(CompanyInfoActivity.this, "请打开微信，搜索示例公众号", true).setMode(false).show();
            }
        });
    }


    /**
     * Makes the layout's toolbar the action bar and shows a custom back icon with an empty title.
     * onOptionsItemSelected handles taps on that icon.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow, handled as a normal back press. All other items go to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 发送邮件
     */
    private void sendMail(String toAddress) {
        // ACTION_SENDTO with a mailto URI offers only email apps, with subject and body left
        // empty. If no app can handle it, startActivity throws, and the catch shows a failure
        // toast.
        try {
            // 调用系统发邮件
            Intent intent = new Intent(Intent.ACTION_SENDTO);// 系统功能---发送邮件
            intent.setData(Uri.parse("mailto:" + toAddress));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");//邮件标题
            intent.putExtra(Intent.EXTRA_TEXT, "");  //邮件内容
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CustomUtils.toast(context , "发送邮件失败");
        }
    }
}
