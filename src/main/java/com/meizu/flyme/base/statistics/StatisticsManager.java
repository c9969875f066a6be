/*
 * Process-wide wrapper around UsageStatsProxy. init stores the context and creates the proxy only
 * when no permission prompt is pending. Each tracking method first retries init if the manager is
 * not ready, then calls the proxy only if it exists, so calls made before permission is granted
 * are dropped silently. EventBuilder collects an event name, page name and params and sends them
 * through trackEvent. The static fromIntent and fromUri helpers read the source params into a
 * SourceInfo.
 */
package com.meizu.flyme.base.statistics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.permission.PermissionHelper;
import com.meizu.flyme.base.statistics.event.EventNames;
import com.meizu.statsapp.UsageStatsProxy;

import java.util.HashMap;
import java.util.Map;

public class StatisticsManager {

    private final static String TAG = "DataStatisticsManager";

    /**
     * Set by the first successful init. Retries pass this field back, so until init has had a
     * non-null context every retry only logs an error.
     */
    private Context context;

    /**
     * Created eagerly, but init must still be called with a context before any tracking call can
     * take effect.
     */
    private static StatisticsManager INSTANCE = new StatisticsManager();


    private UsageStatsProxy usageStats;

    private StatisticsManager(){

    }


    public static StatisticsManager getInstance() {
        return INSTANCE;
    }


    public void init(Context appContext){
        if(appContext == null){
            LogHelper.error(TAG,"MobEventManager bindAnimation ... context null ");
            return;
        }

        context = appContext;
        // While a prompt is needed the proxy stays null; a later retry creates it once the prompt
        // no longer applies.
        boolean needPrompt = PermissionHelper.needsPermissionPrompt();
        LogHelper.debug(TAG,"bindAnimation needPermission " + needPrompt);
        if (!needPrompt) {// 需要权限提示时不启用统计
            usageStats =  UsageStatsProxy.getOnlineInstance(context, false);
        }
    }


    /**
     * Needs both the context and the proxy, so it is false before init and while the permission
     * prompt is pending.
     */
    public boolean isReady(){
        return context != null && usageStats != null;
    }


    public void setAppSource(String appSource){
        if(!isReady()){
            // Retries with the stored context; if init never received a context, this logs an
            // error and the call becomes a no-op.
            init(context);
        }

        // Null or empty sources are not passed to the proxy, so the previous source stays in
        // effect.
        if(usageStats != null && !TextUtils.isEmpty(appSource)){
            LogHelper.debug(TAG,"setAppSource " + appSource);
            usageStats.setSource(appSource);
        }
    }

    public void setUploaded(boolean isUpload){
        if(!isReady()){
            init(context);
        }

        if(usageStats != null){
            usageStats.setUploaded(isUpload);
        }
    }

    public void trackEvent(String eventCode,String appSource,HashMap<String,String> params,boolean debugOpen){
        if(!isReady()){
            init(context);
        }

        if(usageStats != null){
            // Only the log output depends on debugOpen; the event is sent either way.
            if(debugOpen){
                LogHelper.debug(TAG,formatEvent(eventCode,appSource,params));
            }
            usageStats.onEvent(eventCode, appSource, params);
        }
    }


    /**
     * Synchronized together with onPageStop on the shared manager. setAppSource runs before
     * onPageStart so that the page start is recorded under this source.
     */
    public synchronized void onPageStart(String appSource, String pageCode) {
        if(!isReady()){
            init(context);
        }

        if(usageStats != null){
            setAppSource(appSource);
            usageStats.onPageStart(pageCode);
        }
    }

    public synchronized void onPageStop(String pageCode) {
        if(!isReady()){
            init(context);
        }

        if(usageStats != null){
            usageStats.onPageStop(pageCode);
        }
    }


    public void trackPageLoad(String appSource,String pageSource, String funnelSource, String pageCode){
        // Example: a null or empty appSource is sent as "other", while pageSource is added as
        // given, even when it is null.
        appSource = (TextUtils.isEmpty(appSource) ? "other": appSource);
        EventBuilder builder =
             new EventBuilder()
             .setEventName(EventNames.PAGE_BODY_ONLOAD)
             .setPageName(pageCode)
             .addParam(StatsParams.APP_SOURCE,appSource)
             .addParam(StatsParams.PAGE_SOURCE,pageSource);

        // The funnel source is added only when it is non-empty.
        if(!TextUtils.isEmpty(funnelSource))
            builder.addParam( StatsParams.FUNNEL_SOURCE,funnelSource);

        // send returns early only when upload is disabled, and this builder always leaves upload
        // enabled.
        builder.send();
    }

    /**
     * 格式化输出log
     */
    public static String formatEvent(String eventCode, String appSource, HashMap<String,String> params){
        StringBuilder log = new StringBuilder();
        // Example output: the event code, the page name label and a newline, then "key->value | "
        // for each param in HashMap iteration order.
        log.append("事件名称　")
                .append(eventCode)
                .append(" 页面名 ")
                .append(appSource)
                .append("\n");
        if(params != null){
            for (Map.Entry<String,String> it : params.entrySet()) {
                Object key = it.getKey();
                Object value = it.getValue();
                log.append(key).append("->").append(value).append(" | ");
            }
        }
        return log.toString();
    }

    public static SourceInfo fromIntent(Intent intent) {
        SourceInfo sourceInfo = new SourceInfo();
        if(intent == null){
            return sourceInfo;
        }

        // Extras take precedence: when the intent has any extras, the data URI is not read, even
        // if the extras lack these keys.
        if(intent.getExtras() != null) {
            sourceInfo.setAppSource(intent.getExtras().getString(StatsParams.APP_SOURCE, null));
            sourceInfo.setPageSource(intent.getExtras().getString(StatsParams.PAGE_SOURCE, null));
            sourceInfo.setFunnelSource(intent.getExtras().getString(StatsParams.FUNNEL_SOURCE, null));
            return sourceInfo;
        }

        if( intent.getData() != null ) {
            sourceInfo.setAppSource(intent.getData().getQueryParameter(StatsParams.APP_SOURCE));
            sourceInfo.setPageSource(intent.getData().getQueryParameter(StatsParams.PAGE_SOURCE));
            sourceInfo.setFunnelSource(intent.getData().getQueryParameter(StatsParams.FUNNEL_SOURCE));
        }

        return sourceInfo;
    }

    public static SourceInfo fromUri(Uri uri){
        SourceInfo sourceInfo = new SourceInfo();
        if(uri != null) {
            sourceInfo.setAppSource(uri.getQueryParameter(StatsParams.APP_SOURCE));
            sourceInfo.setPageSource(uri.getQueryParameter(StatsParams.PAGE_SOURCE));
            sourceInfo.setFunnelSource(uri.getQueryParameter(StatsParams.FUNNEL_SOURCE));
        }
        return  sourceInfo;
    }


    /**
     * Fluent builder. Its params map is created on the first add, and a later put with the same
     * key overwrites the earlier value.
     */
    public static class EventBuilder{
        private String eventName;
        private String pageName;
        private HashMap<String,String> params;
        private boolean uploadEnabled = true;

        public EventBuilder setEventName(String eventName){
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setPageName(String pageName){
            this.pageName = pageName;
            return this;
        }

        public EventBuilder addParam(String key,String value){
            if(params == null){
                params = new HashMap<>();
            }
            params.put(key,value);
            return this;
        }

        public EventBuilder addParams(Map<String,String> params){
            if(this.params == null){
                this.params = new HashMap<>();
            }
            // HashMap.putAll with a null argument throws NullPointerException, so callers must
            // pass a map.
            this.params.putAll(params);
            return this;
        }

        /**
         * When set to false, send drops the event without calling the manager.
         */
        public EventBuilder setUploadEnabled(boolean enabled){
            this.uploadEnabled = enabled;
            return this;
        }

        public void send(){
            if(!uploadEnabled){
                return;
            }
            // pageName fills trackEvent's appSource slot. Because send only reaches this call when
            // uploadEnabled is true, debug logging is always on for events sent through the
            // builder.
            StatisticsManager
                    .getInstance()
                    .trackEvent(eventName,pageName,params,uploadEnabled);
        }
    }

}
