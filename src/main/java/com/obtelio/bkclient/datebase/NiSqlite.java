/*
 * Defines a SQLite helper that builds two tables when the named database is first created:
 * provinces with a code and a name, and cities that point back to their province code.
 */
package com.obtelio.bkclient.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NiSqlite extends SQLiteOpenHelper
{

    // 行政区划分省份表
    private static final String CREATEPRIVCETABLE = "create table tb_Privce("
            + "province_code varchar(30)," + "province_name varchar(30))";
    // 行政区划分市县表
    private static final String CREATECITYTABLE = "create table tb_City("
            + "province_code varchar(30)," + "city_code varchar(30),"
            + "city_name varchar(30))";

    public NiSqlite(Context context, String name, int version)
    {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATEPRIVCETABLE);
        db.execSQL(CREATECITYTABLE);
    }

    /**
     * Left empty, so raising the version passed to the constructor changes no schema and keeps the
     * existing rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
