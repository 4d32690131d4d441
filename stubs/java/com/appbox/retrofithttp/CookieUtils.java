package com.appbox.retrofithttp;

import java.util.LinkedHashMap;
import java.util.Map;

/** Replacement for the maker's cookie store: the cookies kept here go with every request. */
public class CookieUtils {

    private static final Map<String, String> COOKIES = new LinkedHashMap<>();

    public static synchronized void addCookie(String name, String value) {
        COOKIES.put(name, value);
    }

    public static synchronized void removeCookie(String name) {
        COOKIES.remove(name);
    }

    public static synchronized String header() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : COOKIES.entrySet()) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
