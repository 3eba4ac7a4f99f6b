/*
 * greenDAO mapping for the PROVINCES table: it creates and drops the table, binds a Provinces
 * object into insert and update statements, and reads rows back from cursors. Column positions are
 * shared by Properties, createTable, bindValues and both readEntity methods, so all of them must
 * change together. The id column is an autoincrement primary key, and after an insert greenDAO
 * stores the generated row id back into the entity.
 */
package com.syvotia.store.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 访问地区表 PROVINCES
 */
public class ProvincesDao extends AbstractDao<Provinces, Long> {

    public static final String TABLENAME = "PROVINCES";

    /**
     * Columns of PROVINCES; greenDAO reads this class by reflection.
     */
    public static class Properties {
        /**
         * The first argument is the column position that the cursor offsets below rely on; true
         * marks the primary key and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Prov_code = new Property(1, String.class, "prov_code", false, "PROV_CODE");
        public final static Property Prov_name = new Property(2, String.class, "prov_name", false, "PROV_NAME");
        public final static Property Prov_alphabetic = new Property(3, String.class, "prov_alphabetic", false, "PROV_ALPHABETIC");
        public final static Property City_code = new Property(4, String.class, "city_code", false, "CITY_CODE");
        public final static Property City_name = new Property(5, String.class, "city_name", false, "CITY_NAME");
        public final static Property City_alphabetic = new Property(6, String.class, "city_alphabetic", false, "CITY_ALPHABETIC");
    }

    public ProvincesDao(DaoConfig config) {
        super(config);
    }

    public ProvincesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the call succeeds on a database that already has the table instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PROVINCES' ("
                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "'PROV_CODE' TEXT,"
                + "'PROV_NAME' TEXT,"
                + "'PROV_ALPHABETIC' TEXT,"
                + "'CITY_CODE' TEXT,"
                + "'CITY_NAME' TEXT,"
                + "'CITY_ALPHABETIC' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROVINCES'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Provinces entity) {
        // Clearing matters when the statement is reused: a null field skips its bind, so without
        // clearing it would keep the previous row's value instead of SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the first parameter NULL, so SQLite assigns the next autoincrement key
        // on insert.
        if (id != null) {
            // SQLite bind indexes start at 1, so each column's index is its Property position plus
            // one.
            stmt.bindLong(1, id);
        }
        bindText(stmt, 2, entity.getProv_code());
        bindText(stmt, 3, entity.getProv_name());
        bindText(stmt, 4, entity.getProv_alphabetic());
        bindText(stmt, 5, entity.getCity_code());
        bindText(stmt, 6, entity.getCity_name());
        bindText(stmt, 7, entity.getCity_alphabetic());
    }

    /**
     * Skips null values so the parameter stays NULL after clearBindings.
     */
    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Provinces readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 6 in Property order; a NULL cell gives a null
        // field.
        return new Provinces(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                readText(cursor, offset + 1),
                readText(cursor, offset + 2),
                readText(cursor, offset + 3),
                readText(cursor, offset + 4),
                readText(cursor, offset + 5),
                readText(cursor, offset + 6));
    }

    @Override
    protected void readEntity(Cursor cursor, Provinces entity, int offset) {
        // Same mapping as the other readEntity, but fills an existing object instead of creating a
        // new one.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setProv_code(readText(cursor, offset + 1));
        entity.setProv_name(readText(cursor, offset + 2));
        entity.setProv_alphabetic(readText(cursor, offset + 3));
        entity.setCity_code(readText(cursor, offset + 4));
        entity.setCity_name(readText(cursor, offset + 5));
        entity.setCity_alphabetic(readText(cursor, offset + 6));
    }

    private static String readText(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected Long updateKeyAfterInsert(Provinces entity, long rowId) {
        // Copies the id SQLite generated into the entity so later updates and deletes by key find
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Provinces entity) {
        // A null entity or one that was never inserted gives a null key.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows by key.
        return true;
    }
}
