/*
 * Application object that acts as the HTTP configuration provider, sets up push, sharing and
 * analytics, and turns version-check results into update screens. onCreate stores the static
 * context and instance, registers the push agent, registers itself with VbApi, then configures
 * analytics and crash reporting. A Handler built in the constructor is handed to the lazily
 * created UpdateManager and reacts to message 101 carrying a VersionModel by opening
 * UpdateActivity or showing a toast, based on the state code and the installed versionCode. Push
 * notification clicks go through pageTo, which opens a chain of activities ending at a web page.
 * The request hooks add fixed headers and a cookie kept in SharedPref, and refresh that cookie
 * from Set-Cookie responses.
 */
package com.vb.nongjia.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.cookie.CookieManager;
import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.NetProvider;
import com.vb.appmvp.net.RequestCallback;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.common.UpdateManager;
import com.vb.nongjia.model.PushModel;
import com.vb.nongjia.model.VersionModel;
import com.vb.nongjia.mta.MTACrashModule;
import com.vb.nongjia.ui.MainActivity;
import com.vb.nongjia.ui.WebActivity;
import com.vb.nongjia.ui.my.MessageActivity;
import com.vb.nongjia.ui.my.UpdateActivity;
import com.vb.nongjia.utils.StringUtils;
import com.vb.nongjia.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class App extends Application implements NetProvider {

    /**
     * Static so getContext can return it without an instance; it is assigned in onCreate and is
     * null before that.
     */
    private static Context context;
    private UpdateManager mUpdateManager;
    Interceptor mInterceptor;
    /**
     * Only written and read through setDownloading and isDownloading.
     */
    private boolean downloading;
    /**
     * Static so other classes can reach the push agent; it is assigned in registerPushAgent during
     * onCreate.
     */
    public static PushAgent mPushAgent;
    /**
     * Set in onCreate; getSelf, getCosClient, pageTo, the request hooks and the interceptor all
     * read it, so they need onCreate to have run.
     */
    private static App mApp;

    {
        // This instance initializer runs before the constructor body on every construction, so the
        // share-platform keys are registered before onCreate.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public App() {

        // Handler() binds to the Looper of the thread that constructs the Application;
        // getUpdateManager passes this handler to UpdateManager.
        mFilterHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 101 is handled; any other what value is ignored.
                switch (msg.what) {
                    case 101:
                        // 类型 100 手动提示 101 自动更新 102 强制更新
                        VersionModel upgrade = (VersionModel) msg.obj;

                        // State 100 opens the prompt only when a newer build exists, 102 always
                        // opens the forced update, 101 opens the update when newer and otherwise
                        // toasts "already the latest version", and any other state toasts the
                        // server's msg; e.g. state 101 with installed code 12 and latest_code 12
                        // gives the toast.
                        int state = upgrade.getData().getState();
                        String url = upgrade.getData().getUrl();
                        if (100 == state) {// 手动提示
                            if (checkVersion(upgrade)) {// 有更新
                                Intent intent = new Intent(getBaseContext(),
                                        UpdateActivity.class);
                                intent.putExtra("update", upgrade);
                                // The app name is the URL text after the last slash, e.g. a URL
                                // ending in /dl/app.apk gives app.apk; with no slash, lastIndexOf
                                // returns -1 and the whole URL is used.
                                intent.putExtra("app_name", url.substring(url.lastIndexOf('/') + 1));
                                // NEW_TASK is required because startActivity is called from the
                                // Application context rather than from an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            }
                        } else if (102 == state) {// 强制更新
                            Intent intent = new Intent(getBaseContext(),
                                    UpdateActivity.class);
                            intent.putExtra("update", upgrade);
                            // The extra force_update is the only difference from the prompt case's
                            // intent.
                            intent.putExtra("force_update", true);
                            intent.putExtra("app_name", url.substring(url.lastIndexOf('/') + 1));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        } else if (101 == state) {// 自动更新
                            if (checkVersion(upgrade)) {
                                Intent intent = new Intent(getBaseContext(),
                                        UpdateActivity.class);
                                intent.putExtra("update", upgrade);
                                intent.putExtra("app_name",url.substring(url.lastIndexOf('/') + 1));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            } else {
                                Utils.toast(getBaseContext(), "已经是最新版本了！");
                            }

                        } else {
                            Utils.toast(getBaseContext(), upgrade.getMsg());
                        }
                        break;

                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static fields are set before any other setup, so code started from here can already
        // use getContext and getSelf.
        context = this;
        mApp = this;
        UMShareAPI.get(this);
        registerPushAgent();

        // Registers this App with VbApi as its NetProvider, so the config methods below supply the
        // client settings.
        VbApi.registerProvider(this);
        // 腾讯移动分析配置
        StatService.setContext(this);
        // Passing true takes the debug branch, so the periodic-send and automatic-exception
        // settings are not applied.
        initMTAConfig(true);
        StatService.registerActivityLifecycleCallbacks(this);
        MTACrashModule.initMtaCrashModule(this);
    }

    /**
     * Release mode also enables automatic crash capture and sends stats every 10 minutes; in both
     * modes the Java and native crash handlers are turned on, and the added callback only logs
     * each crash.
     */
    private void initMTAConfig(boolean isDebugEnable) {
        if (isDebugEnable) {
            StatConfig.setDebugEnable(true);  //调试状态下设置为true
        } else {
            StatConfig.setDebugEnable(false);
            StatConfig.setAutoExceptionCaught(true);    //开启自动上报崩溃信息
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);  //数据发送策略
            StatConfig.setSendPeriodMinutes(10);    //数据发送周期
        }

        StatCrashReporter.getStatCrashReporter(getApplicationContext()).setJavaCrashHandlerStatus(true);
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).setJniNativeCrashStatus(true);
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).addCrashCallback(new StatCrashCallback() {
            @Override
            public void onJniNativeCrash(String tombstoneMsg) {
                Log.d("Test", "Native crash happened, tombstone message:" + tombstoneMsg);
                //此处开发者可增加自定义处理代码，当发生Jni Native crash时会执行该函数
            }

            @Override
            public void onJavaCrash(Thread t, Throwable e) {
                Log.d("Test", "Java crash happened, thread: " + t + ",Throwable:" + e.toString());
                //此处开发者可增加自定义处理代码，当发生Java crash时会执行该函数
            }
        });
    }

    /**
     * 判断是否有更新
     */
    private boolean checkVersion(VersionModel versionInfo) {
        // Returns true only when the installed versionCode is below latest_code, e.g. 15 against
        // 16 gives true and 16 against 16 gives false; if package info is null it reports no
        // update.
        boolean isNew = false;
        PackageInfo packageInfo = StringUtils.getPackageInfo(getBaseContext());
        if (packageInfo != null) {
            int currentCode = packageInfo.versionCode;
            int latestCode = versionInfo.getData().getLatest_code();
            if (currentCode < latestCode) {
                isNew = true;
            }

        }

        return isNew;
    }

    /**
     * The field has no initializer, so the assignment made in the constructor is not overwritten.
     */
    private Handler mFilterHandler;

    /**
     * Creates one UpdateManager on first call, wired to mFilterHandler, and returns that same
     * instance afterwards.
     */
    public UpdateManager getUpdateManager() {
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager(mFilterHandler);

        }

        return mUpdateManager;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Registers with the push service, sets the notification count, sound, lights and vibration
     * options to 0, and installs the handlers declared below; those fields are initialized before
     * the constructor runs, so they are non-null by onCreate.
     */
    private void registerPushAgent() {
        mPushAgent = PushAgent.getInstance(App.this);
        mPushAgent.register(mUmengRegisterCallback);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.setMessageHandler(mMessageHandler);
    }

    /**
     * Only delegates to the default notification handling.
     */
    UmengMessageHandler mMessageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithNotificationMessage(Context context, UMessage uMessage) {
            super.dealWithNotificationMessage(context, uMessage);
        }
    };

    /**
     * Runs the default custom-action handling, then routes the message through pageTo.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            super.dealWithCustomAction(context, uMessage);
            pageTo(uMessage);
        }
    };

    IUmengRegisterCallback mUmengRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onSuccess(String s) {

        }

        @Override
        public void onFailure(String s, String s1) {

        }
    };

    /**
     * Only type 1 navigates: the data JSON is parsed into a PushModel, then MainActivity,
     * MessageActivity and WebActivity (with the model's url) are started in that order, leaving
     * the web page last; other numeric types do nothing.
     */
    private void pageTo(UMessage uMessage) {
        try {
            Map<String, String> map = uMessage.extra;
            if (Integer.parseInt(map.get("type")) == 1) {//跳转web 页面
                String data = map.get("data");
                Type type = new TypeToken<PushModel>() {}.getType();
                PushModel pushModel = new Gson().fromJson(data, type);
                Intent webIntent = new Intent(mApp, WebActivity.class);
                webIntent.putExtra("url", pushModel.getUrl());
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(new Intent(App.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                startActivity(new Intent(App.this, MessageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                startActivity(webIntent);
            }
        } catch (Exception e) {
            startActivity(new Intent(App.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public static App getSelf() {
        return mApp;
    }

    /**
     * 取得COSClient
     */
    public static COSClient getCosClient() {
        // 获取COS配置
        Context context = App.getSelf().getApplicationContext();
        // A new client is built on every call and needs getSelf to be non-null; the persistence id
        // is the stored account plus _cos, e.g. account 1380 gives 1380_cos.
        COSClientConfig config = new COSClientConfig();
        config.setEndPoint("sh");
        String account = SharedPref.getInstance(context).getString("account", "");

        String persistenceId = account + "_cos";// 持久化ID
        return new COSClient(context, "YOUR_COS_APP_ID", config, persistenceId);
    }

    @Override
    public boolean configLogEnable() {
        return false;
    }

    @Override
    public void configHttps(OkHttpClient.Builder builder) {
    }

    @Override
    public List<Interceptor> configInterceptors() {
        return new ArrayList<>();
    }

    @Override
    public CookieJar configCookie() {
        // Each call builds a new CookieManager on this App.
        return new CookieManager(this);
    }

    @Override
    public Cache addCache() {
        return null;
    }

    @Override
    public RequestCallback configHandler() {
        // Each call returns a new anonymous callback; both hooks reach SharedPref through mApp, so
        // they depend on onCreate having run.
        return new RequestCallback() {

            @Override
            public Request onBeforeRequest(Request request,
                                           Interceptor.Chain chain) {
                // Every request gets the client-type and request_source headers, and gets the
                // saved cookie string only when one has been stored.
                Request.Builder builder = request.newBuilder()
                        .addHeader("client-type", "3")
                        .addHeader("request_source", "c");
                String cook = SharedPref.getInstance(mApp).getString("cookie", null);
                if (cook != null) {
                    builder.addHeader("cookie", cook);
                }
                return builder.build();
            }

            @Override
            public Response onAfterRequest(Response response,
                                           Interceptor.Chain chain) {
                // OkHttp's header() returns the last Set-Cookie value, so when several arrive only
                // that one replaces the stored cookie.
                if (!response.headers("Set-Cookie").isEmpty()) {
                    SharedPref.getInstance(mApp).putString("cookie", response.header("Set-Cookie"));
                }
                return null;
            }
        };
    }

    @Override
    public long configConnectTimeoutMills() {
        return 0;
    }

    @Override
    public long configReadTimeoutMills() {
        return 0;
    }

    @Override
    public boolean handleError(NetError error) {
        return false;
    }

    {
        // 无网络时强制使用缓存
        mInterceptor = chain -> {
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.maxAge(0, TimeUnit.SECONDS);
            cacheBuilder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = cacheBuilder.build();

            Request request = chain.request();
            if (!Kits.NetWork.isNetworkAvailable(mApp)) {
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }

            Response originalResponse = chain.proceed(request);
            Response response;
            // Connectivity is checked again after proceed, so the response branch follows the
            // network state at that moment, not the state before the request.
            if (!Kits.NetWork.isNetworkAvailable(mApp)) {
                int maxAge = 0;
                response = originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ,max-age=" + maxAge)
                        .build();
            } else {
                response = originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .build();
            }
            return response;

        };
    }
}
