package com.meizu.flyme.base.net;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app at another server: the system property "mall.server"
 * (for example http://127.0.0.1:8123) swaps the scheme, host and port of each request the app
 * sends through RequestManager. Without it every URL stays as written.
 */
public final class ServerSetting {

    public static final String PROPERTY = "mall.server";

    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(redirect(request.url())).build());
        }
    };

    private ServerSetting() {
    }

    public static HttpUrl redirect(HttpUrl url) {
        HttpUrl server = server();
        if (server == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    private static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        return TextUtils.isEmpty(value) ? null : HttpUrl.parse(value);
    }
}
