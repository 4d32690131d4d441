package com.appbox.retrofithttp;

import com.appbox.retrofithttp.request.PostRequest;

/**
 * Replacement for the maker's HTTP library (not served): form POSTs over HttpURLConnection.
 * The system property {@code box.server.url} (e.g. http://127.0.0.1:18080) replaces every URL's
 * scheme, host and port; the path stays as the code writes it.
 */
public class RetrofitHttpManager {

    public static final String SERVER_PROPERTY = "box.server.url";

    public static PostRequest post(String url) {
        return new PostRequest(redirect(url));
    }

    static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) return url;
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server.replaceAll("/+$", ""));
    }
}
