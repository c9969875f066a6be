/*
 * Mutable holder for the app, page and funnel source strings. StatisticsManager.fromIntent and
 * fromUri fill it, and any field stays null when no value was found.
 */
package com.meizu.flyme.base.statistics;

public class SourceInfo {

    private String appSource;
    private String pageSource;
    private String funnelSource;

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getFunnelSource() {
        return funnelSource;
    }

    public void setFunnelSource(String funnelSource) {
        this.funnelSource = funnelSource;
    }

}
