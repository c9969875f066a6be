/*
 * Stores one path string in SpManager's default preferences under a fixed key. Access goes through
 * a lazily created process-wide instance that holds the application context. Writes use commit(),
 * so setPath and clearPath return only after the value is written.
 */
package com.meizu.flyme.mall.config.h5;

import android.content.Context;

import com.meizu.flyme.base.preference.SpManager;

public class H5PathConfig {
    private Context appContext;

    private static H5PathConfig instance;

    private H5PathConfig(Context context){
        // Keeping the application context rather than the passed one stops the static instance
        // from holding an Activity.
        appContext = context.getApplicationContext();
    }
    public static H5PathConfig getInstance(Context context){
        if(instance == null)
            instance = new H5PathConfig(context);
        return instance;
    }

    private static final String keyH5Path = "mallH5Path";

    public void setPath(String path){
        SpManager.getInstance(appContext).getEditor()
                .putString(keyH5Path, path).commit();
    }
    public String getPath(){
        // Returns an empty string when no path is stored or after clearPath.
        return SpManager.getInstance(appContext).getPrefs()
                .getString(keyH5Path, "");
    }
    public void clearPath(){
        SpManager.getInstance(appContext).getEditor()
                .remove(keyH5Path).commit();
    }
}
