package com.brivofen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivofen.core.util.Logger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades the tables of the given DAOs to their current column layout while keeping their rows:
 * the old table is renamed, the new one is created by its DAO, and the columns both versions have
 * are copied across. A NOT NULL column the old table lacks gets 0.
 */
public class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    public static void migrate(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String tempTable = table + "_TEMP";
            List<String> oldColumns = getColumns(db, table);

            if (!oldColumns.isEmpty()) {
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }
            createTable(db, daoClass);
            if (oldColumns.isEmpty()) {
                continue;
            }

            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Property property : config.properties) {
                String value;
                if (oldColumns.contains(property.columnName)) {
                    value = "\"" + property.columnName + "\"";
                } else if (property.type.isPrimitive()) {
                    // Primitive fields map to NOT NULL columns without a default.
                    value = "0";
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(property.columnName).append('"');
                select.append(value);
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + tempTable + "\"");
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
            Logger.d(TAG, "migrated " + table);
        }
    }

    /** Column names of the table, empty if it does not exist. */
    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /** Calls the DAO's static createTable(Database, boolean). */
    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (Exception e) {
            throw new RuntimeException("createTable failed for " + daoClass.getSimpleName(), e);
        }
    }
}
