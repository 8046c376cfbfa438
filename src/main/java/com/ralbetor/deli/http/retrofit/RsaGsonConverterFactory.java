/*
 * Retrofit converter factory that shares one Gson across all response types. For each call it
 * builds a type adapter for the declared return type and passes it to
 * RsaGsonResponseBodyConverter.
 */
package com.ralbetor.deli.http.retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands every response body to RsaGsonResponseBodyConverter.
 */
public class RsaGsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new RsaGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
