package com.ralbetor.deli.http.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Converter;

/**
 * Retrofit converter that reads the whole body as text, removes escaping from it, and only then
 * hands it to Gson.
 */
public class RsaGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    RsaGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        String response = readerToString(value.charStream());
        // readerToString adds "\r\n" after every line, the last one included, so any non-empty
        // body matches here. Every line break is then removed and the lines are joined with
        // nothing between them. An empty body stays empty.
        if (response.endsWith("\r\n")) {
            response = response.replace("\r\n", "");
        }
        // Unescape and unwrap JSON objects that were sent as quoted strings
        response = StringEscapeUtils.unescapeJava(response).replace("\"{","{").replace("}\"","}");
        JsonReader jsonReader = gson.newJsonReader(new StringReader(response));
        // The body is closed after parsing, whether the read succeeds or throws.
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

    /**
     * Writes "\r\n" after each line and closes the reader at the end, which also closes the body's
     * char stream.
     */
    public String readerToString(Reader r) throws IOException {
        BufferedReader br = new BufferedReader(r);
        String line = "";
        StringBuilder sb = new StringBuilder();
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\r\n");
        }
        br.close();
        return sb.toString();
    }
}
