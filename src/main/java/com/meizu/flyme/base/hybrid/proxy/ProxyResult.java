/*
 * Pairs a content type with the stream from which the caller reads the proxied reply.
 */
package com.meizu.flyme.base.hybrid.proxy;

import com.meizu.flyme.base.hybrid.proxy.exception.ProxyException;

import java.io.InputStream;

public class ProxyResult {

    private String contentType;
    private InputStream stream;

    public ProxyResult(String contentType, InputStream stream) {
        this.contentType = contentType;
        this.stream = stream;
    }

    /**
     * Turns a failure into a JSON body. Because data is "" rather than null, the stream holds an
     * envelope with code 500, the exception message and an empty data string instead of being
     * empty.
     */
    public ProxyResult(ProxyException e) {
        this.contentType = "application/json";
        this.stream = new ProxyResponse(500, e.getMessage(), "").toStream();
    }

    public String getContentType() {
        return contentType;
    }

    public InputStream getStream() {
        return stream;
    }
}
