/*
 * Builds and runs a single HTTP request over HttpURLConnection. Callers chain addParam, addParams,
 * addHeader and addHeaders to fill the form and header maps, then call execute. execute opens the
 * connection and sends a POST with a URL-encoded body if any form field was added, or a GET
 * otherwise. It returns the response body for status 200 and an empty string in every other case,
 * and the last status code is kept in responseCode.
 */
package com.meizu.open.pay.base.http;

import com.meizu.open.pay.base.NameValuePair2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private static final String LAST_MODIFIED_HEADER = "Last-Modified";
    private static final String IF_MODIFIED_SINCE_HEADER = "If-Modified-Since";
    private static int errorCount = 0;
    private Map<String, String> formParams;
    protected String url;
    private String lastModified;
    private Map<String, String> requestHeaders;
    private int responseCode;

    public HttpRequest(String url) {
        this.url = url;
    }

    /**
     * The maps are created lazily. A repeated name replaces the earlier value, and HashMap order
     * decides the field order in the body.
     */
    public HttpRequest addParam(String name, String value) {
        if (this.formParams == null) {
            formParams = new HashMap();
        }
        this.formParams.put(name, value);
        return this;
    }

    public HttpRequest addParams(NameValuePair2[] params) {
        if (this.formParams == null) {
            formParams = new HashMap();
        }
        for (NameValuePair2 param : params) {
            this.formParams.put(param.getName(), param.getValue());
        }
        return this;
    }

    public HttpRequest addHeader(String name, String value) {
        if (this.requestHeaders == null) {
            requestHeaders = new HashMap();
        }
        this.requestHeaders.put(name, value);
        return this;
    }

    public HttpRequest addHeaders(Map<String, String> headers) {
        // A null or empty map is ignored and leaves requestHeaders unset.
        if ((headers != null) && (headers.size() > 0)) {
            if (this.requestHeaders == null) {
                requestHeaders = new HashMap();
            }
            for (Map.Entry<String, String> h : headers.entrySet()) {
                this.requestHeaders.put(h.getKey(), h.getValue());
            }
        }
        return this;
    }

    public String execute() {
        String ret = "";

        // This may be null when the URL cannot be opened; getResponseStream then yields null and
        // the result stays empty.
        HttpURLConnection conn = openConnection(this.url);
        try {
            InputStream inputStream = getResponseStream(conn);
            if (inputStream != null) {
                ret = readStream(inputStream);
                // readStream has already closed this stream through its reader.
                inputStream.close();
            }
        } catch (Exception e) {
            // Failures such as getResponseCode throwing are printed and leave the empty result.
            e.printStackTrace();
        }
        if (conn != null)
            conn.disconnect();
        return ret;
    }

    public HttpURLConnection openConnection(String urlstr) {
        HttpURLConnection conn = null;
        OutputStream outWStream = null;
        try {
            conn = (HttpURLConnection) new URL(urlstr).openConnection();
            // Only a non-empty form map selects POST; headers alone still give a GET.
            if ((this.formParams != null) && (this.formParams.size() > 0)) {
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                // Headers must be set before getOutputStream, which starts the request and fixes
                // the header set.
                applyHeaders(conn);
                outWStream = conn.getOutputStream();
                outWStream.write(encodeParams("UTF-8"));
                outWStream.flush();
            } else {
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                applyHeaders(conn);
            }
        } catch (UnknownHostException e1) {
            // An unknown host stores errorCount in responseCode and still returns the unconnected
            // connection.
            this.responseCode = errorCount;
        } catch (ProtocolException e2) {
            e2.printStackTrace();
        } catch (MalformedURLException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        } finally {
            if (outWStream != null) {
                try {
                    outWStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
        }
        return conn;
    }

    private byte[] encodeParams(String charset) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            if ((this.formParams != null) && (this.formParams.size() > 0)) {
                for (Map.Entry<String, String> entry : this.formParams.entrySet()) {
                    // Each pair is URL-encoded and followed by '&', so {a: "1 2"} becomes "a=1+2&"
                    // with a trailing ampersand; an empty map gives an empty body.
                    encodedParams.append(URLEncoder.encode(entry.getKey(), charset));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), charset));
                    encodedParams.append('&');
                }
            }

            return encodedParams.toString().getBytes(charset);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + charset, uee);
        }
    }

    private void applyHeaders(HttpURLConnection connection) {
        if (this.lastModified != null) {
            connection.setRequestProperty(IF_MODIFIED_SINCE_HEADER, this.lastModified);
        }
        // A caller-added If-Modified-Since header is skipped whenever lastModified is set, so the
        // stored value wins.
        if ((this.requestHeaders != null) && (this.requestHeaders.size() > 0))
            for (Map.Entry<String, String> header : this.requestHeaders.entrySet())
                if ((!header.getKey().equals(IF_MODIFIED_SINCE_HEADER)) || (this.lastModified == null))
                    connection.setRequestProperty(header.getKey(), header.getValue());
    }

    private String readStream(InputStream is) {
        String ret = "";
        StringBuilder readStr = new StringBuilder();
        // No charset is given, so the body is decoded with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        char[] bytes = new char[1024];
        try {
            // Reads 1024 chars at a time until read returns -1; on an IOException, the text read
            // so far is kept.
            for (int readLen = reader.read(bytes, 0, bytes.length); readLen != -1; readLen = reader.read(bytes, 0, bytes.length)) {
                readStr.append(bytes, 0, readLen);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ret = readStr.toString();
        return ret;
    }

    private InputStream getResponseStream(HttpURLConnection conn) throws Exception {
        InputStream inputStream = null;
        if (conn != null) {
            this.responseCode = conn.getResponseCode();
            // Only status 200 yields a stream; every other status, including 304 for a conditional
            // request, gives null and so an empty result.
            if (this.responseCode == 200) {
                inputStream = conn.getInputStream();
            }
        }
        return inputStream;
    }
}
