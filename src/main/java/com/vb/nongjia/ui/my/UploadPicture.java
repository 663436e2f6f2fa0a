/*
 * Uploads a local image and reports its public URL through FileBackData. Files over 1,024,000
 * bytes are compressed with Luban first. The chain then runs getRemotePath, which asks the server
 * for a storage path by file name and MD5, then getSign for an upload signature for that path,
 * then the COS uploadPicture, and finally savePicture, which registers the URL with the MD5. A
 * failing step calls onFail and the chain stops there; a "409" reply from getRemotePath returns
 * the existing URL without uploading. The second uploadPicture overload sends the file as a single
 * multipart form request instead.
 */
package com.vb.nongjia.ui.my;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.COSClient;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.app.App;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.model.PicDataModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.utils.CustomUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadPicture {
    private static Context mContext;

    public interface FileBackData {
        void onSuccess(String url);

        void onFail(String msg);
    }

    public static final String Tag = "UploadPicture";

    public static final int IMAGE_SMALL = 0;//图片为小图片
    public static final int IMAGE_LARGE = 1;//图片为大图片
    /**
     * Each upload carries its own callback and md5 down the chain, so uploads may overlap.
     */
    public static void upload(Context context, String path, final FileBackData fileBackData) {
        final File file = new File(path);
        // Only the application context is kept in the static field, so no Activity is retained.
        mContext = context.getApplicationContext();
        // 大图片先压缩再上传
        if (file.length() > 1024 * 1000) {
            Luban.with(context).load(file).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    getRemotePath(file, fileBackData);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                }
            }).launch();
        } else {
            getRemotePath(file, fileBackData);
        }
    }

    // 获取上传到服务器的地址
    private static void getRemotePath(final File file, final FileBackData fileBackData) {
        try {
            // The MD5 is sent with the name so the server can recognise an image it already holds.
            final String md5 = CustomUtils.getMd5ByFile(file.getAbsolutePath());
            Call<ResponseBody> call = API.getService().getRemotePath("pic", file.getName(), md5);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-success status has no body.
                    if (response.body() == null) {
                        fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                        return;
                    }
                    try {
                        String body = response.body().string();
                        Log.i("uploadPicture",body);
                        JSONObject jsonObject = new JSONObject(body);
                        // Code "0" means the server returned a storage path in "data"; it becomes
                        // the COS path in later steps.
                        if ("0".equals(jsonObject.optString("code"))) {

                            //上传到服务器
                            final String datas = jsonObject.optString("data");
                            getSign(file, datas, md5, fileBackData);

                        }else if ("409".equals(jsonObject.optString("code"))) {
                            // 图片已存在，直接返回图片的url
                            JSONObject data = jsonObject.optJSONObject("data");
                            fileBackData.onSuccess(data.optString("access_url"));
                        } else {
                            fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                    } catch (IOException e) {
                        e.printStackTrace();
                        fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.i(Tag, "RemotePath error:" + t.getMessage());
                    fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            fileBackData.onFail("上传图片失败,请重新选择图片上传！");
        }
    }

    /**
     * Sends the storage path to the signing endpoint; on code "0" the "data" string is the
     * signature required by the COS put.
     */
    private static void getSign(final File file, final String datas, final String md5, final FileBackData fileBackData) {
        API.getService().getSign(datas).compose(VbApi.getCommonTransformer()).subscribe(new ApiSubscriber<PicDataModel>() {
            @Override
            protected void onFail(NetError error) {
                Log.i(Tag, "sign error:" + error.getMessage());
                fileBackData.onFail("上传图片失败,请重新选择图片上传！");
            }

            @Override
            public void onNext(PicDataModel data) {
                if ("0".equals(data.getCode())) {
                    final String sign = data.getData();
                    uploadPicture(file, sign, datas, md5, fileBackData);
                } else {
                    Log.i(Tag, data.getMsg());
                    fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                }
            }

        });
    }

    /**
     * Puts the file into the fixed bucket at the server-given path; results arrive asynchronously
     * through the listener, starting at putObject.
     */
    private static void uploadPicture(File file, String sign, final String cosPath, final String md5,
                                      final FileBackData fileBackData) {
        COSClient cosClient = App.getCosClient();
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket("luna");
        putObjectRequest.setCosPath(cosPath);
        putObjectRequest.setSrcPath(file.getAbsolutePath());
        // sign需先调用服务端的接口获得
        putObjectRequest.setSign(sign);

        // 设置进度监听
        putObjectRequest.setListener(new IUploadTaskListener() {
            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                // A null result produces no callback.
                if (putObjectResult != null) {
                    String result = putObjectResult.access_url;
                    try {
                        URL url = new URL(result);
                        String host = url.getHost();
                        // String.replace swaps every occurrence of the returned host text, so the
                        // saved URL keeps its path but points at the fixed host.
                        result = result.replace(host, "images.example");
                        savePicture(result, md5, fileBackData);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                    }
                }
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                Log.i("TEST", "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg);
                fileBackData.onFail("上传图片失败,请重新选择图片上传！");

            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
            }
        });

        cosClient.putObject(putObjectRequest);

    }
    //上传之后保存到资源库中
    private static void savePicture(final String url, String md5, final FileBackData fileBackData) {

        API.getService().saveMd5("pic",url, md5).compose(VbApi.getCommonTransformer()).subscribe(new ApiSubscriber<BaseModel>() {
            @Override
            protected void onFail(NetError error) {
                fileBackData.onFail("上传图片失败,请重新选择图片上传！");
            }

            @Override
            public void onNext(BaseModel data) {
                if ("0".equals(data.getCode())) {
                    fileBackData.onSuccess(url);
                } else {
                    fileBackData.onFail(data.getMsg());
                }
            }


        });

    }

    // 以表单方式直接上传图片
    private static void uploadPicture(final FileBackData fileBackData, final File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", "pic")
                .addFormDataPart("resource_type", "app");

        // 创建RequestBody，用于封装构建RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), body);
        List<MultipartBody.Part> parts = builder.build().parts();

        Call<ResponseBody> call;
        try {
            call = API.getService().uploadImg(parts);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-success status has no body.
                    if (response.body() == null) {
                        fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                        return;
                    }
                    try {
                        String result = response.body().string();
                        JSONObject jsobj = new JSONObject(result);
                        String code = jsobj.optString("code");
                        if ("0".equals(code)) {
                            String picUrl = jsobj.getJSONObject("data").optString("access_url");
                            fileBackData.onSuccess(picUrl);
                        } else {
                            String msg = jsobj.optString("msg");
                            fileBackData.onFail(msg);
                        }

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    fileBackData.onFail("上传图片失败,请重新选择图片上传！");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
