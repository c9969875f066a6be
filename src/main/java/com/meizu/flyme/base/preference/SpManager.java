/*
 * Hands out one cached wrapper per preferences name. Each wrapper lazily opens a private
 * SharedPreferences file and a single shared Editor for it. Cached wrappers are held weakly, so an
 * unused one can be garbage-collected and is rebuilt on the next request.
 */
package com.meizu.flyme.base.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SpManager {

    /**
     * Keyed by the requested name, with a null name stored under "default".
     */
    private static HashMap<String, WeakReference<SpManager>> instances = new LinkedHashMap();

    private static final String DEFAULT_SP_NAME = "lifeSp";

    private Context context;

    private String name;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private SpManager(Context context, String name) {
        this.context = context.getApplicationContext();
        // A null or empty name uses DEFAULT_SP_NAME as the file name.
        if (TextUtils.isEmpty(name)) {
            this.name = DEFAULT_SP_NAME;
        } else {
            this.name = name;
        }
    }

    public static SpManager getInstance(Context context) {
        return getInstance(context, null);
    }

    public static SpManager getInstance(Context context, String name) {
        String instanceName;
        if (name != null) {
            instanceName = name;
        } else {
            instanceName = "default";
        }
        WeakReference<SpManager> reference = instances.get(instanceName);
        SpManager instance = reference != null ? reference.get() : null;
        if (instance == null) {
            instance = new SpManager(context, name);
            reference = new WeakReference<>(instance);
            instances.put(instanceName, reference);
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        if (this.prefs == null) {
            // Mode 0 is MODE_PRIVATE.
            this.prefs = this.context.getApplicationContext().getSharedPreferences(this.name, 0);
        }
        return this.prefs;
    }

    public SharedPreferences.Editor getEditor() {
        if (this.editor == null) {
            // Cached, so every caller of this instance adds to the same pending edits until one of
            // them commits or applies.
            this.editor = getPrefs().edit();
        }
        return this.editor;
    }

}
