/*
 * Multipart form request built on GslbSimpleRequest. Each entry of the collected data becomes a
 * UTF-8 text part of an Apache MultipartEntity, and more parts can be added afterwards. The entity
 * then supplies the content type and writes the body to an output stream.
 */
package com.meizu.gslb;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

import com.meizu.gslb.util.GslbLog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

public class GslbMultipartRequest extends GslbSimpleRequest {
    private MultipartEntity mMultipartEntity = new MultipartEntity();

    public GslbMultipartRequest(String url, Map<String, String> collectData, Map<String, String> header) {
        super(url, collectData, header);
        // This runs after super returns, when the mMultipartEntity initializer has already
        // executed, so the parts land in that entity.
        addParams(collectData);
    }

    private void addParams(Map<String, String> collectData){
        if(collectData == null || collectData.isEmpty()) return;
        Set<String> keySet = collectData.keySet();
        for(String key : keySet){
            String value = collectData.get(key);
            try {
                addPart(key, new StringBody(value, Charset.forName("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // An entry whose body cannot be built is logged and skipped, and the remaining
                // entries are still added.
                GslbLog.w("UnsupportedEncoding!");
            }
        }
    }

    public void addPart(FormBodyPart part) {
        mMultipartEntity.addPart(part);
    }

    public void addPart(String name, ContentBody body) {
        mMultipartEntity.addPart(name, body);
    }

    String getContentType() {
        // For a multipart entity this header value includes the boundary that separates the parts.
        return mMultipartEntity.getContentType().getValue();
    }

    void writeTo(OutputStream outputStream) throws IOException {
        mMultipartEntity.writeTo(outputStream);
    }
}
