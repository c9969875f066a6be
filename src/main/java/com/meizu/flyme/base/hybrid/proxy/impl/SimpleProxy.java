/*
 * Base for proxies that answer synchronously. process passes the request method and parsed params
 * to invoke and wraps the returned ProxyResponse as an application/json result, so null data still
 * yields an empty stream under that content type.
 */
package com.meizu.flyme.base.hybrid.proxy.impl;

import com.meizu.flyme.base.hybrid.proxy.ProxyRequest;
import com.meizu.flyme.base.hybrid.proxy.ProxyResponse;
import com.meizu.flyme.base.hybrid.proxy.ProxyResult;
import com.meizu.flyme.base.hybrid.proxy.exception.ProxyException;

import java.util.Map;

public abstract class SimpleProxy extends AbstractProxy {

    @Override
    public final ProxyResult process(String requestSn, ProxyRequest request) throws ProxyException {
        // Final, so subclasses implement only invoke; the request serial is passed on, but the
        // headers in the request body are not.
        ProxyResponse response = invoke(requestSn, request.getMethod(), request.getParams());
        return new ProxyResult(CONTENT_TYPE_JSON, response.toStream());
    }

    public abstract ProxyResponse invoke(String requestSn, String method, Map<String, String> params);
}
