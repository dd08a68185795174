/*
 * Holds one shared greenDAO session for FIND_GOODS.db, opened in a per-store folder through
 * GreenDaoContext. getSession opens it on first use, and calling init again replaces the master
 * and session with ones for another store.
 */
package com.brivofen.dao;

import android.content.Context;

import com.brivofen.core.util.Logger;
import com.brivofen.generate.DaoMaster;
import com.brivofen.generate.DaoSession;
import com.brivofen.global.KFTApplication;

import org.greenrobot.greendao.database.Database;

public class DaoManager {

    private static DaoManager mInstance;
    private Context mContext;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private DaoSession mDaoDevSession;


    private DaoManager() {

    }

    public static DaoManager getInstance() {

        if (mInstance == null) {
            mInstance = new DaoManager();
        }
        return mInstance;
    }

    public DaoSession getSession() {
        if( mDaoSession == null) {
            init(KFTApplication.getInstance());
        }
        return mDaoSession;
    }

    public void init(Context context){
        // The store name is the "md5AppDB" global preference, or "demo" when it is unset.
        init(context, KFTApplication.getInstance().getGlobalPrefs().getString("md5AppDB","demo"));
    }

    public void init(Context context, String store) {
        try {
            this.mContext = context;
            Logger.d(DaoManager.class.getSimpleName(), "init " + "FIND_GOODS.db");

            MyOpenHelper helper = new MyOpenHelper(new GreenDaoContext(mContext, store), "FIND_GOODS.db");
            // Opening for writing creates the file, or runs MyOpenHelper.onUpgrade when the schema
            // version has risen.
            Database db = helper.getWritableDb();
            mDaoMaster = new DaoMaster(db);
            mDaoSession = mDaoMaster.newSession();

        } catch (Exception e) {
            Logger.e(DaoManager.class.getSimpleName(), "init db error:"+e.getMessage());
            // Failures are logged and rethrown as IllegalArgumentException, which leaves any
            // previous session in place.
            throw new IllegalArgumentException("please initialize the database");
        }
    }
}
