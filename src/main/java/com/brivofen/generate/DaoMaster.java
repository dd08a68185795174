package com.brivofen.generate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.a.a.b.d_2;

/**
 * Master of DAO (schema version 62): knows all DAOs.
*/
public class DaoMaster extends org.a.a.b_2 {
    /**
     * Both OpenHelper constructors and the DaoMaster constructor pass this value, so they always
     * use one version.
     */
    public static final int SCHEMA_VERSION = 62;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.a.a.a.a_2 db, boolean ifNotExists) {
        // The DAOs listed here are the same ones listed in the constructor. A new DAO belongs in
        // both lists.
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
    
    public static abstract class OpenHelper extends org.a.a.a.b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.a.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The flag is false, so plain CREATE TABLE is used and an existing table raises an
            // error.
            createAllTables(db, false);
        }
    }

    public DaoMaster(org.a.a.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(ScanProDao.class);
        a(PurOrderDetailDao.class);
        a(GoodsDao.class);
        a(TableColumnDao.class);
        a(PurDetailDao.class);
        a(CustomerSiteDao.class);
        a(PurProductDao.class);
        a(PurLocOrderDetailDao.class);
        a(PurLocOrderDao.class);
    }
    
    /**
     * Each call builds a new DaoSession.
     */
    public DaoSession newSession() {
        return new DaoSession(a, d_2.Session, c);
    }
    
}
