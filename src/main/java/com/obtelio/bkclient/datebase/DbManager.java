/*
 * Gives read access to a prepackaged SQLite database of cities, a hierarchical region table and a
 * dictionary table, copied out of the app assets into the app's databases folder. The constructor
 * reads the version last stored in the default shared preferences and immediately calls
 * getDataBase. That method keeps the existing file only when the stored version equals the one
 * passed in and the file opens; otherwise it copies the asset over the file and records the new
 * version. Every query method then reads from the single db handle opened there, turns each cursor
 * row into a string map and closes the cursor before returning.
 */
package com.obtelio.bkclient.datebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据库管理类
 * 
 */

public class DbManager {

    /**
     * The stored file and the asset share one name, and DB_PATH is a fixed absolute folder, so
     * myPath below always points at the copy made from the asset.
     */
    private static String DB_NAME = "selmenex_all.db"; // 保存的数据库文件名
    private static String ASSETS_NAME = "selmenex_all.db";// 原始的数据库文件名
    private static String TABLE_CITY = "city";
    private static String TABLE_CITY_ALL = "city_all";
    private static String TABLE_NWD_DICTIONARY = "nwd_dictionary";
    private static String DB_PATH = "/data/data/com.obtelio.bkclient.tabmain/databases/"; // 保存的路径
    private Context myContext;
    private SQLiteDatabase db;
    /**
     * Built from the statics during field initialization, before the constructor body runs;
     * createDataBase and copyDataBase build the same path separately.
     */
    String myPath = DB_PATH + DB_NAME;

    private final String VERSION = "version";
    private SharedPreferences preferences;
    /**
     * Version recorded after the last successful copy; it is 0 when the "version" key is absent,
     * such as on first launch or after Store.clear wipes the default preferences.
     */
    private int old_version;
    private int nowVersion;
    private SharedPreferences.Editor editor;

    public final static String KEY_DIC_TYPE = "dic_type";
    public final static String KEY_DIC_NAME = "dic_name";
    public final static String KEY_DIC_VALUE = "dic_value";
    public final static String KEY_DIC_TYPE_NAME = "dic_type_name";

    public final static String KEY_CIYT_ALL_PARENTID = "parentId";
    public final static String KEY_CITY_ALL_NAME = "NAME";
    public final static String KEY_CIYT_ALL_CODE = "CODE";
    /**
     * Cache of dictionary type code to type name, owned by this instance and filled lazily by
     * getAllDictionaryMap.
     */
    private HashMap<String, String> dictionary_code = new HashMap<String, String>();
    // 数据字典类型代码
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
    
    public DbManager(Context context, int nowVersion) {

        myContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(myContext);
        // The key lives in the default shared preferences, the same file Store uses, so clearing
        // those preferences forces a fresh copy on the next construction unless nowVersion is 0.
        old_version = preferences.getInt(VERSION, 0);
        this.nowVersion = nowVersion;
        // The database is opened here, so every query method depends on the constructor having
        // completed.
        getDataBase();
    }

    /**
     * 获取所有城市
     * 
     * @return 城市列表
     */
    public ArrayList<HashMap<String, String>> querySelmeNexCityData() {

        ArrayList<HashMap<String, String>> conList = new ArrayList<HashMap<String, String>>();

        // Rows come back sorted by the spell column, and each becomes a map with "code", "name"
        // and "spell"; an empty table gives an empty list.
        Cursor cursor = db
                .rawQuery("select * from city order by spell asc", null);

        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();
            String code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String spell = cursor
                    .getString(cursor.getColumnIndexOrThrow("spell"));

            map.put("code", code);
            map.put("name", name);
            map.put("spell", spell);
            conList.add(map);
        }
        cursor.close();

        return conList;
    }

    /**
     * 获取所有城市:通过父ID来查询
     * 
     * @param parentid
     * @return 城市列表
     */
    public ArrayList<HashMap<String, String>> queryCiytAllData(String parentid) {
        ArrayList<HashMap<String, String>> conList = new ArrayList<HashMap<String, String>>();

        // Selects the children of the given parent through a bound argument, sorted by spell. The
        // resulting maps use the lowercase keys "code" and "name" rather than the column
        // constants, plus "parentId", so callers must read them by those keys.
        Cursor cursor = db.query(TABLE_CITY_ALL, new String[] {
                KEY_CITY_ALL_NAME, KEY_CIYT_ALL_PARENTID, KEY_CIYT_ALL_CODE,
                "spell" }, "parentId=?", new String[] { parentid }, null, null,
                "spell");
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();
            String city_all_name = cursor.getString(cursor
                    .getColumnIndexOrThrow(KEY_CITY_ALL_NAME));
            String city_all_parentid = cursor.getString(cursor
                    .getColumnIndexOrThrow(KEY_CIYT_ALL_PARENTID));
            String city_all_code = cursor.getString(cursor
                    .getColumnIndexOrThrow(KEY_CIYT_ALL_CODE));
            String city_all_spell = cursor.getString(cursor
                    .getColumnIndexOrThrow("spell"));

            map.put(KEY_CIYT_ALL_PARENTID, city_all_parentid);
            map.put("code", city_all_code);
            map.put("name", city_all_name);
            map.put("spell", city_all_spell);
            conList.add(map);
        }
        cursor.close();
        return conList;
    }

    /**
     * 根据城市code查询城市名字
     * 
     * @param con_code
     * @return 城市名字
     */
    public String queryCityCode(String con_code) {
        String name = "";
        Cursor cursor = db.query(TABLE_CITY, new String[] { "name" }, "code=?",
                new String[] { con_code }, null, null, null);

        // Only the first matching row is read; with no match the loop never runs and the empty
        // string is returned. The two lookups below use the same pattern.
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            break;
        }
        cursor.close();
        return name;
    }

    /**
     * 根据城市code查询Name
     * 
     * @param con_code
     * @return 城市名字
     */
    public String queryCityNameFromCity_All(String con_code) {
        String name = "";
        Cursor cursor = db.query(TABLE_CITY_ALL, new String[] { KEY_CITY_ALL_NAME },
                "CODE=?", new String[] { con_code }, null, null, null);

        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CITY_ALL_NAME));
            break;
        }
        cursor.close();
        return name;
    }

    /**
     * 根据城市code查询父ID
     * 
     * @param con_code
     * @return 父ID
     */
    public String queryParentIDFromCiyt_All(String con_code) {
        String ParentID = "";
        Cursor cursor = db.query(TABLE_CITY_ALL, new String[] { KEY_CIYT_ALL_PARENTID },
                "CODE=?", new String[] { con_code }, null, null, null);

        while (cursor.moveToNext()) {
            ParentID = cursor.getString(cursor
                    .getColumnIndexOrThrow(KEY_CIYT_ALL_PARENTID));
            break;
        }
        cursor.close();
        return ParentID;
    }

    /**
     * 获取字典表数据
     * 
     * @param queryCode
     *            查询参数
     * @return 字典数据列表
     */
    public ArrayList<HashMap<String, Object>> selectNwdDictionaryData(
            String queryCode) {
        ArrayList<HashMap<String, Object>> conList = new ArrayList<HashMap<String, Object>>();

        // Returns the name and value pairs for one dictionary type, ordered by the dic_value
        // column; a type with no rows gives an empty list.
        Cursor cursor = db.query(TABLE_NWD_DICTIONARY, new String[] {
                KEY_DIC_NAME, KEY_DIC_VALUE }, "dic_type=?",
                new String[] { queryCode }, null, null, "dic_value");

        while (cursor.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String zj_dic_name = cursor.getString(cursor
                    .getColumnIndexOrThrow(KEY_DIC_NAME));
            String zj_dic_value = cursor.getString(cursor
                    .getColumnIndexOrThrow(KEY_DIC_VALUE));

            map.put(KEY_DIC_NAME, zj_dic_name);
            map.put(KEY_DIC_VALUE, zj_dic_value);
            conList.add(map);
        }
        cursor.close();
        return conList;
    }

    /**
     * 获取数据字典类型和类型名称
     * 
     * @return 数据字典map
     */
    public HashMap<String, String> getAllDictionaryMap() {
        // The query runs only while the cache is empty, so the first call fills it and later calls
        // return the same map instance; if the table has no rows, every call repeats the query.
        if (dictionary_code.isEmpty()) {
            Cursor cursor = db
                    .rawQuery(
                            "select dic_type_name,dic_type from nwd_dictionary group by dic_type",
                            null);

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
        return dictionary_code;
    }

    /**
     * 创建数据库
     * 
     * @throws IOException
     */
    private void createDataBase() throws IOException {

        try {
            File file = new File(DB_PATH);
            // Creates the databases folder when it is missing, because FileOutputStream in
            // copyDataBase does not create parent directories.
            if (!file.exists()) {
                file.mkdirs();
            }

            File dbf = new File(DB_PATH + DB_NAME);

            // 若文件已存在则删除
            if (dbf.exists()) {
                // An existing file is removed before copying, which is how a version change
                // replaces the old data.
                dbf.delete();
            }
            // 从资源文件夹中复制数据库文件
            copyDataBase();
            // The version is written only after copyDataBase returns, so a copy that throws leaves
            // the old version stored and the copy is tried again on the next construction.
            editor = preferences.edit();
            editor.putInt(VERSION, nowVersion);
            editor.commit();
        } catch (IOException e) {

            // Any IOException from the copy is rethrown as an Error, which is not an IOException,
            // so it passes through the catch in getDataBase and up to whoever called the
            // constructor.
            throw new Error("数据库创建失败");

        }
    }

    public void getDataBase() {
        boolean dbExist = checkDbIsExit();
        if (!dbExist) {
            try {
                createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Opened for reading and writing; NO_LOCALIZED_COLLATORS skips the locale collator
            // setup on the file.
            db = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException sqle) {

        }
    }

    /**
     * 判断数据库是否存在
     * 
     * @return false or true
     */
    private boolean checkDbIsExit() {

        boolean Isupdata = false;

        // A version mismatch returns false without touching the file, so any change in nowVersion,
        // whether up or down, triggers a recopy.
        if (nowVersion == old_version) {
            SQLiteDatabase checkDB = null;

            try {
                // A read-only open is used only to test whether the file exists; a missing or
                // unreadable file throws and leaves checkDB null.
                checkDB = SQLiteDatabase.openDatabase(myPath, null,
                        SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException e) {
                // database doesn't exist yet.
            }

            if (checkDB != null) {
                checkDB.close();
            }

            Isupdata = checkDB != null ? true : false;
        }
        return Isupdata;
    }

    /**
     * 复制数据到手机指定文件夹中
     * 
     * @throws IOException
     */
    private void copyDataBase() throws IOException {

        InputStream myInput = myContext.getAssets().open(ASSETS_NAME); // 从原始数据库文件中获取数据流
        String outFileName = DB_PATH + DB_NAME;// 获得手机中DB的路径
        OutputStream myOutput = new FileOutputStream(outFileName); // 创建数据输出流
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks; read returns -1 at the end of the asset stream, which ends
        // the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

}
