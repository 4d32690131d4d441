package com.appbox.retrofithttp.request;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Replacement for the maker's POST request: form parameters, sent on a worker thread, answered on the main thread. */
public class PostRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final List<String[]> params = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        params.add(new String[]{key, value});
        return this;
    }

    public PostRequest params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        }
        return this;
    }

    public <T> void execute(final SimpleCallBack<T> callBack) {
        EXECUTOR.execute(() -> {
            try {
                final String body = send();
                MAIN.post(() -> callBack.onSuccess(castBody(body)));
            } catch (final Exception e) {
                MAIN.post(() -> callBack.onError(new ApiException(e)));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T castBody(String body) {
        return (T) body;
    }

    private String send() throws Exception {
        StringBuilder form = new StringBuilder();
        for (String[] p : params) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(p[0] == null ? "" : p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(15000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        String cookies = CookieUtils.header();
        if (!cookies.isEmpty()) c.setRequestProperty("Cookie", cookies);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        int status = c.getResponseCode();
        if (status >= 400) throw new java.io.IOException("HTTP " + status + " for " + url);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
