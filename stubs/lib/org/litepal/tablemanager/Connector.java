/*
 * Replacement stand-in for LitePal (org.litepal), written for this project from the app's own calls
 * because the library is not served by Maven here. Backed by Android's SQLite.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalDB;
import org.litepal.crud.Orm;

import java.io.File;

/**
 * Holds the one open connection to the database chosen with LitePal.use().
 */
public class Connector {

    private static Context context;
    private static LitePalDB config;
    private static SQLiteDatabase database;

    /**
     * Used by LitePal.initialize() and LitePal.use() only. A null argument leaves that part as it
     * was; a new database closes the open connection.
     */
    public static synchronized void setUp(Context appContext, LitePalDB db) {
        if (appContext != null)
            context = appContext;
        if (db != null) {
            config = db;
            if (database != null)
                database.close();
            database = null;
        }
    }

    /**
     * Opens the chosen database on first use: creates the file (and its folder), a table for each
     * added class that has none, and the columns a class has gained since.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database != null && database.isOpen())
            return database;
        if (context == null)
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        if (config == null)
            throw new IllegalStateException("No database chosen: call LitePal.use(LitePalDB) first");
        String name = config.getDbName().endsWith(".db") ? config.getDbName() : config.getDbName() + ".db";
        File file = "external".equalsIgnoreCase(config.getStorage())
                ? new File(context.getExternalFilesDir(null), "databases/" + name)
                : context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        Orm.createTables(db, config.getClassNames());
        if (db.getVersion() < config.getVersion())
            db.setVersion(config.getVersion());
        database = db;
        return db;
    }
}
