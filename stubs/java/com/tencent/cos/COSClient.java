// Stand-in for Tencent COS's COSClient: a small object store on this device. putObject copies the
// source file, on a worker thread, to <app files>/<bucket>/<cos path> and reports progress and
// then onSuccess with access_url "http://<bucket>.cos.localhost<cos path>" (a web address on a host of
// its own, as the real service gives; the app swaps the host for its image host), or onFailed with a code and
// message when the request is unsigned, the path leaves the bucket, or a file can't be read or
// written. The listener is called on the main thread.
package com.tencent.cos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSClient {
    private static final int ERROR_NO_SIGN = -1;
    private static final int ERROR_BAD_PATH = -2;
    private static final int ERROR_IO = -3;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public COSClient(Context context, String appId, COSClientConfig config, String persistenceId) {
        this.context = context.getApplicationContext();
    }

    public void putObject(final PutObjectRequest request) {
        new Thread(() -> store(request), "cos-put").start();
    }

    private void store(final PutObjectRequest request) {
        final IUploadTaskListener listener = request.getListener();
        if (TextUtils.isEmpty(request.getSign())) {
            fail(request, ERROR_NO_SIGN, "the request is not signed");
            return;
        }
        File bucket;
        File target;
        try {
            bucket = new File(context.getFilesDir(), request.getBucket()).getCanonicalFile();
            target = new File(bucket, request.getCosPath()).getCanonicalFile();
            if (!target.getPath().startsWith(bucket.getPath() + File.separator)) {
                fail(request, ERROR_BAD_PATH, "cos path outside the bucket: " + request.getCosPath());
                return;
            }
        } catch (IOException | NullPointerException e) {
            fail(request, ERROR_BAD_PATH, "bad bucket or cos path: " + e.getMessage());
            return;
        }
        File source = new File(request.getSrcPath() == null ? "" : request.getSrcPath());
        final long total = source.length();
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final long current = done;
                if (listener != null) {
                    main.post(() -> listener.onProgress(request, current, total));
                }
            }
        } catch (IOException e) {
            fail(request, ERROR_IO, "upload failed: " + e.getMessage());
            return;
        }
        final PutObjectResult result = new PutObjectResult();
        result.code = 0;
        result.msg = "SUCCESS";
        result.access_url = "http://" + request.getBucket() + ".cos.localhost"
                + target.getPath().substring(bucket.getPath().length());
        if (listener != null) {
            main.post(() -> listener.onSuccess(request, result));
        }
    }

    private void fail(final PutObjectRequest request, int code, String message) {
        final IUploadTaskListener listener = request.getListener();
        final COSResult result = new COSResult();
        result.code = code;
        result.msg = message;
        if (listener != null) {
            main.post(() -> listener.onFailed(request, result));
        }
    }
}
