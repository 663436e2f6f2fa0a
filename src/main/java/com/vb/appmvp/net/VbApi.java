package com.vb.appmvp.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vb.appmvp.kit.VbLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttpClient, set up from the registered NetProvider, shared by one Retrofit per base URL.
 * Registering another provider replaces the client, and the Retrofits already handed out switch
 * to the new one. With the system property vbapi.host set (e.g. http://127.0.0.1:8089), every
 * request keeps its path and query but goes to that scheme, host and port.
 */
public class VbApi {

    public static final String HOST_PROPERTY = "vbapi.host";

    private static NetProvider provider;
    private static OkHttpClient client;
    private static VbApi instance;

    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private VbApi() {
    }

    public static synchronized void registerProvider(NetProvider netProvider) {
        if (provider != netProvider) {
            provider = netProvider;
            client = null;
        }
    }

    static synchronized NetProvider getProvider() {
        return provider;
    }

    public static synchronized VbApi getInstance() {
        if (instance == null) {
            instance = new VbApi();
        }
        return instance;
    }

    public Retrofit getRetrofit(String baseUrl, boolean useRx) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl is empty");
        }
        synchronized (VbApi.class) {
            Retrofit retrofit = retrofits.get(baseUrl);
            if (retrofit == null) {
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .callFactory(request -> getClient().newCall(request))
                        // Enqueued calls answer on the main thread, as Retrofit does on Android.
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .addConverterFactory(GsonConverterFactory.create());
                if (useRx) {
                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                }
                retrofit = builder.build();
                retrofits.put(baseUrl, retrofit);
            }
            return retrofit;
        }
    }

    /**
     * The client every Retrofit here uses; downloads take it too, so vbapi.host applies to them.
     */
    public OkHttpClient getClient() {
        synchronized (VbApi.class) {
            if (client == null) {
                client = buildClient(provider);
            }
            return client;
        }
    }

    private static OkHttpClient buildClient(NetProvider provider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (provider != null) {
            // Zero or less keeps OkHttp's default instead of meaning "no timeout".
            if (provider.configConnectTimeoutMills() > 0) {
                builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
            }
            if (provider.configReadTimeoutMills() > 0) {
                builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
            }
            CookieJar cookieJar = provider.configCookie();
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            Cache cache = provider.addCache();
            if (cache != null) {
                builder.cache(cache);
            }
            provider.configHttps(builder);
            List<Interceptor> interceptors = provider.configInterceptors();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            RequestCallback handler = provider.configHandler();
            if (handler != null) {
                builder.addInterceptor(new HandlerInterceptor(handler));
            }
            if (provider.configLogEnable()) {
                builder.addNetworkInterceptor(new LogInterceptor());
            }
        }
        // Added last, so the application interceptors above still see the app's own URLs.
        builder.addInterceptor(new HostInterceptor());
        return builder.build();
    }

    /**
     * Model check, then the call on an io thread and the result on the main thread.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getCommonTransformer() {
        return upstream -> upstream.compose(VbApi.<T>getApiTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Model check alone: a model that reports an error becomes a NetError. Inside errors are
     * checked before business errors, since a model may report both.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.map(model -> {
            NetError error = checkModel(model);
            if (error != null) {
                throw error;
            }
            return model;
        });
    }

    static NetError checkModel(IModel model) {
        if (model == null || model.isNull()) {
            return new NetError(messageOf(model, "暂无数据"), NetError.NoDataError);
        }
        if (model.isAuthError()) {
            return new NetError(messageOf(model, "请先登录"), NetError.AuthError);
        }
        if (model.isInsideError()) {
            return new NetError(messageOf(model, "服务器内部错误"), NetError.InsideError);
        }
        if (model.isBusinessError()) {
            return new NetError(messageOf(model, "请求失败"), NetError.BusinessError);
        }
        return null;
    }

    private static String messageOf(IModel model, String fallback) {
        String message = model == null ? null : model.getErrorMsg();
        return TextUtils.isEmpty(message) ? fallback : message;
    }

    /**
     * Runs the provider's RequestCallback around each request; a null answer from either hook
     * keeps what it was given.
     */
    private static class HandlerInterceptor implements Interceptor {
        private final RequestCallback handler;

        HandlerInterceptor(RequestCallback handler) {
            this.handler = handler;
        }

        @Override
        public Response intercept(Chain chain) throws java.io.IOException {
            Request request = handler.onBeforeRequest(chain.request(), chain);
            if (request == null) {
                request = chain.request();
            }
            Response response = chain.proceed(request);
            Response handled = handler.onAfterRequest(response, chain);
            return handled != null ? handled : response;
        }
    }

    /**
     * Reads vbapi.host on every request, so a change applies to clients already built.
     */
    private static class HostInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            String host = System.getProperty(HOST_PROPERTY);
            if (TextUtils.isEmpty(host)) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.parse(host.trim());
            if (target == null) {
                throw new IllegalArgumentException(HOST_PROPERTY + " is not an http(s) URL: " + host);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    private static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            long start = System.nanoTime();
            VbLog.log("--> " + request.method() + " " + request.url());
            Response response = chain.proceed(request);
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            VbLog.log("<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
            return response;
        }
    }
}
