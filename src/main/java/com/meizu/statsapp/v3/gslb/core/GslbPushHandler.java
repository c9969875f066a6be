/*
 * Receives GSLB push broadcasts and forwards their extras to this IntentService. On its worker
 * thread, onHandleIntent reads the "gslb" extra as JSON, collects the "name" of each object in its
 * "gslb.invalidate" array, and passes every key to every registered listener. Listeners live in a
 * static list shared by all instances, created on the first addListener call; until then, parsed
 * keys are only logged.
 */
package com.meizu.statsapp.v3.gslb.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.statsapp.v3.gslb.utils.GslbLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GslbPushHandler extends IntentService {
    /**
     * Copy-on-write lets notifyKeysInvalid iterate a snapshot on the worker thread while
     * addListener appends from another thread. Volatile publishes the lazily created list.
     */
    private static volatile List<GslbInvalidateListener> listeners;
    private static final String KEY_GSLB = "gslb";
    private static final String KEY_INVALIDATE = "gslb.invalidate";
    private static final String KEY_NAME = "name";

    /**
     * Synchronized so two first-time callers cannot each create a list and lose one listener.
     * Adding the same listener twice makes it notified twice per key.
     */
    public static synchronized void addListener(GslbInvalidateListener listener) {
        if(listeners == null) {
            listeners = new CopyOnWriteArrayList<GslbInvalidateListener>();
        }

        listeners.add(listener);
    }

    public GslbPushHandler() {
        super("GslbPushHandler");
    }

    public static void dispatchBroadcast(Context context, Intent intent) {
        GslbLogger.info("Handle push broadcast.");
        // Explicit intent to this class, so the work moves off the broadcast receiver onto the
        // IntentService worker thread.
        Intent startService = new Intent(context, GslbPushHandler.class);
        // All extras of the broadcast are copied, including the "gslb" payload read in
        // onHandleIntent.
        startService.putExtras(intent);
        context.startService(startService);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null) {
            GslbLogger.error("intent is null");
        } else {
            String extra = intent.getStringExtra("gslb");
            // Both a missing and an empty "gslb" extra end in the warning below.
            if(!TextUtils.isEmpty(extra)) {
                String[] invalidKeys = this.parseInvalidKeys(extra);
                if(invalidKeys != null && invalidKeys.length > 0) {
                    this.notifyKeysInvalid(invalidKeys);
                }

            } else {
                GslbLogger.warn("Push broadcast message empty!");
            }
        }
    }

    /**
     * For {"gslb.invalidate":[{"name":"a"},{"name":"b"}]} this returns ["a","b"]. An empty array
     * yields a zero-length array, which the caller skips.
     */
    private String[] parseInvalidKeys(String content) {
        String[] invalidKeys = null;

        try {
            JSONObject e = new JSONObject(content);
            // Throws if the key is missing or is not an array, which lands in the catch below.
            JSONArray array_invalid = e.getJSONArray("gslb.invalidate");
            int length = array_invalid.length();
            invalidKeys = new String[length];

            for(int i = 0; i < length; ++i) {
                invalidKeys[i] = array_invalid.getJSONObject(i).getString("name");
            }
        } catch (Exception e) {
            GslbLogger.error("Cant parse push json:" + content);
            invalidKeys = null;
        }

        return invalidKeys;
    }

    private void notifyKeysInvalid(String[] invalidKeys) {
        GslbLogger.info("onKeysInvalid: " + String.valueOf(Arrays.asList(invalidKeys)));
        // Each listener receives every key, in array order, before the next listener gets any.
        if(listeners != null && !listeners.isEmpty()) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                GslbInvalidateListener listener = (GslbInvalidateListener)iterator.next();
                String[] keys = invalidKeys;
                int length = invalidKeys.length;

                for(int i = 0; i < length; ++i) {
                    String key = keys[i];
                    listener.onKeyInvalid(key);
                    GslbLogger.info("invalid key: " + key);
                }
            }
        }

    }
}
