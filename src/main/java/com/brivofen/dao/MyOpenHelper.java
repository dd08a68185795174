/*
 * Upgrades the greenDAO FIND_GOODS.db schema step by step from the stored version. onUpgrade
 * checks version thresholds in ascending order. For each threshold above the old version, it hands
 * the listed DAO classes to MigrationHelper.migrate or creates a new table. A table can be
 * migrated by several steps, so an old database passes through every step it missed.
 */
package com.brivofen.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivofen.core.util.Logger;
import com.brivofen.generate.CustomerSiteDao;
import com.brivofen.generate.DaoMaster;
import com.brivofen.generate.GoodsDao;
import com.brivofen.generate.PurDetailDao;
import com.brivofen.generate.PurLocOrderDao;
import com.brivofen.generate.PurLocOrderDetailDao;
import com.brivofen.generate.PurOrderDetailDao;
import com.brivofen.generate.PurProductDao;
import com.brivofen.generate.TableColumnDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;

public class MyOpenHelper extends DaoMaster.DevOpenHelper {

    private String TAG = MyOpenHelper.class.getName();
    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Passes one or more DAO classes to MigrationHelper.migrate against the open database.
     */
    private void upgrade(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        MigrationHelper.migrate(db, daoClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The checks are separate ifs, not else-ifs. A database at version 20 runs every block
        // from oldVersion < 22 onwards, which migrates GOODS at the 22, 24, 28, 55 and 62 steps
        // among others.
        if (oldVersion < 6) {
            upgrade(sqLiteDatabase, GoodsDao.class);
        }
        if (oldVersion < 8) {
            upgrade(sqLiteDatabase, PurDetailDao.class);
        }
        if (oldVersion < 13) {
            upgrade(sqLiteDatabase, PurDetailDao.class);
            upgrade(sqLiteDatabase, PurProductDao.class);
        }
        if (oldVersion < 16) {
            upgrade(sqLiteDatabase, PurOrderDetailDao.class);
        }

        if (oldVersion < 18) {
            upgrade(sqLiteDatabase, CustomerSiteDao.class);
        }
        if (oldVersion < 19) {
            // Passing true makes createTable do nothing when the table already exists.
            CustomerSiteDao.createTable(new StandardDatabase(sqLiteDatabase), true);
        }
        if (oldVersion < 22) {
            upgrade(sqLiteDatabase, GoodsDao.class);
        }
        if (oldVersion < 24) {
            upgrade(sqLiteDatabase, GoodsDao.class);
        }
        if (oldVersion < 28) {
            upgrade(sqLiteDatabase, GoodsDao.class);
        }
        if (oldVersion < 33) {
            upgrade(sqLiteDatabase, PurLocOrderDao.class);
            upgrade(sqLiteDatabase, PurLocOrderDetailDao.class);
        }

        if (oldVersion < 37) {
            upgrade(sqLiteDatabase, PurLocOrderDao.class);
            upgrade(sqLiteDatabase, PurLocOrderDetailDao.class);
        }

        if (oldVersion < 41) {
            upgrade(sqLiteDatabase, PurProductDao.class);
            upgrade(sqLiteDatabase, PurDetailDao.class);
        }
        if (oldVersion < 42) {
            upgrade(sqLiteDatabase, PurOrderDetailDao.class);
        }
        if (oldVersion < 46) {
            upgrade(sqLiteDatabase, PurProductDao.class);
            upgrade(sqLiteDatabase, PurDetailDao.class);
        }
        // Each statement here is wrapped on its own, so a failing GOODS migration or a column that
        // already exists does not stop the next statement or the later version blocks.
        if (oldVersion < 55) {
            try {
                upgrade(sqLiteDatabase, GoodsDao.class);
            }catch (Exception e){

            }
            try {
                // SQLite needs the DEFAULT to add a NOT NULL column, because existing rows must
                // get a value.
                sqLiteDatabase.execSQL("alter table GOODS add PCLASS_ID0 INTEGER not null DEFAULT 0");
            }catch (Exception e){
                Logger.e(TAG, "添加PCLASS_ID0" + e.getMessage());
            }
            try {
                sqLiteDatabase.execSQL("alter table GOODS add PCLASS_NAME0 TEXT");
            }catch (Exception e){
                Logger.e(TAG, "添加PCLASS_NAME0" + e.getMessage());
            }
        }
        if (oldVersion < 56){
            upgrade(sqLiteDatabase, PurProductDao.class);
        }
        if (oldVersion < 59){
            TableColumnDao.createTable(new StandardDatabase(sqLiteDatabase), true);
        }
        if (oldVersion < 62){
            upgrade(sqLiteDatabase, GoodsDao.class);
        }
    }
}
