/*
 * Base for every proxy. While the subclass's process runs, handle records the request serial in
 * pendingIds, and cancelAll asks the subclass to cancel each serial still recorded. Subclasses
 * supply the name used for routing, the processing and the per-serial cancel.
 */
package com.meizu.flyme.base.hybrid.proxy.impl;

import com.meizu.flyme.base.hybrid.proxy.ProxyRequest;
import com.meizu.flyme.base.hybrid.proxy.ProxyResult;
import com.meizu.flyme.base.hybrid.proxy.exception.ProxyException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractProxy {

    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_IMAGE = "image/*";
    protected List<String> pendingIds = new ArrayList<>();

    public final ProxyResult handle(ProxyRequest request) throws ProxyException {
        String proxySn = request.getRequestSn();
        // The serial is listed only while process runs, so proxies that return a stream and finish
        // their work asynchronously are no longer listed once handle returns. A null or repeated
        // serial is added as it is, and remove drops one occurrence.
        pendingIds.add(proxySn);
        try {
            return process(proxySn, request);
        } finally {
            pendingIds.remove(proxySn);
        }
    }

    protected abstract ProxyResult process(String proxySn, ProxyRequest request) throws ProxyException;

    public abstract String getProxyName();

    /**
     * Calls cancel once for each serial currently listed; with an empty list, cancel is never
     * called.
     */
    public final void cancelAll() {
        Iterator<String> iterator = pendingIds.iterator();
        while (iterator.hasNext()) {
            cancel(iterator.next());
        }
    }

    protected abstract void cancel(String proxySn);
}
