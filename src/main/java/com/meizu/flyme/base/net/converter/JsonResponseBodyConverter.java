/*
 * Reads a response body as text, parses it with fastjson into the declared return type, and turns
 * failures into exceptions. The declared type must be Result or a subtype of it. A parsed result
 * with code 401 or an unsuccessful status is thrown instead of returned.
 */
package com.meizu.flyme.base.net.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.meizu.flyme.base.error.ApiException;
import com.meizu.flyme.base.error.InvalidTokenException;
import com.meizu.flyme.base.error.ResultException;
import com.meizu.flyme.base.result.Result;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private Type type;
    private Charset charset;

    public JsonResponseBodyConverter(){

    }


    public JsonResponseBodyConverter(Type type,Charset charset) {
        this.type = type;
        this.charset = charset;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    public T parseBody(ResponseBody body) throws IOException {
        T t;
        try {
            String json = body.string();

            Type rawType = getRawType(type);
            // This check runs before parsing. A declared type like List<Foo> has raw type List,
            // which is not a Result, so it fails with code -1 whatever the server sent.
            if (!Result.class.isAssignableFrom((Class<?>) rawType)){
                throw new ApiException(-1,"\u8bf7\u7528IResponse\u7684\u5b9e\u73b0\u7c7b\u5bf9\u8fd4\u56de\u6570\u636e\u8fdb\u884c\u5305\u88f9");
            }

            t = JSON.parseObject(json, type);
            Result result = (Result) t;


            // Tested before isSuccessful, so a 401 always becomes InvalidTokenException and never
            // ResultException.
            if (result.getCode() == 401){
                throw new InvalidTokenException();
            }

            if(!result.isSuccessful()){
                throw new ResultException(result);
            }
        } catch (JSONException e) {
            throw new ApiException(1, "Parse Error" + e.getMessage());
        }finally {
            // Runs on every path, including those that throw, so the response body is always
            // closed.
            body.close();
        }

        return t;
    }

    private static Type getRawType(final Type type) {
        if (type instanceof ParameterizedType)
            return ((ParameterizedType) type).getRawType();
        return type;
    }

}
