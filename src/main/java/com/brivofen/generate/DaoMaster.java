/*
 * Sets up the local SQLite schema for nine entity tables and hands out sessions that work on it.
 * The static createAllTables and dropAllTables run each table's own DDL in a fixed order.
 * OpenHelper runs createAllTables when the database file is first made. DevOpenHelper answers any
 * version change by dropping every table and building it again. Building a DaoMaster registers one
 * configuration per DAO class, and each newSession passes that shared configuration map and the
 * database to a new DaoSession.
 */
package com.brivofen.generate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 62): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version. Raising it makes the helper call
     * onUpgrade on databases stored under a lower number, and with DevOpenHelper that deletes
     * every stored row.
     */
    public static final int SCHEMA_VERSION = 62;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // A table added to the schema has to be listed here, in dropAllTables and in the
        // constructor. Otherwise it is missing from new databases, survives upgrades, or has no
        // DAO in a session.
        ScanProDao.createTable(db, ifNotExists);
        PurOrderDetailDao.createTable(db, ifNotExists);
        GoodsDao.createTable(db, ifNotExists);
        TableColumnDao.createTable(db, ifNotExists);
        PurDetailDao.createTable(db, ifNotExists);
        CustomerSiteDao.createTable(db, ifNotExists);
        PurProductDao.createTable(db, ifNotExists);
        PurLocOrderDetailDao.createTable(db, ifNotExists);
        PurLocOrderDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        ScanProDao.dropTable(db, ifExists);
        PurOrderDetailDao.dropTable(db, ifExists);
        GoodsDao.dropTable(db, ifExists);
        TableColumnDao.dropTable(db, ifExists);
        PurDetailDao.dropTable(db, ifExists);
        CustomerSiteDao.dropTable(db, ifExists);
        PurProductDao.dropTable(db, ifExists);
        PurLocOrderDetailDao.dropTable(db, ifExists);
        PurLocOrderDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract so each subclass decides what onUpgrade does; only table creation is supplied
     * here.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough because onCreate only runs on a database that has no tables yet; on
            // an existing table SQLite would raise an error instead of skipping it.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IfExists is true so a table that the old schema lacked does not stop the drop;
            // onCreate then builds every table again with no rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each call builds the configuration for one DAO and stores it in daoConfigMap, which
        // every session created later shares.
        registerDaoClass(ScanProDao.class);
        registerDaoClass(PurOrderDetailDao.class);
        registerDaoClass(GoodsDao.class);
        registerDaoClass(TableColumnDao.class);
        registerDaoClass(PurDetailDao.class);
        registerDaoClass(CustomerSiteDao.class);
        registerDaoClass(PurProductDao.class);
        registerDaoClass(PurLocOrderDetailDao.class);
        registerDaoClass(PurLocOrderDao.class);
    }
    
    public DaoSession newSession() {
        // With Session scope, a session hands back the same object when the same row is loaded
        // twice through it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None turns that per-session object reuse off.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
