/*
 * Collection URI path segment and the fragment argument key for its request.
 */
package com.meizu.flyme.mall.modules.collection;

public class CollectionConstants {

    public static final String PATH_COLLECTION = "collection";
    public static final String ARG_REQUEST_INFO = "param_request_info";

}
