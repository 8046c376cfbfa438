/*
 * Static helpers that persist values in SharedPreferences and in files under the app's files
 * directory. The typed getters and setters, the list helpers and remove all work on the
 * setting_preferences file and commit synchronously. A string list is stored as a count under its
 * key plus one entry per element under the key followed by the index. Home and category data are
 * stored as Gson JSON in their own preference files and written through submit, which does not
 * wait for the disk. Whole objects go through Java serialization into files at object/<name>.dat,
 * and screen values live in a separate file that clearScreenInfo can wipe on its own.
 */
package com.ralbetor.deli.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.ralbetor.deli.http.bean.HomeData;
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
 * 功能描述   首选项的保存
 */
public class QWStorage {

    /**
     * Every typed getter and setter uses this one file. The overloads without a Context reach it
     * through GartavioLib.CONTEXT, and the others through the caller's context.
     */
    private static final String SETTING_PREFERENCES = "setting_preferences";

    /**
     * Single Gson instance shared by the home and category readers and writers.
     */
    private static Gson gson = new Gson();
    /**
     * Key of the home JSON inside the preference file named "home".
     */
    private static final String PRO_HOME = "pro_home";
    /**
     * Name of the preference file for screen values, kept apart so clearScreenInfo erases nothing
     * else.
     */
    private static final String PRO_SCREEN = "product_screen";

    /**
     * 频道category
     */
    private static final String PRO_CATEGORY = "pro_category";
    /**
     * One worker thread, so the commits that submit queues on old platform versions run one at a
     * time in the order they were queued.
     */
    private static final ExecutorService pool = Executors.newSingleThreadExecutor();

    /**
     * Returns defaultStr when the key is absent; like every overload without a Context, it needs
     * GartavioLib.CONTEXT to be set first.
     */
    public static String getStringValue(String key, String defaultStr) {
        return GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultStr);
    }

    /**
     * commit writes to disk before returning, so the caller blocks until the value is stored; its
     * success result is ignored.
     */
    public static void setStringValue(String key, String value) {
        SharedPreferences sharedPreferences = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static Boolean getBooleanValue(String key, boolean defaultValue) {
        return GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setBooleanValue(String key, Boolean value) {
        SharedPreferences sharedPreferences = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning the default; the same holds for every typed getter here.
     */
    public static int getIntValue(String key, int defaultValue) {
        return GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setIntValue(String key, int value) {
        SharedPreferences sharedPreferences = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long getLongValue(String key, long defaultValue) {
        return GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void setLongValue(String key, long value) {
        SharedPreferences sharedPreferences = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static float getFloatValue(String key, float defaultValue) {
        return GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }

    public static void setFloatValue(String key, float value) {
        SharedPreferences sharedPreferences = GartavioLib.CONTEXT.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }


    /****
     * 设置list集合数据到SharedPreferences
     *
     * @param context
     * @param datakey    要存的关键字
     * @param hStrVasule 要存的数据
     */
    public static void putHStrListValue(Context context, String datakey, ArrayList<String> hStrVasule) {
        // A null context or a null list returns at once and leaves any list already stored under
        // datakey as it was.
        if (context == null) {
            return;
        }
        if (hStrVasule == null) {
            return;
        }
        // The old entries go first so a shorter list leaves nothing behind: replacing five items
        // with three would otherwise keep datakey3 and datakey4 in the file.
        removeStrList(context, datakey);
        int size = hStrVasule.size();
        // For datakey "tags" and the list [a, b] this stores tags=2, tags0=a and tags1=b, each
        // through its own commit.
        putIntValue(context, datakey, size);//保存数组的大小
        for (int i = 0; i < size; i++) {//按照数组的size，遍历添加到Preferences里面去
            putStringValue(context, datakey + i, hStrVasule.get(i));
        }
    }

    /***
     * 获取SharedPreferences里面保存的list数据
     *
     * @param context
     * @param datakey
     * @return
     */
    public static ArrayList<String> getHStrListValue(Context context, String datakey) {
        ArrayList<String> datas = new ArrayList<String>();

        // A missing count reads as 0 and yields an empty list, not null; an index whose entry is
        // missing is added as null.
        int size = getIntValue(context, datakey, 0);//获取数组的大小,默认为0
        for (int i = 0; i < size; i++) {//遍历取出来并添加到datas数组中，并返回
            datas.add(getStringValue(context, datakey + i, null));//默认为null
        }
        return datas;
    }

    /**
     * Writes to the same file as setStringValue, so values stored either way are visible to both
     * getter overloads.
     */
    public static void putStringValue(Context context, String datakey, String datavalue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(datakey, datavalue);
        editor.commit();
    }

    public static String getStringValue(Context context, String key, String defaultStr) {
        return context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultStr);
    }

    public static void putIntValue(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntValue(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }


    /**
     * Removes later duplicates in place by equals, keeping each first occurrence and the order,
     * and returns the list it was given; the work grows with the square of the size.
     */
    public static ArrayList removeSame(ArrayList arrayList) {
        //删除重复
        for (int i = 0; i < arrayList.size() - 1; i++) {
            for (int j = i + 1; j < arrayList.size(); j++) {
                if (arrayList.get(i).equals(arrayList.get(j))) {
                    // After the removal the next element shifts into index j, so j is stepped back
                    // to test it too: for [a, b, a, a] with i = 0, both a's at index 2 are
                    // removed, leaving [a, b].
                    arrayList.remove(j);
                    j--;
                }
            }
        }
        return arrayList;
    }

    public static void removeStrList(Context context, String datakey) {
        // A missing count and a count of 0 are treated alike and nothing is removed.
        int sfList_size = getIntValue(context, datakey, 0);

        if (0 == sfList_size) {
            return;
        }
        remove(context, datakey);
        for (int i = 0; i < sfList_size; i++) {//按照数组的size，遍历从Preferences里面删除
            remove(context, datakey + i);
        }
    }

    /**
     * Each call commits on its own, so removing a list of n items writes the file n + 1 times.
     */
    public static void remove(Context context, String datakey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.remove(datakey);
        editor.commit();
    }

    /**
     * 描述:获取对象值
     *
     * @param mContext
     * @param fileNameWithoutExtension
     * @return
     */
    public static Object getObjectValue(Context mContext, String fileNameWithoutExtension) {
        // Returns the object stored by setObjectValue under the same name, or null when there is
        // no files directory, the file does not exist, or reading fails; the caller has to cast
        // the result.
        Object result = null;
        KLog.i("result = " + result + "       filesDir = " + mContext.getFilesDir());
        if (null == mContext.getFilesDir()) {
            return null;
        }
        KLog.i(" down  result = " + result + "       filesDir = " + mContext.getFilesDir());
        // 获得文件,判断文件是否存在
        String filePath = mContext.getFilesDir() + "/object/" + fileNameWithoutExtension + ".dat";

        File file = new File(filePath);

        if (file.exists()) {

            // 读取对象形式
            try (FileInputStream fileInputStream = new FileInputStream(file);
                 ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                // Deserializing needs the stored object's classes to be loadable; otherwise the
                // ClassNotFoundException is printed and null is returned.
                result = objectInputStream.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 描述:设置对象值
     *
     * @param mContext
     * @param fileNameWithoutExtension
     * @param value
     */
    public static void setObjectValue(Context mContext, String fileNameWithoutExtension, Object value) {
        // mkdir makes only the object directory itself, which works because the files directory
        // above it already exists.
        if (null == mContext.getFilesDir()) {
            return;
        }
        String storagePath = mContext.getFilesDir() + "/object/";
        String fileName = fileNameWithoutExtension + ".dat";
        File file = null;
        try {
            // If the directory cannot be made, file still points at the directory, so opening the
            // output stream below throws an IOException that is printed and nothing is written.
            file = new File(storagePath);
            if (!file.exists()) {
                if (!file.mkdir()) {
                    throw new Exception("目录不存在，创建失败！");
                }
            }

            file = new File(storagePath + fileName);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    throw new Exception("文件不存在，创建失败！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FileOutputStream truncates an existing file, so each call replaces the earlier object; a
        // value that is not Serializable makes writeObject throw NotSerializableException, an
        // IOException that is printed.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(value);
            objectOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页
     */
    public static void setHomeData(Context context, HomeData homeData) {
        // The home data is stored as JSON in a preference file named "home", separate from
        // setting_preferences.
        SharedPreferences prefs = context.getSharedPreferences("home", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PRO_HOME, gson.toJson(homeData));
        submit(editor);
    }


    /**
     * With nothing stored, json is null and Gson returns null; malformed JSON is caught and
     * printed, and null is returned in that case too.
     */
    public static HomeResponse getHomeData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("home", Context.MODE_PRIVATE);
        String json = prefs.getString(PRO_HOME, null);
        HomeResponse homeData = null;
        try {
            homeData = gson.fromJson(json, new TypeToken<HomeResponse>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return homeData;
    }

    /**
     * 频道category
     */
    public static void setCategoryData(Context context, QWDataModels[] categoryData) {
        // Category data has a preference file of its own whose name matches the key it stores
        // under.
        SharedPreferences prefs = context.getSharedPreferences(PRO_CATEGORY, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PRO_CATEGORY, gson.toJson(categoryData));
            submit(editor);
        }
    }

    public static QWDataModels[] getCategoryData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PRO_CATEGORY, Context.MODE_PRIVATE);
        String json = prefs.getString(PRO_CATEGORY, null);
        QWDataModels[] categoryData = null;
        try {
            // The TypeToken tells Gson to build a QWDataModels array from the JSON, which is read
            // the same way as the home data, with null for a missing key or an error.
            categoryData = gson.fromJson(json, new TypeToken<QWDataModels[]>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryData;
    }

    @SuppressLint("NewApi")
    private static void submit(final Editor editor) {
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


    /**
     * Unlike the JSON writers this commits synchronously, in the separate screen file.
     */
    public static void putScreenValue(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRO_SCREEN, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getScreenValue(Context context, String key, String defaultStr) {
        return context.getSharedPreferences(PRO_SCREEN, Context.MODE_PRIVATE).getString(key, defaultStr);
    }

    public static void clearScreenInfo(Context context){
        SharedPreferences settings_preferences = context.getSharedPreferences(PRO_SCREEN, Context.MODE_PRIVATE);
        Editor editor = settings_preferences.edit();
        // clear removes every key in the screen file but leaves the other preference files
        // untouched.
        editor.clear();
        editor.commit();
        LogUtil.i("dev---------清除数据");
    }
}
