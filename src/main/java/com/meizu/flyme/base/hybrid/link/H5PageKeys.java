/*
 * Scheme and query names for in-app page links; LinkJumper accepts only URIs with SCHEME and reads
 * INTENT_FLAG_PARAM.
 */
package com.meizu.flyme.base.hybrid.link;

public interface H5PageKeys {
    String SCHEME = "flyme";
    String H5_URL_PATH = "/h5page/url";
    String H5_PATH_PATH = "/h5page/path";
    String URI_PARAM = "uri";
    String TITLE_PARAM = "title";
    String PARAM = "param";
    String INTENT_FLAG_PARAM = "intentFlag";
}
