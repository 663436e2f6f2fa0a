/*
 * Configuration source for the HTTP client: logging, HTTPS setup, interceptors, cookie jar, cache,
 * request hooks, connect and read timeouts in milliseconds, and a handler for network errors.
 */
package com.vb.appmvp.net;

import java.util.List;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {

    boolean configLogEnable();

    void configHttps(OkHttpClient.Builder builder);

    List<Interceptor> configInterceptors();

    CookieJar configCookie();

    Cache addCache();

    RequestCallback configHandler();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    boolean handleError(NetError error);

}
