/*
 * Serves lookups over a prepackaged SQLite file that ships in the app's assets. The constructor
 * compares the version it is given with the one saved in default SharedPreferences. When they
 * differ, or the existing file cannot be opened, it deletes the file, copies the asset over it and
 * saves the new version, then opens the file read-write into db. Query methods read the city,
 * city_all and nwd_dictionary tables and return string maps, XinJinDaiCityInfo objects or single
 * values, with "" for no match; the dictionary type map is cached for the life of the instance.
 */
package com.syvotia.store.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.model.XinJinDaiCityInfo;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DbManager {
    /**
     * The version the caller requires; a mismatch with old_version forces a fresh copy from
     * assets.
     */
    private int nowVersion;
    /**
     * The version recorded after the last successful copy, or 0 when none has been saved.
     */
    private int old_version;
    /**
     * Key in the app's default SharedPreferences, so it shares that file with any other
     * preferences stored there.
     */
    private final String VERSION = "version";

    public final static String code_12060 = "12060";
    public final static String code_12061 = "12061";
    public final static String code_12062 = "12062";
    public final static String code_12063 = "12063";
    public final static String code_12064 = "12064";
    public final static String code_12065 = "12065";
    public final static String code_12066 = "12066";
    public final static String code_12067 = "12067";
    public final static String code_12068 = "12068";
    public final static String code_12069 = "12069";
    public final static String code_12070 = "12070";
    public final static String code_12071 = "12071";
    public final static String code_12072 = "12072";
    public final static String code_12073 = "12073";
    public final static String code_12074 = "12074";
    public final static String code_12075 = "12075";

    /**
     * File name under the app's databases directory; the asset it is copied from has the same
     * name. DATABASE_PATH is computed from App.getContext() when the class loads, so that context
     * must already exist the first time DbManager is touched.
     */
    private static String DB_NAME = "selmenex_all.db";
    private static String ASSETS_NAME = "selmenex_all.db";

    //nwd_dictionary字典表
    private static String TABLE_NWD_DICTIONARY = "nwd_dictionary";
    public final static String KEY_DIC_NAME = "dic_name";
    public final static String KEY_DIC_VALUE = "dic_value";
    public final static String KEY_DIC_TYPE = "dic_type";
    public final static String KEY_DIC_TYPE_NAME = "dic_type_name";

    //city新加地区表所有
    private static String TABLE_CITY_ALL = "city_all";
    public final static String KEY_CITY_ALL_NAME = "NAME";
    public final static String KEY_CIYT_ALL_PARENTID = "parentId";
    public final static String KEY_CIYT_ALL_CODE = "CODE";

    //地区表
    private static String TABLE_CITY = "city";

    //手机数据库的DATABASE_PATH+DB_NAME
    private static String DATABASE_PATH = App.getContext().getDatabasePath(DB_NAME).getPath();

    /**
     * Set by getDataBase during construction, so every query method can assume it has been opened.
     */
    private SQLiteDatabase db;
    private Context myContext;
    /**
     * Cache filled by getAllDictionaryMap on its first read that finds rows.
     */
    private HashMap<String, String> dictionary_code = new HashMap<String, String>();
    private SharedPreferences preferences;
    /**
     * Obtained only in createDataBase, where the new version is written.
     */
    private SharedPreferences.Editor editor;

    /**
     * 构造
     *
     * @param context
     */
    public DbManager(Context context, int version) {

        // 上下文
        this.myContext = context;

        // SharedPreferences获得
        preferences = PreferenceManager.getDefaultSharedPreferences(myContext);
        // The default of 0 applies when nothing has been saved; for example, a stored 3 against a
        // requested 4 makes getDataBase copy the asset again.
        old_version = preferences.getInt(VERSION, 0);

        //现在的版本
        nowVersion = version;

        //数据库创建
        getDataBase();
    }

    /**
     * 在city里面查询数据
     *
     * @return
     */
    public ArrayList<HashMap<String, String>> querySelmeNexCityData() {
        // Returns every row of the city table, sorted by spell ascending, as maps keyed code, name
        // and spell. getColumnIndexOrThrow throws IllegalArgumentException if one of those columns
        // is missing.
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor cursor;
        // Because db is typed SQLiteDatabase, a non-null db always takes the else branch, which
        // sends the same SQL through NBSSQLiteInstrumentation; the same choice recurs in every
        // query below.
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from " + TABLE_CITY + " order by spell asc", null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select * from " + TABLE_CITY + " order by spell asc", null);
        }
        while (cursor.moveToNext()) {
            HashMap<String, String> itemMap = new HashMap<String, String>();
            String code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String spell = cursor.getString(cursor.getColumnIndexOrThrow("spell"));
            itemMap.put("code", code);
            itemMap.put("name", name);
            itemMap.put("spell", spell);
            list.add(itemMap);
        }
        cursor.close();

        return list;
    }

    /**
     * 在city_all里面查询数据
     *
     * @param parentCode 父id
     * @return
     */
    public ArrayList<HashMap<String, String>> queryCiytAllData(String parentCode) {
        // Returns the city_all rows whose parentId equals parentCode, sorted by spell. The maps
        // use lowercase code and name keys even though the columns are CODE and NAME, while
        // parentId keeps its column name.
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(TABLE_CITY_ALL, new String[]{KEY_CITY_ALL_NAME,
                            KEY_CIYT_ALL_PARENTID, KEY_CIYT_ALL_CODE, "spell"}, KEY_CIYT_ALL_PARENTID + "=?",
                    new String[]{parentCode}, null, null, "spell");
        } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, TABLE_CITY_ALL, new String[]{KEY_CITY_ALL_NAME,
                            KEY_CIYT_ALL_PARENTID, KEY_CIYT_ALL_CODE, "spell"}, KEY_CIYT_ALL_PARENTID + "=?",
                    new String[]{parentCode}, null, null, "spell");
        }
        while (cursor.moveToNext()) {
            HashMap<String, String> itemMap = new HashMap<String, String>();

            String name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CITY_ALL_NAME));
            String parentId = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CIYT_ALL_PARENTID));
            String cityCode = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CIYT_ALL_CODE));
            String spell = cursor.getString(cursor.getColumnIndexOrThrow("spell"));

            itemMap.put(KEY_CIYT_ALL_PARENTID, parentId);
            itemMap.put("code", cityCode);
            itemMap.put("name", name);
            itemMap.put("spell", spell);

            list.add(itemMap);
        }
        cursor.close();

        return list;
    }

    /**
     * 获取城市区域信息
     *
     * @return
     */
    public ArrayList<XinJinDaiCityInfo> queryCityInfo() {
        // Same query and ordering as querySelmeNexCityData, but each row fills a XinJinDaiCityInfo
        // instead of a map.
        ArrayList<XinJinDaiCityInfo> list = new ArrayList<>();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from " + TABLE_CITY + " order by spell asc", null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select * from " + TABLE_CITY + " order by spell asc", null);
        }
        while (cursor.moveToNext()) {
            XinJinDaiCityInfo cityInfo = new XinJinDaiCityInfo();
            //区域国家标准代码
            String code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
            //地区名称
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            //名称首拼
            String spell = cursor.getString(cursor.getColumnIndexOrThrow("spell"));

            cityInfo.code = code;
            cityInfo.name = name;
            cityInfo.spell = spell;
            list.add(cityInfo);
        }
        cursor.close();

        return list;
    }

    /**
     * 从city表查询城市码
     *
     * @param cityName
     * @return
     */
    public String queryCityCodeFromCity(String cityName) {
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(TABLE_CITY, new String[]{"code"},
                    "name=?", new String[]{cityName}, null,
                    null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, TABLE_CITY, new String[]{"code"},
                    "name=?", new String[]{cityName}, null,
                    null, null);
        }
        try {
            // The loop body returns on the first row, so only the first match counts, and the
            // finally block still closes the cursor on that return. No rows gives "". cityName is
            // not checked for null or empty here.
            while (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("code"));
            }
        } finally {
            cursor.close();
        }

        return "";
    }

    /**
     * 根据city表code来查询城市名称
     *
     * @param cityCode
     * @return
     */
    public String queryCityCode(String cityCode) {
        // Despite its name, this returns the name stored for a city code. A null or empty code
        // skips the query and returns "".
        String result = "";
        if (!TextUtils.isEmpty(cityCode)) {
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(TABLE_CITY, new String[]{"name"},
                        "code=?", new String[]{cityCode}, null,
                        null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, TABLE_CITY, new String[]{"name"},
                        "code=?", new String[]{cityCode}, null,
                        null, null);
            }
            try {
                while (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("name"));
                }
            } finally {
                cursor.close();
            }
        }

        return result;

    }

    /**
     * 在city_all里查城市的名字
     *
     * @param cityCode
     * @return
     */
    public String queryCityNameFromCity_All(String cityCode) {
        String cityName = "";
        // A null or empty code returns "" without a query; otherwise the first matching NAME from
        // city_all is returned.
        if (!TextUtils.isEmpty(cityCode)) {
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(TABLE_CITY_ALL, new String[]{KEY_CITY_ALL_NAME},
                        KEY_CIYT_ALL_CODE + "=?", new String[]{cityCode}, null,
                        null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, TABLE_CITY_ALL, new String[]{KEY_CITY_ALL_NAME},
                        KEY_CIYT_ALL_CODE + "=?", new String[]{cityCode}, null,
                        null, null);
            }
            try {
                while (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(KEY_CITY_ALL_NAME));
                }
            } finally {
                cursor.close();
            }
        }

        return cityName;
    }

    /**
     * 根据子节点id 查询父节点
     *
     * @param cityCode
     * @return
     */
    public String queryParentIDFromCiyt_All(String cityCode) {
        String parentCode = "";
        // Only null is guarded here, so an empty code still runs a query, which can match only
        // rows whose CODE is empty.
        if (cityCode != null) {
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(TABLE_CITY_ALL, new String[]{KEY_CIYT_ALL_PARENTID}, KEY_CIYT_ALL_CODE + "=?", new String[]{cityCode},
                        null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, TABLE_CITY_ALL, new String[]{KEY_CIYT_ALL_PARENTID}, KEY_CIYT_ALL_CODE + "=?", new String[]{cityCode},
                        null, null, null);
            }
            try {
                while (cursor.moveToNext()) {
                    // The first matching row's parentId wins; no match yields "".
                    return cursor.getString(cursor.getColumnIndexOrThrow(KEY_CIYT_ALL_PARENTID));
                }
            } finally {
                cursor.close();
            }
        }

        return parentCode;
    }

    /**
     * 查询nwd_dictionary字典表里面的数据
     *
     * @param dictionary_type 相应字典表样字段值
     * @return
     */
    public ArrayList<HashMap<String, Object>> selectNwdDictionaryData(String dictionary_type) {
        // Rows for the given dic_type, ordered by dic_value, each returned as a map holding
        // dic_name and dic_value as strings.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(TABLE_NWD_DICTIONARY, new String[]{KEY_DIC_NAME, KEY_DIC_VALUE},
                    KEY_DIC_TYPE + "=?", new String[]{dictionary_type}, null,
                    null, KEY_DIC_VALUE);
        } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, TABLE_NWD_DICTIONARY, new String[]{KEY_DIC_NAME, KEY_DIC_VALUE},
                    KEY_DIC_TYPE + "=?", new String[]{dictionary_type}, null,
                    null, KEY_DIC_VALUE);
        }
        while (cursor.moveToNext()) {
            HashMap<String, Object> itemMap = new HashMap<>();
            String name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_DIC_NAME));
            String value = cursor.getString(cursor.getColumnIndexOrThrow(KEY_DIC_VALUE));

            itemMap.put(KEY_DIC_NAME, name);
            itemMap.put(KEY_DIC_VALUE, value);

            list.add(itemMap);
        }
        cursor.close();

        return list;
    }

    /**
     * 获取字典表总数据
     *
     * @return
     */
    public HashMap<String, String> getAllDictionaryMap() {
        // The query runs only while the cache is empty. An empty table therefore makes every call
        // query again, and once the cache is filled, later table changes are never picked up.
        if (dictionary_code.isEmpty()) {
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                // Grouping by dic_type gives one row per type; for example, five entries sharing
                // one type produce a single dic_type to dic_type_name pair.
                cursor = db.rawQuery("select " + KEY_DIC_TYPE_NAME + "," + KEY_DIC_TYPE + " from " + TABLE_NWD_DICTIONARY + " group by " + KEY_DIC_TYPE, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select " + KEY_DIC_TYPE_NAME + "," + KEY_DIC_TYPE + " from " + TABLE_NWD_DICTIONARY + " group by " + KEY_DIC_TYPE, null);
            }
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                String dic_type_name = cursor.getString(cursor
                        .getColumnIndexOrThrow(KEY_DIC_TYPE_NAME));
                String dic_type = cursor.getString(cursor
                        .getColumnIndexOrThrow(KEY_DIC_TYPE));
                dictionary_code.put(dic_type, dic_type_name);
            }
            cursor.close();
        }
        // The cached map itself is returned, so a caller who changes it changes what later calls
        // see.
        return dictionary_code;
    }

    /**
     * 删除旧的数据库文件，并从assets复制数据库文件，记录当前版本
     */
    private void createDataBase() throws IOException {
        try {
            // 判断非空文件夹
            File file = new File(DATABASE_PATH).getParentFile();
            // The databases directory may not exist yet on a fresh install, and FileOutputStream
            // does not create missing parent directories.
            if (!file.exists()) {
                file.mkdirs();
            }

            // 删除文件
            File localfile = new File(DATABASE_PATH);
            if (localfile.exists()) {
                // The old file is removed first so the copy fully replaces it.
                localfile.delete();
            }

            // 复制文件
            copyDataBase();

            // 版本记录
            editor = preferences.edit();
            // The version is saved only after the copy completes, so a failed copy leaves the old
            // value stored and the next construction tries again. commit writes synchronously,
            // before getDataBase opens the file.
            editor.putInt(VERSION, nowVersion);
            editor.commit();
        } catch (IOException e) {
            // Rethrown as an Error, so the IOException catch in getDataBase never sees it, and the
            // failure propagates out of the constructor.
            throw new Error("数据库创建失败" + e.getMessage());
        }
    }

    /**
     * 数据库操作
     */
    public void getDataBase() {

        // 如果数据不存在,则删除数据并且，复制数据库文件
        if (!checkDbIsExit()) {
            // The file is rebuilt here whenever checkDbIsExit reports it missing or out of date,
            // before the open below, which uses NO_LOCALIZED_COLLATORS to open it read-write
            // without Android's locale collator setup.
            try {
                createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 打开数据库
        db = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * 检测数据库是否存在
     */
    private boolean checkDbIsExit() {

        // 变量
        boolean result = false;
        // The method returns true only when the versions match and the file opens read-only. An
        // open failure is swallowed as SQLiteException and simply reads as false; for example,
        // matching versions 2 and 2 with the file removed give false and a fresh copy.
        SQLiteDatabase checkDB = null;

        // 版本相同
        if (nowVersion == old_version) {

            // 数据库打开
            try {
                checkDB = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
                        SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException e) {
            }

            // 数据内存清除
            if (checkDB != null) {
                // The probe handle is closed right away; getDataBase opens its own handle.
                checkDB.close();
            }

            // 判断结果
            if (checkDB != null) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 复制文佳
     *
     * @throws IOException
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(ASSETS_NAME);

        // Path to the db file
        String outFileName = DATABASE_PATH;

        // Open the db file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in chunks of 1024 bytes until read returns -1 at the end of the asset stream.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        // Closing the output stream completes the file before getDataBase opens it as a database.
        myOutput.close();
        myInput.close();

    }

}
