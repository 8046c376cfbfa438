package com.gartavio.gartavio_sdk.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Base of the Gson models: field names are the JSON names.
 */
public class JSONModel {

    private static final Gson gson = new Gson();

    /**
     * Returns null when the text is empty or not JSON of that shape.
     */
    public static <T> T parseModel(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
