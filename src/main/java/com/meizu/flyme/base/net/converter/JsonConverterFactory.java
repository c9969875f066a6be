/*
 * Retrofit converter factory that sends request and response bodies of any type through fastjson,
 * using the charset it was built with; createDefault() picks UTF-8.
 */
package com.meizu.flyme.base.net.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static JsonConverterFactory createDefault(){
        return create(UTF_8);
    }

    public static JsonConverterFactory create (Charset charset){
        return new JsonConverterFactory(charset);
    }

    /**
     * Handed to every converter this factory creates.
     */
    private Charset charset;

    public JsonConverterFactory(Charset charset) {
        this.charset = charset;
    }

    /**
     * Never returns null, so when it is the only converter factory, as in RequestManager, every
     * body goes through JSON.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter<>(type,charset);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type,charset);
    }
}
