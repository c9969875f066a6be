/*
 * Builds one process-wide Retrofit client and turns service interfaces into proxies that call
 * through it. Each request first passes the ServerSetting interceptor and basic logging. Then, for
 * each network attempt, commonParamsInterceptor appends query parameters from DeviceInfo, the
 * package version and network status, followed by Stetho and, when the pool network setting is on,
 * the delay interceptor. Bodies in both directions go through the fastjson converter, and calls
 * can return RxJava Observables. The singleton lives until release(), after which getInstance()
 * builds a new one.
 */
package com.meizu.flyme.base.net;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.meizu.flyme.base.interceptor.DelayInterceptor;
import com.meizu.flyme.base.net.converter.JsonConverterFactory;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.modules.setting.devconfig.PoolNetworkSettings;
import com.meizu.flyme.mall.util.PackageInfoHelper;
import com.meizu.update.util.DeviceInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RequestManager {

    private static final Object LOCK = new Object();
    private static RequestManager instance;
    final String TAG = "RequestManger";

    private Retrofit retrofit;

    //添加通用参数
    Interceptor commonParamsInterceptor = new Interceptor() {
        // This is a field initializer, so it exists before the constructor body registers it. As a
        // network interceptor it runs on each network attempt, so the application-level logging
        // prints URLs without these parameters, while Stetho sees them.
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();

            Context context = MallApplication.getAppContext();

            // addQueryParameter appends rather than replaces, so a key already in the caller's URL
            // appears twice. Scheme and host are copied unchanged.
            HttpUrl.Builder builder = originalRequest.url().newBuilder()
                    .scheme(originalRequest.url().scheme())
                    .host(originalRequest.url().host())
                    .addQueryParameter(QueryKeys.KEY_IMEI, DeviceInfo.getImei(context))
                    .addQueryParameter(QueryKeys.KEY_DEVICE_TYPE, DeviceInfo.getDeviceType(context))
                    .addQueryParameter(QueryKeys.KEY_SYSTEM_VERSION, DeviceInfo.getSysVer(context))
                    .addQueryParameter(QueryKeys.KEY_APP_VERSION, String.valueOf(PackageInfoHelper.getApkVersionCode(MallApplication.getAppContext())))
                    .addQueryParameter(QueryKeys.KEY_NET_TYPE, NetStatusObserver.getInstance(MallApplication.getAppContext()).getNetworkType())
                    .addQueryParameter(QueryKeys.KEY_NO, DeviceInfo.getSn(context))
                    .addQueryParameter(QueryKeys.KEY_SOURCE, "mall");

            // Method and body are carried over, so only the URL differs from the original request.
            return chain.proceed(originalRequest.newBuilder().method(originalRequest.method(), originalRequest.body()).url(builder.build()).build());
        }
    };

    private RequestManager() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);


        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(ServerSetting.INTERCEPTOR)
                .addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addNetworkInterceptor(commonParamsInterceptor)
                .addNetworkInterceptor(new StethoInterceptor());

        // The setting is read only here, so a change takes effect after release() and the next
        // getInstance().
        if (PoolNetworkSettings.isPoolNetworkEnabled(MallApplication.getAppContext())){
            clientBuilder.addNetworkInterceptor(new DelayInterceptor());

        }

        retrofit = new Retrofit.Builder()
                .baseUrl("https://store-api.example/v1/")
                .addConverterFactory(JsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
    }

    /**
     * Creation happens under LOCK, so concurrent first calls still build one instance.
     */
    public static RequestManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new RequestManager();
            }
            return instance;
        }
    }

    /**
     * Only the static reference is dropped; services created earlier keep using the old client.
     */
    public void release() {
        synchronized (LOCK) {
            instance = null;
        }
    }


    /**
     * Returns a proxy whose calls go through the client built in the constructor; createApi does
     * the same.
     */
    public <T> T createService(Class<T> serviceCls) {
        return retrofit.create(serviceCls);
    }

    /**
     * 创建某个api
     */
    public <T> T createApi(Class<T> apiClass) {
        return retrofit.create(apiClass);
    }


    /**
     * Query parameter names appended by commonParamsInterceptor.
     */
    private interface QueryKeys {
        String KEY_IMEI = "i";
        String KEY_DEVICE_TYPE = "dt";
        String KEY_SYSTEM_VERSION = "sv";
        String KEY_APP_VERSION = "av";
        String KEY_NET_TYPE = "nt";
        String KEY_NO = "no";
        String KEY_SOURCE = "source";
    }

}
