// Stand-in for the maker's usage statistics SDK (com.meizu.statsapp): keeps the events and page
// visits in memory, where a test can read them, and uploads nothing.
package com.meizu.statsapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageStatsProxy {

    private static UsageStatsProxy sInstance;

    private final List<Event> mEvents = Collections.synchronizedList(new ArrayList<Event>());
    private final List<String> mPageStarts = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> mPageStops = Collections.synchronizedList(new ArrayList<String>());
    private volatile String mSource;
    private volatile boolean mUploaded;

    /**
     * One instance per process. The flag picks the SDK's upload mode, which means nothing here.
     */
    public static synchronized UsageStatsProxy getOnlineInstance(Context context, boolean flag) {
        if (sInstance == null) {
            sInstance = new UsageStatsProxy();
        }
        return sInstance;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setUploaded(boolean uploaded) {
        mUploaded = uploaded;
    }

    public boolean isUploaded() {
        return mUploaded;
    }

    public void onEvent(String name, String page, Map<String, String> properties) {
        mEvents.add(new Event(name, page, mSource, properties));
    }

    public void onPageStart(String page) {
        mPageStarts.add(page);
    }

    public void onPageStop(String page) {
        mPageStops.add(page);
    }

    public List<Event> getEvents() {
        return new ArrayList<>(mEvents);
    }

    public List<String> getPageStarts() {
        return new ArrayList<>(mPageStarts);
    }

    public List<String> getPageStops() {
        return new ArrayList<>(mPageStops);
    }

    /**
     * One recorded event, with the source that was set when it came in.
     */
    public static class Event {
        public final String name;
        public final String page;
        public final String source;
        public final Map<String, String> properties;

        Event(String name, String page, String source, Map<String, String> properties) {
            this.name = name;
            this.page = page;
            this.source = source;
            this.properties = properties == null ? null : new HashMap<>(properties);
        }
    }
}
