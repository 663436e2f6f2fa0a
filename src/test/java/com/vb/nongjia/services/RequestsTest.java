/*
 * Tests of the app's HTTP client against the test server. Requests go out with fixed client
 * headers. After a login, the session cookie saved in shared preferences is still sent when the
 * cookie jar has been emptied.
 */
package com.vb.nongjia.services;

import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.cookie.CookieManager;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.net.API;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.*;

public class RequestsTest extends AppTestBase {
    /** A call through the app's client; its request() is what went out. */
    static Response get(String path) throws IOException {
        // Going through the shared client means whatever it adds to requests is applied, and the
        // response's request() shows the request as it left.
        return VbApi.getInstance().getClient().newCall(new Request.Builder().url(API.BASE_URL + path).build()).execute();
    }

    static String stored() {
        return SharedPref.getInstance(RuntimeEnvironment.getApplication()).getString("cookie", null);
    }

    static void login() {
        // Code 0 is the success the test expects from a login with the seeded user.
        assertEquals("0", API.getService().login("13800138000", "123456").blockingFirst().getCode());
    }

    @Test
    public void requestsCarryHeadersAndTheStoredCookieSignsIn() throws IOException {
        Response before = get("user/info");
        assertEquals("3", before.request().header("client-type"));
        assertEquals("c", before.request().header("request_source"));
        // Before login no cookie is stored, so none is sent and the server answers with code
        // 10001.
        assertNull(before.request().header("cookie"));
        assertTrue(before.body().string().contains("\"code\":\"10001\""));

        login();
        String cookie = stored();
        assertTrue(cookie, cookie.startsWith("NJSESSIONID="));
        HttpUrl site = HttpUrl.get(server.baseUrl());
        CookieManager jar = new CookieManager(RuntimeEnvironment.getApplication());
        // An expired cookie of the same name (Max-Age=0) removes the session from the jar, so the
        // next request can take its cookie only from shared preferences.
        jar.saveFromResponse(site, Collections.singletonList(Cookie.parse(site, "NJSESSIONID=; Path=/; Max-Age=0")));
        assertTrue(jar.getCookies().isEmpty());
        Response after = get("user/info");
        assertEquals(cookie, after.request().header("cookie"));
        assertTrue(after.body().string().contains("\"phone\":\"13800138000\""));
        // Sending the stored cookie leaves the stored value unchanged.
        assertEquals(cookie, stored());
    }
}
