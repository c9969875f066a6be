/*
 * Watches the SMS provider for a verification code and posts it to a Handler. startListening
 * stores a VCodeConfig and registers a content observer. On each change the observer reads the
 * newest inbox message from the configured sender numbers. If that message is unread, matches the
 * regex, and arrives within 120 seconds of the config load, the observer extracts the first
 * capture group and sends it with the given what code. stopListening clears the config under the
 * same lock the observer holds.
 */
package com.meizu.open.pay.base;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VCodeSmsReceiver {
    public static final String CENTER_NUMBER_URI = "content://com.meizu.cloud.provider.CenterNumberProvider/CenterNumber/";
    private static final String TAG = VCodeSmsReceiver.class.getSimpleName();
    // For a SMS message to be considered within interval must be in the last 120 second.
    private static final int VALID_WINDOW_SECONDS = 120;
    private Context context;
    private Handler handler;
    private VCodeConfig vCodeConfig;
    private int what;
    /**
     * Holds the last extracted code, which callers can also read after the Handler message
     * arrives.
     */
    public String vCode = "";

    public VCodeSmsReceiver(Context context, Handler handler, int what) {
        this.context = context;
        this.handler = handler;
        this.what = what;
    }

    private ContentObserver smsObserver = new ContentObserver(this.handler) {
        public void onChange(boolean selfChange) {
            // Locks on the receiver so stopListening cannot null vCodeConfig while
            // isWithinValidInterval still reads it.
            synchronized (VCodeSmsReceiver.this) {
            if (vCodeConfig == null) {
                return;
            }
            String vCodeRex = vCodeConfig.getVCodeRegex();
            ArrayList args = new ArrayList();
            String[] serviceNumbers = vCodeConfig.getDownServiceNumbers();
            for (String number : serviceNumbers) {
                args.add(number);
            }
            // There is one placeholder per sender number, and rows are sorted newest first, so
            // only the latest message from those senders is checked.
            Cursor cur = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"_id", "address", "body", "read", "date"},
                    "address in (" + buildPlaceholders(serviceNumbers.length) + ")", (String[]) args.toArray(new String[0]), "cast(date as datetime) desc");
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        String address = cur.getString(cur.getColumnIndex("address"));
                        String body = cur.getString(cur.getColumnIndex("body"));
                        boolean isUnread = cur.getString(cur.getColumnIndex("read")).equals("0");
                        Log.d(TAG, "receive sms from: " + address);
                        // A code is sent only when all four checks pass; if the newest message
                        // fails, no older message is looked at.
                        if (address != null && args.contains(address) && matchesSms(body, vCodeRex) && isUnread) {
                            long currentTime = System.currentTimeMillis();
                            if (isWithinValidInterval(currentTime)) {
                                vCode = extractVCode(body, vCodeRex);
                                if (!TextUtils.isEmpty(vCode)) {
                                    Message msg = handler.obtainMessage(what, 0, 0, vCode);
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }
                } finally {
                    cur.close();
                }
            }
            }
        }
    };

    public void startListening(VCodeConfig vCodeConfig) {
        if (vCodeConfig != null) {
            this.vCodeConfig = vCodeConfig;
            // Observes the whole sms tree including descendants, so a new inbox message triggers
            // onChange.
            context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        } else {
            Log.e(TAG, "vcode config is null");
        }
    }

    public void stopListening() {
        synchronized (this) {
            vCodeConfig = null;
        }
        try {
            context.getContentResolver().unregisterContentObserver(smsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isWithinValidInterval(long currentTime) {
        long loadedAt = vCodeConfig.getLoadedAt();
        // Counts whole seconds since the config was loaded, not since the message date. Example:
        // 1,500 ms gives 1 and passes, while 800 ms gives 0 and fails, as does 120 s or more.
        long second = (currentTime - loadedAt) / 1000;
        boolean isValidInterval = false;
        if (second > 0 && second < VALID_WINDOW_SECONDS) {
            isValidInterval = true;
        } else {
            Log.d(TAG, "isValidInterval = false, getMatchRexTime = " + loadedAt + ", currentTime = " + currentTime + ", second = " + second);
        }
        return isValidInterval;
    }

    private boolean matchesSms(String message, String rex) {
        boolean isMatch = false;
        if (!TextUtils.isEmpty(rex)) {
            Matcher matcher = Pattern.compile(rex).matcher(message);
            // Returns true if any match in the body is non-empty; an empty regex always gives
            // false.
            while (matcher.find()) {
                if (!TextUtils.isEmpty(matcher.group())) {
                    isMatch = true;
                }
            }
        }
        Log.d(TAG, "isMatchMsg: " + rex + " isMatch: " + isMatch);
        return isMatch;
    }

    private String extractVCode(String message, String rex) {
        String vCode = "";
        if (!TextUtils.isEmpty(rex)) {
            // Flag 2 is Pattern.CASE_INSENSITIVE. The regex needs a capture group: group 1 of the
            // first match becomes the code, and otherwise the result is empty.
            Matcher matcher = Pattern.compile(rex, 2).matcher(message);
            if (matcher.find() && matcher.groupCount() >= 1) {
                vCode = matcher.group(1);
            }
        }
        return vCode;
    }

    private static String buildPlaceholders(int size) {
        // With no sender numbers, the IN clause gets the default number text instead of a
        // placeholder, while the argument array stays empty.
        if (size < 1) {
            Log.e(TAG, "No placeholders");
            return VCodeConfig.DEFAULT_SERVICE_NUMBER;
        }
        // For size 3 this builds "?,?,?", five characters, which matches the initial capacity.
        StringBuilder result = new StringBuilder(size * 2 - 1);
        result.append("?");
        for (int i = 1; i < size; i++) {
            result.append(",?");
        }
        return result.toString();
    }
}
