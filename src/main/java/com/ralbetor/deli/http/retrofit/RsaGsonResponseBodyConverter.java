package com.ralbetor.deli.http.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Retrofit converter that reads the whole body as text and parses it, reads each JSON object sent
 * as a quoted string as that object, and only then hands it to Gson.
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
        JsonReader jsonReader = gson.newJsonReader(new StringReader(response));
        // The body is closed after parsing, whether the read succeeds or throws.
        try {
            // Unwrap JSON objects that were sent as quoted strings; other strings stay as sent
            return adapter.fromJsonTree(unwrap(JsonParser.parseReader(jsonReader)));
        } finally {
            value.close();
        }
    }

    /**
     * Replaces, at any depth, a string value that holds a JSON object ("{...}") with that object.
     */
    private static JsonElement unwrap(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(unwrap(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, unwrap(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.startsWith("{") && text.endsWith("}")) {
                try {
                    return unwrap(JsonParser.parseString(text));
                } catch (JsonParseException e) {
                    // a text in braces, not an object: it stays a string
                }
            }
        }
        return element;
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
