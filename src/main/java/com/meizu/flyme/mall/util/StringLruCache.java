/*
 * Keeps a bounded set of strings in recency order, storing each string as both key and value in an
 * Android LruCache sized by entry count. put evicts the least recently used string itself when the
 * cache is full. getKeys reads the order from a snapshot, oldest first unless reversed.
 */
package com.meizu.flyme.mall.util;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 基于LruCache的字符串队列
 */
public class StringLruCache {
    private LruCache<String, String> cache;
    private int capacity;

    public StringLruCache(int capacity) {
        this.capacity = capacity;
        // LruCache rejects a capacity of zero or less with IllegalArgumentException, and by
        // default each entry counts as one, so capacity is the number of strings.
        cache = new LruCache<String, String>(capacity);
    }

    /**
     * 当缓存满时，先移除队列老的元素，再加入新元素
     */
    public void put(String s) {
        // Eviction happens only when a new string arrives at full capacity; for a string already
        // present, get marks it most recent and put refreshes it. The snapshot lists keys from
        // least to most recently used, so its first key is the one removed.
        if (cache.size() == capacity && cache.get(s) == null) {
            Set<String> keys = cache.snapshot().keySet();
            Iterator<String> iterator = keys.iterator();
            String removeKey = iterator.next();
            cache.remove(removeKey);
        }
        cache.put(s, s);
    }

    public void remove(String s) {
        if (cache != null)
            cache.remove(s);
    }

    /**
     * 得到顺序与逆序的key列表
     * @param reverse 是否逆序
     * @return List
     */
    public List<String> getKeys(boolean reverse) {
        List<String> list = new ArrayList<String>();
        Iterator iter = cache.snapshot().keySet().iterator();
        String key;
        while (iter.hasNext()) {
            key = (String) iter.next();
            list.add(key);
        }
        // getRecentKeys relies on this reversal to list the most recently used string first.
        if (reverse)
            Collections.reverse(list);
        return list;
    }

    /**
     * 逆序得到key列表
     */
    public List<String> getRecentKeys() {
        return getKeys(true);
    }

    public void clear() {
        cache.evictAll();
    }

    public int size() {
        return null == cache ? 0 : cache.size();
    }
}
