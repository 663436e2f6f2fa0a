/*
 * Presents four share targets and publishes the supplied ShareModel as a web link through the
 * Umeng social share SDK. onCreate binds the rows and sizes the window; a row tap dismisses the
 * dialog and calls one of the shareTo* methods, each passing its SHARE_MEDIA constant to the
 * common shareTo. shareTo builds a thumbnail, wraps url, title and description in a UMWeb and
 * starts the share with mUMShareListener, which only logs results and errors.
 */
package com.vb.nongjia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.vb.appmvp.kit.Kits;
import com.vb.nongjia.R;
import com.vb.nongjia.model.ShareModel;

public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Typed as Activity because ShareAction is built from it; it also supplies resources and the
     * window manager.
     */
    private Activity mContext;
    LinearLayout mLLWeixin;
    LinearLayout mLLWeixinCircle;
    LinearLayout mLLQQ;
    LinearLayout mLLQQZone;

    /**
     * Content for every target; shareTo reads it without a null check, so it must be non-null.
     */
    private ShareModel mShareModel;

    /**
     * Start and cancel are ignored; success logs the platform name and failure logs the throwable,
     * both under the tag sss.
     */
    UMShareListener mUMShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i("sss",platform.toString());
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i("sss",t.toString());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    public ShareDialog(Activity context, ShareModel smodel) {
        super(context, R.style.ShareDialogTheme);
        mContext = context;
        mShareModel = smodel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout_share);
        mLLWeixin = findViewById(R.id.ll_wx);
        mLLWeixinCircle = findViewById(R.id.ll_friendcircle);
        mLLQQ = findViewById(R.id.ll_qq);
        mLLQQZone = findViewById(R.id.ll_qqzone);
        mLLWeixin.setOnClickListener(this);
        mLLWeixinCircle.setOnClickListener(this);
        mLLQQ.setOnClickListener(this);
        mLLQQZone.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setViewLocation();
    }

    /**
     * The window gets full width, content height and y set to the screen height read from the
     * default display, then onWindowAttributesChanged applies it.
     */
    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;//手机屏幕的高度

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = height;// 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
        onWindowAttributesChanged(lp);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before sharing, so the dialog is gone whether or not the share succeeds.
        dismiss();
        switch (v.getId()) {
            case R.id.ll_wx:
                shareToWx();
                break;
            case R.id.ll_friendcircle:
                shareToWxCircle();
                break;
            case R.id.ll_qq:
                shareToQQ();
                break;
            case R.id.ll_qqzone:
                shareToQQZone();
                break;
        }
    }

    private void shareTo(SHARE_MEDIA shareMedia, ShareModel shareInfo) {
        // The bundled icon is decoded on each call but becomes the thumbnail only when
        // Kits.Empty.check(getPic()) is true; otherwise the thumbnail is built from the pic
        // string.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon);
        UMImage image;
        if (Kits.Empty.check(shareInfo.getPic())) {
            image = new UMImage(mContext, bitmap);
        } else {
            image = new UMImage(mContext, shareInfo.getPic());
        }
        // A new ShareAction per call, bound to the chosen platform; share() reports its outcome to
        // mUMShareListener.
        ShareAction action = new ShareAction(mContext).setPlatform(shareMedia);
        UMWeb umWeb = new UMWeb(shareInfo.getUrl());
        umWeb.setTitle(shareInfo.getTitle());
        umWeb.setDescription(shareInfo.getDescription());
        umWeb.setThumb(image);
        action.withMedia(umWeb);
        action.setCallback(mUMShareListener).share();
    }


    /**
     * The four public targets differ only in the SHARE_MEDIA constant passed to shareTo, and since
     * the constructor already sets the context and model, they work without the dialog being
     * shown.
     */
    public void shareToQQ() {
        shareTo(SHARE_MEDIA.QQ,mShareModel);
    }

    public void shareToQQZone() {
        shareTo(SHARE_MEDIA.QZONE,mShareModel);
    }

    public void shareToWx() {
        shareTo(SHARE_MEDIA.WEIXIN,mShareModel);
    }

    public void shareToWxCircle() {
        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE,mShareModel);
    }
}
