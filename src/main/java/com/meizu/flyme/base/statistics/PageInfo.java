/*
 * Read-only pair of app source and page source strings that describe where a page was opened from.
 */
package com.meizu.flyme.base.statistics;

/**
 * Source info
 */
public interface PageInfo {

    String getAppSource();

    String getPageSource();

}
