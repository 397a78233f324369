/*
 * Plugs into Retrofit as a response converter that reads the whole body as text and hands it to
 * fastjson together with the declared return Type, including its generic arguments. It never
 * returns null, so Retrofit never asks a factory registered after it to convert response bodies.
 */
package com.evterio.base.http.retrofit.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses response bodies with fastjson into the service method's return type.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return JSON.parseObject(value.string(), type);
                } finally {
                    // Closing in finally frees the body even when parsing throws.
                    value.close();
                }
            }
        };
    }
}
