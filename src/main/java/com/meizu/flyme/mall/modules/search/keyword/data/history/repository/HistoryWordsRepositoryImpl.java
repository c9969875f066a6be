/*
 * Keeps recent search keywords in a static in-memory cache of capacity five that every instance
 * shares, backed by one bar-joined string in SharedPreferences. The first loadHistory, addHistory
 * or saveHistory fills the cache from storage. After that, add and delete change only memory until
 * saveHistory or clearHistory writes the cache out. Loading runs synchronously inside the Single's
 * subscribe, which is why add and save can call loadHistory().subscribe() and use the cache on the
 * very next line.
 */
package com.meizu.flyme.mall.modules.search.keyword.data.history.repository;

import android.util.Log;

import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.modules.search.keyword.data.history.KeywordListUtils;
import com.meizu.flyme.mall.util.StringLruCache;

import java.util.List;

import rx.Single;
import rx.SingleSubscriber;

/**
 * <b>功能描述：</b> 历史关键字的内存缓存，可保存到 SharedPreferences<br>
 */
public class HistoryWordsRepositoryImpl implements HistoryWordsRepository {
    public static final String TAG = "HistoryWordsRepository";
    private static final int MAX_HISTORY_SIZE = 5;
    /**
     * Null until first filled; because it is static, all instances see the same history.
     */
    private static StringLruCache historyCache;

    @Override
    public Single<List<String>> loadHistory() {
        Log.d(TAG, "loadHistoryFromCache()");
        // Nothing is read until subscription; no scheduler is applied here, so the work runs on
        // the subscribing thread.
        return Single.create(subscriber -> subscribeCache(subscriber));
    }

    private void subscribeCache(SingleSubscriber<? super List<String>> subscriber) {
        // Stored history is read in by the first load, add or save; a delete before them all
        // creates the cache empty.
        if (historyCache == null) {
            historyCache = new StringLruCache(MAX_HISTORY_SIZE);
            List<String> keywords = readHistoryFromPrefs();
            for (String key : keywords) {
                // Stored entries go through addHistory, so they are trimmed. An empty stored
                // string splits to [""], and that entry is logged and skipped. The cache is
                // already non-null at this point, so no reload happens.
                addHistory(key);
            }
        }
        subscriber.onSuccess(historyCache.getRecentKeys());
    }

    @Override
    public void saveHistory() {
        Log.d(TAG, "saveHistoryCacheToSP()");
        if (historyCache == null) {
            // The stored history is read in first, so writing it back keeps it.
            loadHistory().subscribe();
        }
        writeHistoryToPrefs(historyCache.getKeys(false));
    }

    @Override
    public void addHistory(String keyword) {
        Log.d(TAG, "addHistoryToCache()");
        if (keyword != null) {
            keyword = keyword.trim();
            if (keyword.length() > 0) {
                if (historyCache == null) {
                    loadHistory().subscribe();
                }
                historyCache.put(keyword);
            } else {
                Log.e(TAG, "keyword is invalid!");
            }
        } else {
            Log.e(TAG, "keyword is invalid!");
        }
    }

    @Override
    public void deleteHistory(String keyword) {
        Log.d(TAG, "deleteHistoryFromCache()");
        if (keyword != null) {
            keyword = keyword.trim();
            if (keyword.length() > 0) {
                if (historyCache == null) {
                    historyCache = new StringLruCache(MAX_HISTORY_SIZE);
                } else {
                    historyCache.remove(keyword);
                }
            } else {
                Log.e(TAG, "keyword is invalid!");
            }
        } else {
            Log.e(TAG, "keyword is invalid!");
        }
    }

    @Override
    public void clearHistory() {
        Log.d(TAG, "clearHistoryCache");
        if (historyCache != null) {
            historyCache.clear();
        }
        // Saving straight after clearing writes the emptied cache out, so the clear is persisted
        // at once.
        saveHistory();
    }

    private String readPref(String fileName, String key, String defaultValue) {
        return SpManager.getInstance(MallApplication.getAppContext(), fileName).getPrefs().getString(key, defaultValue);
    }

    private void writePref(String fileName, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so callers do not block.
        SpManager.getInstance(MallApplication.getAppContext(), fileName).getEditor()
                .putString(key, value)
                .apply();
    }

    private List<String> readHistoryFromPrefs() {
        return KeywordListUtils.split(readPref(KeywordListUtils.FileNames.FILE_NAME, KeywordListUtils.Keys.KEY, KeywordListUtils.Defaults.EMPTY));
    }

    private void writeHistoryToPrefs(List<String> keywords) {
        writePref(KeywordListUtils.FileNames.FILE_NAME, KeywordListUtils.Keys.KEY, KeywordListUtils.join(keywords));
    }
}
