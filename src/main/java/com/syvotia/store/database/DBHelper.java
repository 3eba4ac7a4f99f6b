/*
 * Keeps one process-wide accessor over the greenDAO Provinces table, in which each row holds both
 * province and city columns. getInstance builds it lazily from the DaoSession returned by
 * App.getDaoSession, and every method then goes through that single ProvincesDao. Writers either
 * insert a list in one transaction on the caller's thread or, for a refresh, clear and refill the
 * table on a new thread. Readers build lists of string maps or look up one name by code, and they
 * return an empty list or "" rather than null for blank input.
 */
package com.syvotia.store.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvotia.util.MetaDataUtil;
import com.obtelio.bkclient.application.App;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地区数据库处理类
 */
public class DBHelper {

    /**
     * volatile so that a thread which sees a non-null instance also sees the provincesDao that was
     * assigned before it was published.
     */
    private static volatile DBHelper instance;
    ProvincesDao provincesDao;

    private DBHelper() {
    }

    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    // The helper is fully set up in a local variable and only then stored in
                    // instance, so the unsynchronized first check can never hand out a helper
                    // whose provincesDao is still null.
                    DBHelper helper = new DBHelper();
                    DaoSession mDaoMaster = App.getDaoSession(App.getContext());
                    helper.provincesDao = mDaoMaster.getProvincesDao();
                    instance = helper;
                }
            }
        }
        return instance;
    }

    /**
     * 添加地区表数据
     *
     * @param provincesList
     */
    public void addAllProvinces(final List<Provinces> provincesList) {
        // Empty input, as MetaDataUtil.isEmpty judges it, is skipped. The table is not cleared
        // first, so these rows are added to whatever it already holds, all on the calling thread.
        if (!MetaDataUtil.isEmpty(provincesList)) {
            provincesDao.insertInTx(provincesList);
        }
    }

    /**
     * 更新地区数据
     *
     * @param provincesList
     */
    public void updateAllProvinces(final List<Provinces> provincesList) {
        if (!MetaDataUtil.isEmpty(provincesList)) {
            // The work runs on a new thread, so this method returns before the table changes, and
            // the caller must not modify provincesList afterwards. The delete and the reinsert are
            // two separate steps, so a read that falls between them sees an empty table.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    clearAllProvinces();
                    provincesDao.insertInTx(provincesList);
                }
            }).start();
        }
    }

    public void clearAllProvinces() {
        provincesDao.deleteAll();
    }

    /**
     * 获取省份数据
     * key: code name spell
     */
    public ArrayList<HashMap<String, String>> getProvinceInfoList() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        SQLiteDatabase database = provincesDao.getDatabase();
        Cursor cursor;
        String[] columns = new String[]{ProvincesDao.Properties.Prov_code.columnName,
                ProvincesDao.Properties.Prov_name.columnName,
                ProvincesDao.Properties.Prov_alphabetic.columnName};
        // Grouping by province code collapses the many city rows of one province into a single
        // row; for example, three rows that all carry province code "11" yield one map. Results
        // are sorted by the province alphabetic column, ascending.
        String groupBy = ProvincesDao.Properties.Prov_code.columnName;
        String orderBy = ProvincesDao.Properties.Prov_alphabetic.columnName + " ASC";
        // Because database is typed SQLiteDatabase, any non-null value takes the else branch,
        // which passes the same table, columns, grouping and order to
        // NBSSQLiteInstrumentation.query.
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.query("PROVINCES", columns, null, null, groupBy, null, orderBy);
        } else {
            cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) database, "PROVINCES", columns, null, null, groupBy, null, orderBy);
        }

        try {
        while (cursor.moveToNext()) {
            HashMap<String, String> provinceMap = new HashMap<>();
            String provName = cursor.getString(cursor.getColumnIndexOrThrow(ProvincesDao.Properties.Prov_name.columnName));
            String provCode = cursor.getString(cursor.getColumnIndexOrThrow(ProvincesDao.Properties.Prov_code.columnName));
            String provSpell = cursor.getString(cursor.getColumnIndexOrThrow(ProvincesDao.Properties.Prov_alphabetic.columnName));
            // A province is dropped from the result if any of its code, name or spell is null or
            // empty.
            if (!TextUtils.isEmpty(provName) && !TextUtils.isEmpty(provCode) && !TextUtils.isEmpty(provSpell)) {
                provinceMap.put("code", provCode);
                provinceMap.put("name", provName);
                provinceMap.put("spell", provSpell);
                list.add(provinceMap);
            }
        }
        } finally {
            // Closed in finally, so the cursor is released even if a column lookup throws.
            cursor.close();
        }
        return list;
    }

    /*
     * 查找市信息
     */
    public ArrayList<HashMap<String, String>> getCityInfoList(String provCode) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // A blank province code returns the empty list without touching the database.
        if (!MetaDataUtil.isEmpty(provCode)) {

            SQLiteDatabase database = provincesDao.getDatabase();
            Cursor cursor;

            String[] columns = new String[]{ProvincesDao.Properties.Prov_code.columnName,
                    ProvincesDao.Properties.City_code.columnName,
                    ProvincesDao.Properties.City_name.columnName,
                    ProvincesDao.Properties.City_alphabetic.columnName};
            String selection = ProvincesDao.Properties.Prov_code.columnName + "=?";
            String[] selectionArgs = new String[]{provCode};
            String orderBy = ProvincesDao.Properties.City_alphabetic.columnName + " ASC";

            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("PROVINCES", columns, selection, selectionArgs, null, null, orderBy);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) database, "PROVINCES", columns, selection, selectionArgs, null, null, orderBy);
            }

            try {
            while (cursor.moveToNext()) {
                HashMap<String, String> cityMap = new HashMap<>();
                // This reads the province code, not a city code; the map exposes it as parentId so
                // callers can tie each city back to its province.
                String cityCode = cursor.getString(cursor.getColumnIndexOrThrow(ProvincesDao.Properties.Prov_code.columnName));
                String cityName = cursor.getString(cursor.getColumnIndexOrThrow(ProvincesDao.Properties.City_name.columnName));
                String city_code = cursor.getString(cursor.getColumnIndexOrThrow(ProvincesDao.Properties.City_code.columnName));
                String city_spell = cursor.getString(cursor.getColumnIndexOrThrow(ProvincesDao.Properties.City_alphabetic.columnName));

                // Unlike the province list, there is no emptiness check here, so null columns land
                // in the map as null values.
                cityMap.put("parentId", cityCode);
                cityMap.put("code", city_code);
                cityMap.put("name", cityName);
                cityMap.put("spell", city_spell);
                list.add(cityMap);
            }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取省份名称
     */
    public String getProvinceName(String provCode) {
        if (MetaDataUtil.isEmpty(provCode)) {
            return "";
        }
        QueryBuilder<Provinces> qb = provincesDao.queryBuilder();
        qb.where(ProvincesDao.Properties.Prov_code.eq(provCode));
        // Each qb.list() call runs the query again, so a hit costs two queries. Only the first
        // matching row's province name is used, and no match gives "".
        if (qb.list().size() > 0) {
            return qb.list().get(0).getProv_name();
        }
        return "";
    }

    /**
     * 获取城市名称
     */
    public String getCityName(String cityCode) {
        if (MetaDataUtil.isEmpty(cityCode)) {
            return "";
        }
        QueryBuilder<Provinces> qb = provincesDao.queryBuilder();
        qb.where(ProvincesDao.Properties.City_code.eq(cityCode));
        // Same two-query pattern: the first row whose city code matches supplies the name, and no
        // match gives "".
        if (qb.list().size() > 0) {
            return qb.list().get(0).getCity_name();
        }
        return "";
    }

}
