/*
 * Shows an update prompt for a new app version, downloads the package with a progress dialog and a
 * status-bar notification, then hands the file to InstallActivity. onCreate reads the VersionModel
 * and flags from the intent, builds the prompt, and chooses external storage or the internal files
 * dir for DOWNLOAD_PATH. Confirming the prompt calls downApp, which skips the download when a
 * complete file is already on disk. The downloader reports back through the DownloadListener
 * callbacks, which write the shared fields mAppSize, mDownloadedSize and haveDownloadSize; the
 * dialog and the notification thread read them. The App-wide downloading flag makes downApp do
 * nothing while a download is running.
 */
package com.vb.nongjia.ui.my;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.vb.appmvp.cache.SharedPref;
import com.vb.nongjia.R;
import com.vb.nongjia.app.App;
import com.vb.nongjia.common.DownloadListener;
import com.vb.nongjia.common.SingleThreadDownloadManager;
import com.vb.nongjia.model.VersionModel;
import com.vb.nongjia.utils.StringUtils;
import com.vb.nongjia.widget.CustomDialog;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateActivity extends Activity implements
        DownloadListener, Runnable,DialogInterface.OnDismissListener {

    private static final String TAG = "update";


    /**
     * Static and reassigned by onCreate. onCreate only ever writes the internal-storage fallback
     * here, so once switched, the value stays for the rest of the process; InstallActivity
     * receives it as "update_app".
     */
    public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/nongjia/merchant/res";

    public static final int MSG_UPDATE_PROGRESS = 1;
    public static final int MSG_INIT_PROGRESS = 0;
    public static final int MSG_FINISH_TASK = 2;
    public static final int MSG_ON_ERROR = -1;
    private NotificationManager mNotificationManager;

    private CustomDialog dialog;

    private VersionModel versionInfo;
    /**
     * Set by onDownloadFailure; the notification thread polls it to stop refreshing and show
     * ERROR_MESSAGE.
     */
    private boolean downFailure;
    /**
     * Percentage 0..100, capped by setDownLoadProgress; read by the notification thread and shown
     * in the dialog text.
     */
    private int haveDownloadSize = 0;
    /**
     * Overwritten from the "app_name" extra in handleIntent; it is the file name checked in
     * verificateDownload and passed on to InstallActivity.
     */
    private String mAppName = "update.apk";

    private CustomDialog progressDialog;

    private App mApp;
    private Context mContext;

    private SharedPreferences preferences;
    /**
     * Total size in bytes, first from the stored "FileSize" in verificateDownload and then from
     * onGetFileSize; used as the divisor for the percentage and as the progress-bar max.
     */
    private int mAppSize;
    private long mDownloadedSize;
    public static final String DOWNLOAD = "正在下载…";
    private Thread thread;

    private boolean iscard = true;
    /**
     * When true the prompt has no cancel button, cannot be cancelled, and its key listener
     * swallows every key.
     */
    private boolean mForceUpdate;

    private TextView update_size;
    private TextView update_size_describe;
    private ProgressBar pb_update;

    private SharedPref sharedPref;

    public static final String ERROR_MESSAGE = "下载失败";
    /**
     * Set when the user declines or the download ends; onDismiss closes the activity only when
     * this is true, so dismissing the prompt via "download now" keeps the activity alive for the
     * progress dialog.
     */
    private boolean finished;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = App.getSelf();
        mContext = this;
        sharedPref = SharedPref.getInstance(mContext);
        // Must run after sharedPref is assigned, because it reads the stored "cancel_update"
        // version name.
        handleIntent(getIntent());
        mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        preferences = getApplication().getSharedPreferences("updateProgress",
                Context.MODE_PRIVATE);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { // SD卡是否可用
            // The argument is in KB, so 5 * 1024 = 5120 KB, i.e. 5 MB; at or below that, internal
            // storage is used.
            if (!checkSDCardCapacity(5 * 1024)) { // 剩余空间不超过5M时改用内部存储

                DOWNLOAD_PATH = getFilesDir().getAbsolutePath();
                iscard = false;
            }
        } else {
            DOWNLOAD_PATH = getFilesDir().getAbsolutePath();
            iscard = false;
        }
    }

    private void handleIntent(Intent intent) {
            // The prompt is built only once per activity instance.
            if (dialog == null) {
                versionInfo = (VersionModel) intent
                        .getSerializableExtra("update");
                mForceUpdate = intent.getBooleanExtra("force_update", false);
                mAppName = intent.getStringExtra("app_name");
                mForceUpdate = intent.getBooleanExtra("force_update", false);
                String versionNum = sharedPref.getString("cancel_update", "");
                // Example: if the user cancelled version "X" earlier, "cancel_update" holds "X",
                // and a later non-forced intent for "X" finishes at once; a forced intent still
                // shows the prompt.
                if (!mForceUpdate && !StringUtils.isNullOrEmpty(versionNum) && versionNum.equals(versionInfo.getData().getName())){
                    finish();
                }else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("有新版本可下载")
                            .setMessage(versionInfo.getData().getDescription())
                            .setMessageSize(16);
                    if (mForceUpdate) {
                        builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                downApp();
                            }
                        });
                    } else {
                        builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                downApp();
                            }
                        });
                        // Records this version name so it is not offered again, and sets finished
                        // so onDismiss closes the activity.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                sharedPref.putString("cancel_update", versionInfo.getData().getName());
                                dialog.dismiss();
                                finished = true;
                            }
                        });
                    }
                    dialog = builder.create();
                    if (mForceUpdate) {
                        dialog.setCancelable(false);
                    } else {
                        dialog.setCancelable(true);
                    }
                    dialog.show();
                    // Attached after show; it handles the dismiss from both buttons.
                    dialog.setOnDismissListener(this);
                    dialog.setOnTouchOsListener(new CustomDialog.OnTouchOutSideClickListener() {
                        @Override
                        public void onOutsideClick(boolean finish) {
                            if (finish) {
                                sharedPref.putString("cancel_update", versionInfo.getData().getName());
                            }
                            finished = finish;
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Forced update returns true for every key, so back does nothing.
                            // Otherwise the first back press finishes the activity, and any other
                            // key is passed on by returning false.
                            boolean result = true;
                            if (!mForceUpdate) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    finish();
                                } else {
                                    result = false;
                                }
                            }

                            return result;
                        }
                    });
            }
        }
    }

    /**
     * @Description: 检查SD卡容量是否够用
     * @param cache 所需容量(KB)
     * @return boolean false代表不足
     */
    public static boolean checkSDCardCapacity(int cache) {
        // Free space in KB = available blocks * block size / 1024. Example: 2000 blocks of 4096
        // bytes gives 8,192,000 / 1024 = 8000 KB, which is > 5120, so true. Equality counts as not
        // enough.
        File pathFile = android.os.Environment.getExternalStorageDirectory();
        android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());

        // 获取SDCard上每个block的SIZE
        long nBlocSize = statfs.getBlockSize();

        // 获取可供程序使用的Block的数量
        long nAvailaBlock = statfs.getAvailableBlocks();

        // 计算 SDCard 剩余大小KB
        long nSDFreeSize = nAvailaBlock * nBlocSize / 1024;


        if (nSDFreeSize > cache) {
            return true;
        }

        return false;
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only finish when a decline or the end of the download set the flag.
        if (finished) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = true;

        // A back press on the activity itself always finishes it, even during a forced update.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }


        return handled;

    }

    // 下载程序的方法
    private void downApp() {
        // The flag is set before verificateDownload and is cleared only in onDownloadFinish or
        // onDownloadFailure.
        if (!mApp.isDownloading()) {
            mApp.setDownloading(true);
            // A false result means a complete file already exists, so install starts without
            // downloading.
            if (verificateDownload()) {
                progressDialog = new CustomDialog.Builder(this)
                        .setTitle(R.string.downloading)
                        .setContentView(R.layout.download_progressbar)
                        .create();
                update_size = progressDialog
                        .findViewById(R.id.update_size);
                update_size_describe = progressDialog
                        .findViewById(R.id.update_size_describe);

                pb_update = progressDialog
                        .findViewById(R.id.progress_bar);
                pb_update.setIndeterminate(false);
                // The bar is counted in bytes: set from mDownloadedSize, then nudged by one.
                pb_update.setProgress((int) mDownloadedSize);
                pb_update.incrementProgressBy(1);
                progressDialog.setCancelable(false);
                progressDialog.show();
                String url = versionInfo.getData().getUrl();
                if (!StringUtils.isNullOrEmpty(url)) {
                    try {
                        SingleThreadDownloadManager downloader = new SingleThreadDownloadManager(
                                getApplicationContext(), this, url, new File(
                                DOWNLOAD_PATH));
                        // Progress and results return through this activity's listener methods,
                        // which post UI work with runOnUiThread.
                        downloader.download();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onDownloadFailure();
                    }
                    // Starts the notification and its refresh thread right after the download is
                    // started.
                    setNotify(R.mipmap.icon, 0, getString(R.string.begin_download), null);
                } else {
                    // An empty URL skips the download and goes straight to the install screen.
                    onDownloadFinish();
                }

            } else {
                onDownloadFinish();
            }
        }
    }


    private void setNotify(int icon, int updateText, String tickerText, Intent intent) {
        // No notification is posted once the percentage has reached 99.
        if (haveDownloadSize < 99) {
            Intent nIntent = new Intent();
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, nIntent, 0);
            Notification notification = new Notification();
            notification.icon = icon;
            notification.tickerText = tickerText;
            final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notify_item);
            contentView.setProgressBar(R.id.progressbar_updown, 100, haveDownloadSize, false);
            notification.contentView = contentView;
            notification.contentIntent = pIntent;
            // The layout id doubles as the notification id, so every re-post replaces the same
            // entry.
            mNotificationManager.notify(R.layout.notify_item, notification);

            // 每秒刷新通知栏中的下载进度
            thread = new Thread() {
                public void run() {
                    // Re-posts the same Notification every second with fresh text and percentage
                    // until 99% or failure.
                    while (haveDownloadSize < 99 && downFailure == false) {

                        contentView.setTextViewText(R.id.updatebar_tip, UpdateActivity.DOWNLOAD);
                        contentView.setTextViewText(R.id.update_size, haveDownloadSize + "%");
                        contentView.setProgressBar(R.id.progressbar_updown,
                                100, haveDownloadSize, false);

                        mNotificationManager.notify(R.layout.notify_item,
                                notification);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (downFailure) {
                        contentView.setTextViewText(R.id.updatebar_tip, UpdateActivity.ERROR_MESSAGE);
                        mNotificationManager.notify(R.layout.notify_item, notification);
                    } else {
                        // On success this removes all of the app's notifications, not just this
                        // one.
                        mNotificationManager.cancelAll();
                    }

                }
            };
            thread.start();

        }
    }


    @Override
    public void run() {
        // 下载文件
        try {
            SingleThreadDownloadManager downloader = new SingleThreadDownloadManager(
                    getApplicationContext(), this,
                    versionInfo.getData().getUrl(), new File(DOWNLOAD_PATH));
            downloader.download();

        } catch (Exception e) {
            e.printStackTrace();
            mApp.setDownloading(false);
            onDownloadFailure();
        }

    }

    @Override
    public void onDownloadSize(int size) {
        mDownloadedSize = size;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mDownloadedSize is a long, so the multiplication does not overflow int. Example:
                // 512000 bytes of 2048000 gives 51200000 / 2048000 = 25%.
                setDownLoadProgress((int) ((mDownloadedSize * 100) / mAppSize));
                if (progressDialog != null) {

                    pb_update.setProgress((int) (mDownloadedSize));
                    update_size.setText(haveDownloadSize + "%");
                    handleProgress();
                }
            }
        });
    }

    @Override
    public void onDownloadFinish() {
        mApp.setDownloading(false);
        cancelNotify();
        if (progressDialog != null) {
            progressDialog.dismiss();
            finished = true;
        }
        Intent intent = new Intent(UpdateActivity.this,
                InstallActivity.class);
        intent.putExtra("app_name", mAppName);
        intent.putExtra("update_app",DOWNLOAD_PATH);
        intent.putExtra("force_update", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onGetFileSize(int fileSize) {
        mAppSize = fileSize;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    // The bar's max is the file size in bytes, matching the byte values passed to
                    // setProgress.
                    pb_update.setMax(mAppSize);
                    update_size.setText(haveDownloadSize + "%");
                    handleProgress();
                }
            }
        });
    }

    private void handleProgress() {
        // Example: 512000 bytes gives sk = 500.0; 500 / 1024 <= 1, so "500.00Kb". 2048000 bytes
        // gives sk = 2000; 2000 / 1024 > 1, so 1.953... prints "1.95Mb".
        double sk = mDownloadedSize / 1024.0;
        DecimalFormat sf = new DecimalFormat("#.00");
        String downSize;
        if ((sk / 1024.0) <= 1) {
            downSize = sf.format(sk);
            // The pattern "#.00" prints zero as ".00", so a leading 0 is restored.
            if (".00".equals(downSize)) {
                downSize = "0.00";
            }
            downSize = downSize + "Kb";
        } else {
            double sm = sk / 1024.0;
            downSize = sf.format(sm) + "Mb";
        }
        // Total in MB. Example: 3145728 bytes / 1048576 = 3.0, shown as "3.00Mb".
        double as = mAppSize / 1048576.0;
        DecimalFormat df = new DecimalFormat("#.00");
        String allSize = df.format(as) + "Mb";
        update_size_describe.setText(downSize + "/" + allSize);
    }

    @Override
    public void onDownloadFailure() {
        mApp.setDownloading(false);
        // Stops the notification loop. The toast and finish happen only when the progress dialog
        // was created.
        downFailure = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
            finished = true;
            Toast.makeText(mContext, ERROR_MESSAGE, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    // 取消Notify状态
    private void cancelNotify() {
        mNotificationManager.cancelAll();
    }

    /**
     * The parameter shadows the field; values over 100 are capped at 100.
     */
    private void setDownLoadProgress(int haveDownloadSize) {
        if (haveDownloadSize > 100) {
            this.haveDownloadSize = 100;
        } else {
            this.haveDownloadSize = haveDownloadSize;
        }
    }

    /**
     * 验证是否需要重新下载
     *
     * @return true 需要下载
     */
    private boolean verificateDownload() {
        // Returns false only when the file exists, its name matches the stored "app_name", and its
        // length equals the stored "FileSize". Example: stored 2048000 and a file of 2048000 bytes
        // skip the download. Any other existing file is deleted before downloading.
        boolean shouldDown = true;
        mAppSize = (int) preferences.getLong("FileSize", 0);
        File api = new File(DOWNLOAD_PATH + File.separator + mAppName);
        if (api.exists()) {
            String oldAppName = preferences.getString("app_name", "");
            if (mAppName.equals(oldAppName)) {
                if (api.length() != mAppSize) { // file size 的大小
                    if (iscard) {
                        api.delete();
                    } else {
                        api.delete();
                    }
                } else {
                    shouldDown = false;
                }
            } else {
                api.delete();
            }
        }
        return shouldDown;
    }

}
