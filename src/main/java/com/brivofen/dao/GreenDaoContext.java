/*
 * Wraps a Context so that databases opened through it live in a per-store folder on external
 * storage when that storage is mounted. getDatabasePath builds
 * Android/data/<package>/files/databases/db_<store>/<name> under the external storage root and
 * creates the folder and an empty file when needed. It falls back to the normal private database
 * path when storage is not mounted, the folder is not writable or the file cannot be created. Both
 * openOrCreateDatabase overrides open whatever path getDatabasePath returns, so
 * SQLiteOpenHelper-based helpers such as MyOpenHelper follow the redirect.
 */
package com.brivofen.dao;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class GreenDaoContext extends ContextWrapper {

    private Context mContext;

    private String mStore;

    public GreenDaoContext(Context base, String store) {
        super(base);
        mContext = base;
        mStore = store;
    }

    @Override
    public File getDatabasePath(String name) {

        //判断是否存在sd卡
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        if(!sdExist){
            //如果不存在,使用默认方式，返回的是私有data/data文件夹
            Log.e("SD卡管理：", "SD卡不存在");
            return super.getDatabasePath(name);
        }else{
            //如果存在，则使用sd卡上的路径
            String packageName = mContext.getPackageName();
            String dbpath = "/Android/data/"+packageName;
            String dbfilespath = dbpath+"/files/";
            String dbdir = dbfilespath+"/databases/";
            // Example: store "demo" and name FIND_GOODS.db give <external
            // root>/Android/data/<package>/files//databases//db_demo/FIND_GOODS.db, and File
            // collapses the doubled slashes.
            String pathfile = dbdir+"/db_"+ mStore;
            File dbp = new File(Environment.getExternalStorageDirectory(), pathfile);

            //如果不存在，那么创建
            if (!dbp.exists()) {
                dbp.mkdirs();//创建文件夹
            }
            if (dbp.exists() && dbp.canWrite()) {

                File dbf = new File(dbp, name);
                // This stays false when createNewFile returns false or throws, which sends the
                // call back to the private path.
                boolean isFileCreateSuccess = false;
                if(!dbf.exists()){
                    try {
                        isFileCreateSuccess = dbf.createNewFile();//创建文件
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    isFileCreateSuccess = true;
                }
                if(isFileCreateSuccess){
                    return dbf;
                }else{
                    return super.getDatabasePath(name);
                }
            } else {
                return super.getDatabasePath(name);
            }
        }
    }

    /**
     * 重载这个方法，是用来打开getDatabasePath返回路径上的数据库的。
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not passed on; the database opens at the redirected path with only
        // the given factory.
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);

        return result;
    }

    // 重写这个方法，使得数据库文件在getDatabasePath返回的路径上创建和打开
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
        return result;
    }

}
