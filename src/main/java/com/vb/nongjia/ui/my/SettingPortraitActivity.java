/*
 * Lets the user replace their profile portrait: the current image URL arrives as the "imgUrl"
 * extra, a new image comes from the system chooser or the camera, UCrop crops it to a square, and
 * the cropped file is uploaded. onActivityResult dispatches on the request code, taking the camera
 * or album result into startCropActivity and the crop result into the upload. The upload callback
 * stores the new URL in picUrl and sets isModified, which the save button reads before asking the
 * presenter to save it. The camera path runs checkCameraPermission, then
 * onRequestPermissionsResult when needed, and then mHandler, which records shootPFile before the
 * camera starts so its result can be found.
 */
package com.vb.nongjia.ui.my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.NetError;
import com.vb.nongjia.R;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.presenter.SettingPortraitPresenter;
import com.vb.nongjia.ui.base.AppBaseActivity;
import com.vb.nongjia.utils.BitmapUtils;
import com.vb.nongjia.utils.CustomUtils;
import com.vb.nongjia.utils.GlideUtils;
import com.vb.nongjia.utils.StringUtils;
import com.vb.nongjia.utils.Utils;
import com.vb.nongjia.widget.CustomDialog;
import com.vb.nongjia.widget.VbToast;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class SettingPortraitActivity extends AppBaseActivity<SettingPortraitPresenter> {
    /**
     * Request codes for the camera and the chooser; the crop uses UCrop.REQUEST_CROP, so all three
     * cases in onActivityResult stay distinct.
     */
    private static final int START_CAMERA_CODE = 102;
    private static final int PICTURE_ALBUM_CODE = 103;
    private static final int PERMISSION_CAMERA_CODE = 140;

    private File shootPFile;
    /**
     * Becomes true only after an upload succeeds, and is cleared just before the save request is
     * sent, so a second tap does not send the same URL again.
     */
    private boolean isModified = false;
    private String picUrl;
    /**
     * The only message code mHandler handles; it means the camera may be opened.
     */
    private static final int CHECK_SUCCESS = 0;

    @BindView(R.id.btn_album)
    Button btn_album;
    @BindView(R.id.btn_shoot)
    Button btn_shoot;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.pic_save_tv)
    Button pic_save_tv;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_portrait;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolBar();

        // picUrl starts as the existing portrait URL and is replaced only by a successful upload.
        picUrl = getIntent().getStringExtra("imgUrl");
        GlideUtils.loadCircle(picUrl,iv_header,R.mipmap.header_default);

        btn_album.setOnClickListener(mClickListener);
        btn_shoot.setOnClickListener(mClickListener);
        pic_save_tv.setOnClickListener(mClickListener);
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
        // Stays true when the home arrow is handled here; other items return whatever the
        // superclass reports.
        boolean superRet = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                superRet = super.onOptionsItemSelected(item);
        }
        return superRet;
    }

    @Override
    protected SettingPortraitPresenter getP() {
        return super.getP();
    }

    @Override
    public SettingPortraitPresenter newP() {
        return new SettingPortraitPresenter();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_album:
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Same chooser intent as openSystemAlbum, with the result routed to the
                    // PICTURE_ALBUM_CODE case.
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), PICTURE_ALBUM_CODE);
                    break;
                case R.id.btn_shoot:
                    checkCameraPermission();
                    break;
                case R.id.pic_save_tv:
                    // Saving without a new upload only shows a toast; nothing is sent.
                    if (isModified){
                        isModified = false;
                        getP().modifyUserInfo(picUrl);
                    }else
                        CustomUtils.toast(context,"信息未修改！");
            }
        }
    };

    /**
     * Reports the save outcome: code "0" returns the new URL to the caller as the "content" extra
     * with RESULT_OK and closes the screen, while any other code shows the server message.
     */
    public void onSuccess(BaseModel beanModel) {
        if ("0".equals(beanModel.getCode())){
            Intent intent = new Intent();
            intent.putExtra("content", picUrl);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            VbToast.makeText(context,beanModel.getMsg(),true).show();
        }
    }

    public void onFail(NetError error) {
        CustomUtils.toast(context,"信息保存失败！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so nothing changes on
        // screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_CAMERA_CODE:
                    // shootPFile was chosen in mHandler before the camera started, and the camera
                    // writes its photo there. If Kits.Empty reports it empty, the capture counts
                    // as failed; otherwise the photo is also saved to the album and cropped from
                    // its file Uri.
                    if (Kits.Empty.check(shootPFile)) {
                        Utils.toast(this, "图片保存失败");
                    } else {
                        BitmapUtils.saveToAlbum(shootPFile);
                        Uri shootUri = Uri.fromFile(shootPFile);
                        startCropActivity(shootUri);
                    }
                    break;
                case PICTURE_ALBUM_CODE:
                    Uri uri = data.getData();
                    if (uri != null) {
                        // A Uri that cannot be resolved to a file path is rejected, and the
                        // chooser opens again.
                        String path = BitmapUtils.getPath(context, uri);
                        if (path == null) {
                            Utils.toast(context, "选择的图片不符合要求，请重新选择！");
                            // 再次打开选择界面
                            openSystemAlbum();
                        } else {
                            File sFile = new File(path);
                            // A missing file, or one under 10 bytes (for example a 0-byte
                            // download), is rejected and the chooser reopens; a valid file is
                            // cropped from the original content Uri, not from the path.
                            if (!sFile.exists() || sFile.length() < 10) {
                                Utils.toast(context, "选择的图片不符合要求，请重新选择！");
                                // 再次打开选择界面
                                openSystemAlbum();
                            } else {
                                startCropActivity(uri);
                            }
                        }
                    } else {
                        Utils.toast(context, "选择的图片不符合要求，请重新选择！");
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // The output is the destination file Uri that startCropActivity created, so
                    // its path is a local file that can be uploaded.
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        String path = resultUri.getPath();
                        //第一步：显示loading动画
                        ll_loading.setVisibility(View.VISIBLE);
                        UploadPicture.upload(context, path, new UploadPicture.FileBackData() {
                            @Override
                            public void onSuccess(final String imgurl) {
                                //上传成功，更改loading状态
                                picUrl = imgurl;  //保存或更改头像图片网络地址
                                isModified = true;
                                ll_loading.setVisibility(View.GONE);
                                //获取图片成功，加载图片
                                GlideUtils.loadCircle(imgurl,iv_header,R.mipmap.header_default);
                            }

                            @Override
                            public void onFail(String message) {
                                ll_loading.setVisibility(View.GONE);
                                CustomUtils.toast(context, message);
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * 再次打开选择图片的系统界面
     */
    private void openSystemAlbum() {
        Intent intent = new Intent();
        intent.setType("image/*");//相片类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), PICTURE_ALBUM_CODE);
    }

    /**
     * Handles CHECK_SUCCESS by making an output file and recording it in shootPFile. The file Uri
     * is passed as EXTRA_OUTPUT so the camera writes the full image there. Without storage,
     * getOutputMediaFile returns null and only a toast is shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int state = msg.what;
            switch (state) {
                case CHECK_SUCCESS:
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File imgFile = BitmapUtils.getOutputMediaFile();
                    if (imgFile != null) {
                        String imgPath = imgFile.getAbsolutePath();
                        shootPFile = new File(imgPath);
                        Uri imgUri = Uri.fromFile(imgFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                        startActivityForResult(intent, START_CAMERA_CODE);
                    } else {
                        Toast.makeText(context, "请检查手机是否存在存储卡！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * 权限检查
     */
    private void checkCameraPermission() {
        try {
            // The camera opens only when the permission is held and StringUtils.cameraIsCanUse
            // agrees; otherwise the permission is requested. Any exception is printed and
            // swallowed, so the tap then does nothing.
            if (StringUtils.checkPermission(context, Manifest.permission.CAMERA)
                    && StringUtils.cameraIsCanUse())
                mHandler.sendEmptyMessage(CHECK_SUCCESS);
            else
                ActivityCompat.requestPermissions(SettingPortraitActivity.this,
                        new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_CAMERA_CODE == requestCode) {
            // An explicit denial shows the explanation dialog. An empty result array, as from an
            // interrupted request, falls through to the usability check.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                showCPerDialog();
                return;
            }
            // Even after a grant, the camera must still pass the usability check, or the dialog is
            // shown instead.
            if (StringUtils.cameraIsCanUse()) {
                mHandler.sendEmptyMessage(CHECK_SUCCESS);
            }else showCPerDialog();
        }
    }

    /**
     * 拍照权限弹框提示
     */
    private void showCPerDialog(){
        // Cancelling closes the dialog and shows a toast about enabling the camera permission; the
        // positive button calls StringUtils.getAppDetailSettingIntent. The dialog can also be
        // dismissed with back.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("你好,上传图片需要获取拍照权限。你能允许吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        VbToast.makeText(context, "请到权限设置中允许相机权限！", true).show();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringUtils.getAppDetailSettingIntent();
                    }
                });
        builder.setCancelable(true);
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Crops into a new media file as a fixed 1:1 square at quality 100, with the bottom controls
     * hidden and no grid. UCrop returns to onActivityResult with REQUEST_CROP. If no output file
     * can be made, no crop starts and only a toast is shown.
     */
    private void startCropActivity(Uri uri) {
        File file = BitmapUtils.getOutputMediaFile();
        if (file!=null){
            String destinaScalePath = file.getAbsolutePath();
            UCrop uCrop = UCrop.of(uri,Uri.fromFile(new File(destinaScalePath)));
            //裁剪的比例,设置为1:1
            uCrop.withAspectRatio(1,1);
            UCrop.Options options = new UCrop.Options();
            //是否隐藏底部容器，默认显示
            options.setHideBottomControls(true);
            //是否显示裁剪的网格
            options.setShowCropGrid(false);
            //压缩质量
            options.setCompressionQuality(100);
            //设置头部颜色
            options.setToolbarColor(ContextCompat.getColor(context,R.color.colorWhite));
            //设置头部文字颜色
            options.setToolbarWidgetColor(ContextCompat.getColor(context,R.color.colorBlack));
            uCrop.withOptions(options);
            uCrop.start(this);
        }else {
            Utils.toast(context, "选择的图片不存在，请选择其他图片！");
        }
    }
}
