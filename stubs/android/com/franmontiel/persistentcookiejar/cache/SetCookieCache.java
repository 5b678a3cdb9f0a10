/*
 * Stand-in for PersistentCookieJar's in-memory cache (the library is not served by a registry):
 * one cookie per name, domain and path, a newer one replacing the older.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache {
    final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public static String key(Cookie cookie) {
        // Leaves out hostOnly, which the library's cookie identity also compares.
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(key(cookie), cookie);
        }
    }

    public Collection<Cookie> all() {
        return cookies.values();
    }

    public void clear() {
        cookies.clear();
    }
}
