package com.vb.nongjia.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vb.nongjia.R;

import java.io.File;

/**
 * Installs the APK that UpdateActivity downloaded: the file "app_name" in the folder
 * "update_app". The installer opens at once; the screen stays with an install button for when
 * the user comes back without installing. With "force_update" there is no "later": leaving closes
 * the app.
 */
public class InstallActivity extends Activity {

    private File mApk;
    private boolean mForceUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        Intent intent = getIntent();
        String appName = intent.getStringExtra("app_name");
        String dir = intent.getStringExtra("update_app");
        mForceUpdate = intent.getBooleanExtra("force_update", false);

        if (appName == null || dir == null || !(mApk = new File(dir, appName)).isFile()) {
            Toast.makeText(this, "安装包不存在", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_install_name)).setText(appName);
        findViewById(R.id.bt_install).setOnClickListener(v -> install());
        View later = findViewById(R.id.bt_install_later);
        if (mForceUpdate) {
            later.setVisibility(View.GONE);
        } else {
            later.setOnClickListener(v -> finish());
        }
        install();
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(mApk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            // No installer, or a system that refuses file:// uris between apps.
            Toast.makeText(this, "无法打开安装程序", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (mForceUpdate) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
