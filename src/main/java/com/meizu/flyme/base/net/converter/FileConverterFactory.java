/*
 * Retrofit converter factory that sends a File as a request body typed multipart/form-data.
 */
package com.meizu.flyme.base.net.converter;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class FileConverterFactory extends Converter.Factory {
    /**
     * Answers for every parameter type without checking it, so Retrofit stops at this factory for
     * any body it is asked about, and the value must be a File. Responses fall through to other
     * factories because the base method returns null.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        return new FileRequestBodyConverter();
    }

    public static class FileRequestBodyConverter implements Converter<File, RequestBody> {
        @Override
        public RequestBody convert(File value) throws IOException {
            return toRequestBody(value);
        }

        public RequestBody toRequestBody(File file) throws IOException {
            return RequestBody.create(MediaType.parse("multipart/form-data"), file);
        }
    }
}
