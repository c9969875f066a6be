package com.meizu.flyme.base.statistics;

/**
 * Page info listener
 */
public interface PageInfoListener {

    /**
     * Receives a page's app and page source.
     */
    void onPageInfo(PageInfo pageInfo);
}
