/*
 * Routes each parsed ProxyRequest to the proxy registered under its proxy id and returns that
 * proxy's ProxyResult. On teardown, destroy asks every registered proxy to cancel its pending
 * work. A proxy must be registered before requests for its name can be dispatched.
 */
package com.meizu.flyme.base.hybrid.proxy;

import com.meizu.flyme.base.hybrid.proxy.exception.ProxyException;
import com.meizu.flyme.base.hybrid.proxy.impl.AbstractProxy;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProxyDispatcher {

    /**
     * Keyed by getProxyName and kept in insertion order, so destroy visits proxies in registration
     * order.
     */
    private Map<String, AbstractProxy> proxies = new LinkedHashMap();

    public void destroy() {
        Iterator<Map.Entry<String, AbstractProxy>> iterator = proxies.entrySet().iterator();
        while (iterator.hasNext()) {
            AbstractProxy proxy = iterator.next().getValue();
            proxy.cancelAll();
        }
    }

    public ProxyDispatcher register(AbstractProxy proxy) {
        // The same instance is skipped, but a different proxy whose name is already used replaces
        // the earlier one, because put overwrites the key.
        if (proxy != null && !proxies.containsValue(proxy)) {
            proxies.put(proxy.getProxyName(), proxy);
        }
        return this;
    }

    public ProxyResult dispatch(ProxyRequest request) throws ProxyException {
        // The proxy id is the first path segment of the request uri; an unknown id ends in code 2.
        AbstractProxy proxy = proxies.get(request.getProxyId());
        if (proxy != null) {
            return proxy.handle(request);
        }
        throw new ProxyException(ProxyException.ERROR_CODE_REQUEST_UNSUPPORT_PROXY, "unsupport proxy");
    }
}
