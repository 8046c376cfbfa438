package com.ralbetor.deli.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    /**
     * Null or blank input gives empty params. Only the text after the first "?" and before any
     * second "?" is read. "a=1=2" keeps "1", a bare key maps to "", and a repeated key keeps its
     * last value.
     */
    public static UrlEntity parse(String urlStr) {
        UrlEntity urlEntity = new UrlEntity();
        if (urlStr == null) {
            return urlEntity;
        }
        urlStr = urlStr.trim();
        if (urlStr.equals("")) {
            return urlEntity;
        }
        String[] array = urlStr.split("\\?");
        urlEntity.baseUrl = array[0];
        if (array.length == 1) {
            return urlEntity;
        }
        String[] paramsArr = array[1].split("&");
        urlEntity.params = new HashMap<>();
        for (String str : paramsArr) {
            String[] keyValueArr = str.split("=");
            urlEntity.params.put(keyValueArr[0], keyValueArr.length > 1 ? keyValueArr[1] : "");
        }
        //{baseUrl=aa, params={a=11, b=22}}
        return urlEntity;
    }

    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params = new HashMap<>();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getkeyValue(String url, String key) {
        if (UrlUtil.parse(url) != null && UrlUtil.parse(url).params != null) {
            return UrlUtil.parse(url).params.get(key);
        }
        return "";
    }
}
