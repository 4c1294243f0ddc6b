// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): the get()/post() builder chain the app uses,
// handing each request to real OkHttp 3 and delivering the callback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Builder get() {
        return new Builder(false);
    }

    public static Builder post() {
        return new Builder(true);
    }

    /**
     * When the system property app.backend.url is set, a URL whose host ends with ".example" gets that
     * base in place of its scheme://host[:port]; path and query stay exactly as written.
     */
    static String backendUrl(String url) {
        String base = System.getProperty("app.backend.url");
        int start = url.indexOf("://");
        if (base == null || base.isEmpty() || start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start + 3, end);
        // Any user info before '@' and any port are dropped before the suffix test, and the host
        // ends at the first '/', '?' or '#', so a host ending in ".example" still matches when it
        // carries a port; the library itself sends every URL as written.
        host = host.substring(host.lastIndexOf('@') + 1);
        if (host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        return host.endsWith(".example") ? base + url.substring(end) : url;
    }

    public static class Builder {
        private final boolean post;
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public RequestCall build() {
            Request.Builder request = new Request.Builder();
            String target = backendUrl(url);
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                request.url(target).post(form.build());
            } else {
                HttpUrl.Builder query = HttpUrl.get(target).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    query.addQueryParameter(e.getKey(), e.getValue());
                }
                request.url(query.build());
            }
            for (Map.Entry<String, String> e : headers.entrySet()) {
                request.addHeader(e.getKey(), e.getValue());
            }
            return new RequestCall(request.build());
        }
    }

    private static void onMain(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * A null callback fails here, unlike the library, which substitutes a default callback.
         */
        public <T> void execute(final Callback<T> callback) {
            // Always 0, because this stub has no id() setter, while the library passes on the id
            // set on its builder.
            final int id = 0;
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onMain(() -> callback.onError(call, e, id));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code: " + response.code());
                        }
                        T result = callback.parseNetworkResponse(response, id);
                        onMain(() -> callback.onResponse(result, id));
                    } catch (Exception e) {
                        onMain(() -> callback.onError(call, e, id));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
