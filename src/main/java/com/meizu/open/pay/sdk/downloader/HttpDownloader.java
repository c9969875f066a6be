/*
 * Downloads a URL to a local file, optionally as a conditional request. download stores the target
 * path, the If-Modified-Since date and the callback in fields. openConnection then builds a GET
 * request, or a POST request once addParams has been called. readResponse records the status, and
 * on 200 only, the body stream and Last-Modified. saveToFile writes the body and hands the file,
 * Last-Modified and status to the callback. Headers and params accumulate in fields across calls,
 * so they must be added before download and stay in effect for later downloads.
 */
package com.meizu.open.pay.sdk.downloader;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpDownloader {

    /**
     * The caller's last known date is sent as If-Modified-Since, and the server's Last-Modified
     * reply is passed on to the callback.
     */
    private static final String ifModifiedSinceHeader = "If-Modified-Since";
    private static final String lastModifiedHeader = "Last-Modified";

    // Response code reported when the host cannot be resolved
    private static int errorCode = 0;
    private DownloadCallback listener;

    private Map<String, String> bodyParams;
    private Map<String, String> requestHeaders;

    private String modifiedSince;
    /**
     * Set only by readResponse on a 200 response and never reset by download.
     */
    private String lastModified = null;
    /**
     * Holds the server status, or errorCode when the host cannot be resolved while sending a POST
     * body; it reaches the caller through onDownloaded.
     */
    private int responseCode;
    private String targetPath;

    /**
     * 
     * @param url 请求文件的下载地址
     * @param lastModifiedDate 最后一次修改日期，用于请求服务器判断是否已经修改过
     * @param targetPath 下载到本地sdcard的目标路径
     * @param listener 下载回调，记得判断最后修改日期
     */
    public void download(String url, String lastModifiedDate, String targetPath,
            DownloadCallback listener) throws Exception {
        this.targetPath = targetPath;
        this.modifiedSince = lastModifiedDate;
        this.listener = listener;

        // Returns null if the URL cannot be parsed, and readResponse turns a null connection into
        // a null stream.
        HttpURLConnection localConn = openConnection(url);
        try {
            InputStream resStream = readResponse(localConn);
            saveToFile(resStream);
        } finally {
            // Runs even when reading or saving throws, so the connection is always released.
            if (localConn != null)
                localConn.disconnect();
        }
    }

    private HttpURLConnection openConnection(String url) {

        OutputStream out = null;
        HttpURLConnection conn = null;

        try {
            URL localURL = new URL(url);
            conn = (HttpURLConnection) localURL.openConnection();
            if (modifiedSince != null) {
                conn.setRequestProperty(ifModifiedSinceHeader, modifiedSince);
            }
            // setRequestProperty replaces an earlier value, so the skip stops a caller header from
            // overwriting the date passed to download; the key match is case-sensitive.
            if (requestHeaders != null && requestHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    if (entry.getKey().equals(ifModifiedSinceHeader) && modifiedSince != null)
                        continue;
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // getOutputStream connects, so the method, headers and doOutput must all be set before
            // it; the form body is written right away.
            if (bodyParams != null && bodyParams.size() > 0) {
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                out = conn.getOutputStream();
                out.write(encodeParams("UTF-8"));
                out.flush();
            } else {
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
            }

            return conn;

        } catch (UnknownHostException e) {
            responseCode = errorCode;
            return conn;
        } catch (ProtocolException e) {
            e.printStackTrace();
            return conn;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
            return conn;
        } finally {
            // Closes only the request body; the response is read later through getResponseCode.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds URL-encoded pairs, each followed by '&'. For example, {a: "x y"} gives "a=x+y&". An
     * empty or null map gives an empty array.
     */
    private byte[] encodeParams(String paramsEncoding) {
        StringBuilder encodedParams = null;
        try {
            encodedParams = new StringBuilder();
            if (bodyParams != null && bodyParams.size() > 0) {
                for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Returns null when conn is null or the status is not 200, for example 304 after a matching
     * If-Modified-Since. responseCode still records the status. An IOException from
     * getResponseCode propagates out of download.
     */
    private InputStream readResponse(HttpURLConnection conn) throws Exception {

        InputStream responseStream = null;
        if (conn != null) {
            responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseStream = conn.getInputStream();
                lastModified = conn.getHeaderField(lastModifiedHeader);
            }
        }
        return responseStream;
    }

    /**
     * With a null stream nothing is written and the callback gets a null file with the status,
     * which is how a 304 reaches the caller.
     */
    private void saveToFile(InputStream resStream) throws Exception {

        File localFile = null;
        OutputStream fos = null;
        if (resStream != null) {
            try {
                if (!TextUtils.isEmpty(targetPath)) {
                    localFile = new File(targetPath);
                    // Creates missing parent directories and deletes any old file, so the new body
                    // replaces it.
                    if (!localFile.getParentFile().isDirectory())
                        localFile.getParentFile().mkdirs();
                    if (localFile.exists())
                        localFile.delete();
                    fos = new FileOutputStream(localFile);

                    // Copies in 1 KB chunks, flushing after each one.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = resStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                } else {
                    // Throwing here also skips the callback below.
                    throw new IOException("not to have targetPath error!");
                }
            } finally {
                // Both streams are closed even if copying fails.
                resStream.close();
                if (fos != null)
                    fos.close();
            }
        }

        // Runs on the thread that called download, after the file is closed.
        listener.onDownloaded(localFile, lastModified, responseCode);
    }

    /**
     * Keys are stored in a HashMap, so a repeated header name keeps the last value given.
     */
    public void addHeaders(List<Pair<String, String>> headers) {
        if (requestHeaders == null)
            requestHeaders = new HashMap<String, String>();
        for (Pair<String, String> entry : headers) {
            requestHeaders.put(entry.first, entry.second);
        }
    }

    /**
     * Once any param is added, every later download on this instance is sent as a POST.
     */
    public void addParams(List<Pair<String, String>> params) {
        if (bodyParams == null)
            bodyParams = new HashMap<String, String>();
        for (Pair<String, String> entry : params) {
            bodyParams.put(entry.first, entry.second);
        }
    }

    public static interface DownloadCallback {
        public void onDownloaded(File file, String lastModified, int responseCode);
    }
}
