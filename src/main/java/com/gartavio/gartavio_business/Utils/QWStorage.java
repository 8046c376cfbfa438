/*
 * Persists app state in three ways. Primitives are entries in one SharedPreferences file, each
 * write committed synchronously. String lists are flattened into a count entry plus one entry per
 * index. Arbitrary objects are Java-serialized files under filesDir/object. Home and category data
 * are cached as Gson JSON and saved through submit, which writes asynchronously. The Context and
 * no-Context overloads open the same preference file, so values written through one set can be
 * read through the other.
 */
package com.gartavio.gartavio_business.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartavio.gartavio_business.Base.QWDataModels;
import com.gartavio.gartavio_business.HomeEngineData.Models.HomeResponse;
import com.gartavio.gartavio_sdk.Base.GartavioLib;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every helper without an explicit file name uses "setting_preferences" in MODE_PRIVATE. The
 * overloads without a Context use GartavioLib.CONTEXT, which must be set before the first call. The
 * home and category caches live in their own preference files.
 */
public class QWStorage {
    private static final String SETTING_PREFERENCES = "setting_preferences";
    /**
     * PRO_HOME is only the entry key; the home cache lives in a file named "home". PRO_CATEGORY is
     * both the file name and the key inside it.
     */
    private static final String PRO_HOME = "pro_home";
    private static final String PRO_CATEGORY = "pro_category";

    /**
     * Reused by both caches instead of building a Gson per call.
     */
    private static Gson gson = new Gson();

    /**
     * Single worker thread, used only by submit below on older platforms, so queued commits run
     * one at a time in the order submitted.
     */
    private static final ExecutorService pool = Executors.newSingleThreadExecutor();

    public static String getStringValue(String key, String defValue) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);

        return set.getString(key, defValue);
    }

    /**
     * commit() blocks the calling thread until the write finishes; its boolean result is not
     * returned to the caller.
     */
    public static void setStringValue(String key, String value) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = set.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Returns a boxed Boolean, though the stored value and the default are primitives.
     */
    public static Boolean getBooleanValue(String key, boolean defValue) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);

        return set.getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, Boolean value) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = set.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static int getIntValue(String key, int defValue) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);

        return set.getInt(key, defValue);
    }

    public static void setIntValue(String key, int value) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = set.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static long getLongValue(String key, long defValue) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);

        return set.getLong(key, defValue);
    }

    public static void setLongValue(String key, long value) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = set.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static float getFloatValue(String key, float defValue) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);

        return set.getFloat(key, defValue);
    }

    public static void setFloatValue(String key, float value) {

        SharedPreferences set = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = set.edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    /**
     * Layout example: key "hist" with ["a","b"] stores int "hist"=2, "hist0"="a" and "hist1"="b".
     * The old list has to be removed first: otherwise an earlier list of three would leave "hist2"
     * stored, outside the new count. A null context or list returns without touching anything.
     * Each entry is committed on its own, so a list of n strings costs n+1 commits plus those of
     * the removal.
     */
    public static void putHStrListValue(Context context, String key, ArrayList<String> strArray) {
        if (context == null) {
            return;
        }
        if (strArray == null) {
            return;
        }
        //先将之前的清除
        QWStorage.removeStrList(context, key);
        int size = strArray.size();
        putIntValue(context, key, size);
        for (int i = 0; i < size; i++) {
            putStringValue(context, key + i, strArray.get(i));
        }
    }

    public static ArrayList<String> getHStrListValue(Context context, String key) {
        ArrayList<String> strArray = new ArrayList<String>();
        // The count entry decides the length, 0 when absent, so an unknown key yields an empty
        // list; a missing indexed entry is read as null and added as such.
        int size = getIntValue(context, key, 0);

        for (int i = 0; i < size; i++) {
            strArray.add(getStringValue(context, key + i, null));
        }
        return strArray;
    }

    /**
     * 清除以前的列表
     *
     * @param context 上下文
     * @param key     要清除的KEY值
     */
    public static void removeStrList(Context context, String key) {
        // Reads the count first, then deletes the count entry and each indexed entry; a count of 0
        // or an absent key returns early without deleting anything.
        int size = getIntValue(context, key, 0);
        if (size == 0) {
            return;
        }
        remove(context, key);
        for (int i = 0; i < size; i++) {
            remove(context, key + i);
        }
    }

    /**
     * 普通存储 String
     *
     * @param context 上下文
     * @param key     存储的 key
     * @param strVal  存储的值
     */
    public static void putStringValue(Context context, String key, String strVal) {
        SharedPreferences spf = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, strVal);
        editor.commit();
    }

    /**
     * 普通读取 String
     *
     * @param context    上下文
     * @param key        存储的 key
     * @param defaultVal 默认值
     */
    public static String getStringValue(Context context, String key, String defaultVal) {
        SharedPreferences spf = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        return spf.getString(key, defaultVal);
    }

    /**
     * 普通存储 int
     *
     * @param context 上下文
     * @param key     存储的 key
     * @param intVal  存储的值
     */
    public static void putIntValue(Context context, String key, int intVal) {
        SharedPreferences spf = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(key, intVal);
        editor.commit();
    }

    /**
     * 普通读取 int
     *
     * @param context    上下文
     * @param key        存储的 key
     * @param defaultVal 默认值
     */
    public static int getIntValue(Context context, String key, int defaultVal) {
        SharedPreferences spf = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        return spf.getInt(key, defaultVal);
    }

    /**
     * 删除相同的字符串
     */
    public static ArrayList removeSame(ArrayList arrayList) {
        // Keeps the first occurrence of each value by equals and deletes later duplicates in
        // place, returning the same list. The j-- after a removal re-checks the element that
        // shifted into slot j. Example: [a,b,a,a] at i=0 removes index 2, re-checks the new index
        // 2 (the last a), removes it and ends with [a,b]. The nested loops cost about n²/2
        // comparisons.
        for (int i = 0; i < arrayList.size() - 1; i++)
            for (int j = i + 1; j < arrayList.size(); j++) {
                if (arrayList.get(i).equals(arrayList.get(j))) {

                    arrayList.remove(j);
                    j--;
                }
            }
        return arrayList;
    }

    /**
     * 普通删除
     *
     * @param context 上下文
     * @param key     存储的 key
     */
    public static void remove(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor spfe = spf.edit();
        spfe.remove(key);
        spfe.commit();
    }

    /**
     * 读取以序列化方式存储的对象
     *
     * @param context 上下文
     * @param key     存储的 key
     * @return 返回存储的对象
     */
    public static Object getObjectValue(Context context, String key) {

        Object result = null;

        KLog.i("result = " + result + "       filesDir = " + context.getFilesDir());
        // Without a files directory there is nowhere to read from, so null is returned at once.
        if (context.getFilesDir() == null)
            return result;
        KLog.i(" down  result = " + result + "       filesDir = " + context.getFilesDir());

        // Each key maps to its own file, filesDir/object/<key>.dat. A missing file, a read error
        // or a class that cannot be resolved all give null, the same result as a stored null.
        String path = context.getFilesDir() + "/object/" + key + ".dat";
        File file = new File(path);
        if (file.exists()) {
            FileInputStream fi;
            try {
                fi = new FileInputStream(file);
                ObjectInputStream ois = new ObjectInputStream(fi);
                result = ois.readObject();
                ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 以序列化方式存储对象
     *
     * @param context 上下文
     * @param key     存储的 key
     * @param obj     存储的对象
     */
    public static void setObjectValue(Context context, String key, Object obj) {
        if (context.getFilesDir() == null)
            return;
        String dir = context.getFilesDir() + "/object/";
        String file = key + ".dat";
        File dirFile = null, objFile = null;
        try {
            dirFile = new File(dir);
            // 目录创建失败时指向目录，写入时抛出 IOException
            objFile = dirFile;
            if (!dirFile.exists()) {
                // mkdir creates only the last level, which is enough because filesDir already
                // exists.
                if (!dirFile.mkdir())
                    throw new Exception("目录不存在，创建失败！");
            }
            objFile = new File(dir + file);
            if (!objFile.exists()) {
                if (!objFile.createNewFile()) {
                    throw new Exception("文件不存在，创建失败！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileOutputStream fs = null;

        try {
            // FileOutputStream truncates, so each call replaces the file's whole content. obj must
            // be Serializable, or writeObject throws NotSerializableException, an IOException that
            // is only logged. Writing null stores a serialized null, which getObjectValue reads
            // back as null.
            fs = new FileOutputStream(objFile);
            ObjectOutputStream os = new ObjectOutputStream(fs);
            os.writeObject(obj);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存HomeResponse
     */
    public static void setHomeData(Context context, HomeResponse data) {
        // Serialized to JSON and saved through submit, so the call returns before the data reaches
        // disk.
        SharedPreferences sharedPreferences = context.getSharedPreferences("home", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String storage = gson.toJson(data);
        editor.putString(PRO_HOME, storage);
        submit(editor);
    }

    public static HomeResponse getHomeData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("home", Context.MODE_PRIVATE);
        // With nothing cached the string is null; Gson returns null for null input and parse
        // failures are caught, so callers get null in both cases.
        String jsonString = sharedPreferences.getString(PRO_HOME, null);
        HomeResponse homeResponse = null;
        try {
            homeResponse = gson.fromJson(jsonString, new TypeToken<HomeResponse>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeResponse;
    }


    /**
     * 缓存Category层级
     */
    public static void setCategoryData(Context context, QWDataModels[] data) {
        SharedPreferences categorySp = context.getSharedPreferences(PRO_CATEGORY, Context.MODE_PRIVATE);
        if (categorySp != null) {
            SharedPreferences.Editor editor = categorySp.edit();
            // The whole array is stored as one JSON string, so each save replaces the previous
            // cache.
            String storage = gson.toJson(data);
            editor.putString(PRO_CATEGORY, storage);
            submit(editor);
        }
    }

    public static QWDataModels[] getCategoryData(Context context) {
        SharedPreferences categorySp = context.getSharedPreferences(PRO_CATEGORY, Context.MODE_PRIVATE);
        // Same null handling as getHomeData: no cache or unparseable JSON yields null, not an
        // empty array.
        String jsonString = categorySp.getString(PRO_CATEGORY, null);
        QWDataModels[] categoryData = null;
        try {
            categoryData = gson.fromJson(jsonString, new TypeToken<QWDataModels[]>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryData;
    }

    /**
     * API 9 以上使用 apply() 异步提交，否则在单线程池中执行 commit()
     *
     * @param editor Editor
     */
    private static void submit(final SharedPreferences.Editor editor) {
        // The check is strictly greater than GINGERBREAD (API 9), so apply() is used from API 10
        // up; apply updates memory at once and writes to disk in the background. API 9 and below
        // run commit() on the single pool thread, which keeps writes off the caller and in order.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    editor.commit();
                }
            });
        }
    }
}
