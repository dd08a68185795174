package com.brivofen.core.util.glide;

import android.content.Context;
import android.os.Looper;

import com.brivofen.core.util.NumericFormat;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide disk cache and app folder cleaning and measuring.
 */
public class GlideUtil {
    private final Context mContext;

    public GlideUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Empties Glide's disk cache; on the main thread the work moves to a new thread.
     */
    public void clearImageDiskCache() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(mContext).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(mContext).clearDiskCache();
        }
    }

    /**
     * Deletes everything inside path; the folder itself too when deleteThisPath is true.
     */
    public void deleteFolderFile(String path, boolean deleteThisPath) {
        deleteFile(new File(path), deleteThisPath);
    }

    private void deleteFile(File file, boolean deleteThis) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
        }
        if (deleteThis) {
            file.delete();
        }
    }

    /**
     * Size of Glide's disk cache plus the folder path, in megabytes with at most two decimals and
     * an "M" suffix, e.g. "3.25M" or "0M".
     */
    public String getCacheSize(String path) {
        long size = folderSize(Glide.getPhotoCacheDir(mContext)) + folderSize(new File(path));
        return NumericFormat.formatDigitToStr(size / 1024d / 1024d) + "M";
    }

    private long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
