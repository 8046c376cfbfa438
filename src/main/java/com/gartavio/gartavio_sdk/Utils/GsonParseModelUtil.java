/*
 * Forwards to JSONModel.parseModel, so it fails and returns the same way.
 */
package com.gartavio.gartavio_sdk.Utils;

public class GsonParseModelUtil {

    public static <T> T parseJson(String json, Class<T> clazz) {
        return JSONModel.parseModel(json, clazz);
    }
}
