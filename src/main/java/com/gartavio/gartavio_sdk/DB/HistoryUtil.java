/*
 * Keeps search keywords as one string list stored in QWStorage under a single key. Each method
 * reads, replaces or removes that whole list.
 */
package com.gartavio.gartavio_sdk.DB;

import android.content.Context;

import com.ralbetor.deli.utils.QWStorage;

import java.util.ArrayList;

/**
 * 搜索历史: newest first, each keyword once.
 */
public class HistoryUtil {
    private static final String KEY_SEARCH_HISTORY = "search_history";

    public static void addValue(Context context, String value) {
        ArrayList<String> values = QWStorage.getHStrListValue(context, KEY_SEARCH_HISTORY);
        // Inserting at index 0 puts the new keyword ahead of every stored one before duplicates
        // are removed.
        values.add(0, value);
        QWStorage.removeSame(values);
        QWStorage.putHStrListValue(context, KEY_SEARCH_HISTORY, values);
    }

    public static void deleteValues(Context context) {
        // Clears every keyword at once; there is no single-entry removal here.
        QWStorage.removeStrList(context, KEY_SEARCH_HISTORY);
    }

    public static ArrayList<String> queryValues(Context context) {
        return QWStorage.getHStrListValue(context, KEY_SEARCH_HISTORY);
    }
}
