/*
 * Chooses and caches the address that hybrid pages load from. By default it is a local file URL
 * built from the H5 path config. When PC debug mode is on, it is an http URL on port 8080 at an IP
 * kept in shared preferences. getUrl rebuilds cachedUrl lazily after resetBaseUrl or setPcIp clear
 * it, and toggleDebugMode fills it right away for the mode being entered.
 */
package com.meizu.flyme.base.hybrid;

import android.content.Context;
import android.widget.Toast;

import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.config.h5.H5PathConfig;

public class HybridManager {
    public static final String HOST = "mall-android.example";
    /**
     * volatile is what lets the double-checked locking in getInstance never hand another thread a
     * half-built instance.
     */
    private static volatile HybridManager instance;
    private static String cachedBaseUrl = null;
    private String cachedUrl;
    private static final String PC_IP_KEY = "h5PcIp";
    /**
     * Not stored anywhere, so the mode starts off and lasts only as long as this singleton.
     */
    private boolean pcDebugEnabled = false;

    public static HybridManager getInstance() {
        if (instance == null) {
            synchronized (HybridManager.class) {
                if (instance == null) {
                    instance = new HybridManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重新计算本地首页url，并清除当前url缓存
     */
    public void resetBaseUrl(Context context){
        cachedBaseUrl = "file://" + H5PathConfig.getInstance(context).getPath() + "html";
        cachedUrl = null;
    }

    private String getBaseUrl(Context context) {
        if (cachedBaseUrl == null) {
            resetBaseUrl(context);
        }
        return cachedBaseUrl;
    }

    public synchronized void toggleDebugMode(Context context) {
        if (pcDebugEnabled) {
            cachedUrl = getBaseUrl(context);
        } else {
            cachedUrl = "http://" + getPcIp(context) + ":8080/html";
        }
        pcDebugEnabled = !pcDebugEnabled;
        Toast.makeText(MallApplication.getAppContext(), "HybridPC调试模式" + (pcDebugEnabled ? "打开" : "关闭"), Toast.LENGTH_SHORT).show();
    }

    public synchronized String getUrl(Context context) {
        if (cachedUrl == null) {
            if (pcDebugEnabled) {
                cachedUrl = "http://" + getPcIp(context) + ":8080/html";
            } else {
                cachedUrl = getBaseUrl(context);
            }
        }
        return cachedUrl;
    }

    public synchronized void setPcIp(Context context, String ip) {
        // commit writes synchronously, and clearing cachedUrl makes the next getUrl use the new
        // IP.
        SpManager.getInstance(context).getEditor().putString(PC_IP_KEY, ip).commit();
        cachedUrl = null;
    }

    public synchronized String getPcIp(Context context) {
        return SpManager.getInstance(context).getPrefs().getString(PC_IP_KEY, "127.0.0.1");
    }

    public synchronized boolean isPcDebugEnabled() {
        return pcDebugEnabled;
    }
}
