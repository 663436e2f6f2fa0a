package com.vb.nongjia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vb.appmvp.kit.VbLog;
import com.vb.appmvp.net.VbApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file on its own thread into dir, named by the url's last path segment, through
 * VbApi's OkHttp client. The listener hears, on the main thread: the file size first, then the
 * bytes so far, then the end or the failure. The size and the name are recorded in the
 * "updateProgress" preferences ("FileSize", "app_name"), which UpdateActivity reads to tell
 * whether a file already there is complete.
 */
public class SingleThreadDownloadManager {

    private static final int BUFFER_SIZE = 8192;

    private final Context mContext;
    private final DownloadListener mListener;
    private final String mUrl;
    private final File mDir;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SingleThreadDownloadManager(Context context, DownloadListener listener, String url, File dir) {
        mContext = context.getApplicationContext();
        mListener = listener;
        mUrl = url;
        mDir = dir;
    }

    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload();
            }
        }, "download").start();
    }

    private void runDownload() {
        // The same name App gives the update as "app_name": "files/nj.apk" gives "nj.apk".
        String fileName = mUrl.substring(mUrl.lastIndexOf('/') + 1);
        File file = new File(mDir, fileName);
        Response response = null;
        try {
            if (!mDir.exists() && !mDir.mkdirs()) {
                throw new IOException("cannot create " + mDir);
            }
            Request request = new Request.Builder().url(mUrl).build();
            response = VbApi.getInstance().getClient().newCall(request).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + mUrl);
            }
            long length = body.contentLength();
            if (length > 0) {
                begin(fileName, length);
            }
            long total = copy(body.byteStream(), file, length);
            if (length > 0 && total != length) {
                throw new IOException("got " + total + " of " + length + " bytes");
            }
            if (length <= 0) {
                // The server gave no length: the size is known only now, still before the end.
                begin(fileName, total);
                reportSize(total);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadFinish();
                }
            });
        } catch (Exception e) {
            VbLog.log("download failed: " + e);
            file.delete();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadFailure();
                }
            });
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void begin(String fileName, final long length) {
        SharedPreferences preferences = mContext.getSharedPreferences("updateProgress", Context.MODE_PRIVATE);
        preferences.edit().putLong("FileSize", length).putString("app_name", fileName).apply();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetFileSize((int) length);
            }
        });
    }

    /**
     * Writes the stream to the file. With a known length the progress is reported at each new
     * percent; with none it is not reported here.
     */
    private long copy(InputStream in, File file, long length) throws IOException {
        OutputStream out = new FileOutputStream(file);
        long total = 0;
        int lastPercent = -1;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
                if (length > 0) {
                    int percent = (int) (total * 100 / length);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        reportSize(total);
                    }
                }
            }
        } finally {
            out.close();
        }
        return total;
    }

    private void reportSize(final long size) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onDownloadSize((int) size);
            }
        });
    }
}
