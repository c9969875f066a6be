/*
 * Serializes any object to JSON text with fastjson and wraps the bytes, encoded in the given
 * charset, as an application/json request body.
 */
package com.meizu.flyme.base.net.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private Type type;
    private Charset charset;

    public JsonRequestBodyConverter(Type type, Charset charset) {
        this.type = type;
        this.charset = charset;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(T obj) throws IOException {
        // The media type always declares UTF-8, so the header matches the bytes when the charset
        // is UTF-8, as it is with createDefault().
        return RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSONString(obj).getBytes(charset));
    }
}
