/*
 * Serves device identifiers under the proxy name apkInfo. Method imei or sn is answered with the
 * matching DeviceInfo value in a 200 JSON response.
 */
package com.meizu.flyme.base.hybrid.proxy.impl;

import android.content.Context;

import com.meizu.flyme.base.hybrid.proxy.ProxyResponse;
import com.meizu.update.util.DeviceInfo;

import java.util.Map;

public class DeviceInfoProxy extends SimpleProxy {

    private Context context;

    private static final String KEY_IMEI = "imei";
    private static final String KEY_SN = "sn";

    public DeviceInfoProxy(Context context) {
        this.context = context;
    }

    @Override
    public ProxyResponse invoke(String requestSn, String method, Map<String, String> params) {

        // String results are URL-encoded by ProxyResponse. An unknown method or a null value
        // leaves data null, which gives an empty body with code 200.
        String data = null;

        switch (method) {
            case KEY_IMEI:
                data = getImei();
                break;
            case KEY_SN:
                data = getSn();
                break;
            default:
                break;
        }

        return new ProxyResponse(200, "success", data);
    }

    @Override
    public String getProxyName() {
        return "apkInfo";
    }

    @Override
    protected void cancel(String proxySn) {
        // Drops the Context reference, so any invoke after this passes a null Context to
        // DeviceInfo.
        context = null;
    }

    private String getImei() {
        return DeviceInfo.getImei(context);
    }

    private String getSn() {
        return DeviceInfo.getSn(context);
    }
}
