package com.brivofen.core.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own storage: the external files folder when there is one, else the
 * internal files folder. Each getter creates its folder.
 */
public class PathUtil {

    /**
     * The storage root followed by sub, e.g. getPath(ctx, "/share"); "" gives the root itself.
     */
    public static File getPath(Context context, String sub) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root.getAbsolutePath() + sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Pictures taken or downloaded by the app.
     */
    public static File getImagePath(Context context) {
        return getPath(context, "/image");
    }

    /**
     * Compressed pictures waiting for upload.
     */
    public static File getZipPath(Context context) {
        return getPath(context, "/zip");
    }
}
