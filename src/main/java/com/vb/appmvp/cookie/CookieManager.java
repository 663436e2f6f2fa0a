/*
 * OkHttp cookie jar that stores each cookie as text in a private SharedPreferences file, one entry
 * per domain, path and name. saveFromResponse writes or deletes entries. loadForRequest reads
 * every live cookie through getCookies and keeps those whose domain, path and scheme fit the URL.
 * getCookies also prunes entries that are expired or cannot be parsed.
 */
package com.vb.appmvp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar kept in SharedPreferences, so every instance, and the app after a restart, sees the
 * same cookies. Session cookies are kept too; expired ones are dropped.
 */
public class CookieManager implements CookieJar {

    private static final String FILE_NAME = "vb_cookies";

    private final SharedPreferences prefs;

    public CookieManager(Context context) {
        Context app = context.getApplicationContext();
        prefs = (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        // Taking the time once means every cookie in the batch is judged against the same instant.
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            // A cookie with the same domain, path and name overwrites the earlier one, while the
            // same name on another path is a separate entry.
            String key = cookie.domain() + ";" + cookie.path() + ";" + cookie.name();
            // A cookie already expired on arrival, as a server sends to delete one, removes the
            // stored entry instead of being saved.
            if (cookie.expiresAt() <= now) {
                editor.remove(key);
            } else {
                // The domain goes first: a host-only cookie's text does not carry it.
                editor.putString(key, cookie.domain() + "\n" + cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Every stored cookie that has not expired.
     */
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        List<String> stale = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(entry.getValue());
            if (cookie == null || cookie.expiresAt() <= now) {
                stale.add(entry.getKey());
            } else {
                result.add(cookie);
            }
        }
        // Stale keys are gathered during the walk and removed afterwards in a single edit.
        if (!stale.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : stale) {
                editor.remove(key);
            }
            editor.apply();
        }
        return result;
    }

    private static Cookie decode(Object value) {
        if (!(value instanceof String)) {
            return null;
        }
        String text = (String) value;
        int split = text.indexOf('\n');
        // No newline, or a newline at index 0 with an empty domain before it, makes the entry
        // undecodable.
        if (split <= 0) {
            return null;
        }
        // A URL on the stored domain lets Cookie.parse restore the domain of a host-only cookie; a
        // null from either parse marks the entry stale.
        HttpUrl url = HttpUrl.parse("http://" + text.substring(0, split) + "/");
        return url == null ? null : Cookie.parse(url, text.substring(split + 1));
    }
}
