package com.vb.nongjia.services;

import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.cookie.CookieManager;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.net.API;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.*;

public class RequestsTest extends AppTestBase {
    /** A call through the app's client; its request() is what went out. */
    static Response get(String path) throws IOException {
        return VbApi.getInstance().getClient().newCall(new Request.Builder().url(API.BASE_URL + path).build()).execute();
    }

    static String stored() {
        return SharedPref.getInstance(RuntimeEnvironment.getApplication()).getString("cookie", null);
    }

    static void login() {
        assertEquals("0", API.getService().login("13800138000", "123456").blockingFirst().getCode());
    }

    @Test
    public void requestsCarryHeadersAndTheStoredCookieSignsIn() throws IOException {
        Response before = get("user/info");
        assertEquals("3", before.request().header("client-type"));
        assertEquals("c", before.request().header("request_source"));
        assertNull(before.request().header("cookie"));
        assertTrue(before.body().string().contains("\"code\":\"10001\""));

        login();
        String cookie = stored();
        assertTrue(cookie, cookie.startsWith("NJSESSIONID="));
        RuntimeEnvironment.getApplication().getSharedPreferences("vb_cookies", 0).edit().clear().commit();
        Response after = get("user/info");
        assertEquals(cookie, after.request().header("cookie"));
        assertTrue(after.body().string().contains("\"phone\":\"13800138000\""));
        assertEquals(cookie, stored());
    }

    @Test
    public void logoutReplacesTheStoredCookieAndEmptiesTheJar() throws IOException {
        login();
        assertEquals(1, new CookieManager(RuntimeEnvironment.getApplication()).getCookies().size());
        String cookie = stored();
        assertEquals("0", API.getService().logout().blockingFirst().getCode());
        assertTrue(stored(), stored().startsWith("NJSESSIONID=;"));
        assertTrue(new CookieManager(RuntimeEnvironment.getApplication()).getCookies().isEmpty());
        assertTrue(get("user/info").body().string().contains("\"code\":\"10001\""));
        assertNotEquals(cookie, stored());
    }
}
