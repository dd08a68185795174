/*
 * Compresses image files into the app's zip directory and returns one output File for each input
 * that was compressed or already present. zipImages takes ImageInfo items and zipImagesItems takes
 * ImageItem items; both read each item's path and otherwise follow the same steps.
 */
package com.brivofen.zhaohuo.utils;

import android.content.Context;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.ZipUtil;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZipHelper {
    /**
     * 压缩
     *
     * @param list
     */
    public List<File> zipImages(Context context, List<ImageInfo> list) {
        List<File> zipList = new ArrayList<File>();
        try {
            ZipUtil zipUtil = new ZipUtil();
            File zipPath = PathUtil.getZipPath(context);
            // Creates the output folder on first use.
            if (!zipPath.isDirectory()) {
                zipPath.mkdirs();
            }
            for (int i = 0; i < list.size(); i++) {
                File file = new File(list.get(i).path);
                // A path that does not exist on disk is skipped, so the result can be shorter than
                // list.
                if (file.exists()) {
                    String name = file.getName();
                    File zipImg = new File(zipPath, name);
                    // Outputs are keyed only by the source file name. An existing file with that
                    // name is reused without compressing again, and two sources that share a name
                    // map to the same output.
                    if (zipImg.exists()) {
                        zipList.add(zipImg);
                        continue;
                    }
                    try {
                        File zipped = zipUtil.zip(zipImg, file.getAbsolutePath());
                        // The returned file is checked as well as the call, so a zip that produced
                        // nothing leaves the item out. A failing item is logged and the loop goes
                        // on.
                        if (zipped != null && zipped.exists()) {
                            zipList.add(zipImg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {

        }
        // An error outside the per-item try, such as a null list, returns whatever was collected
        // so far.
        return zipList;
    }

    /**
     * Uses the same steps as zipImages, applied to image-picker items.
     */
    public List<File> zipImagesItems(Context context, List<ImageItem> list) {
        List<File> zipList = new ArrayList<File>();
        try {
            ZipUtil zipUtil = new ZipUtil();
            File zipPath = PathUtil.getZipPath(context);
            if (!zipPath.isDirectory()) {
                zipPath.mkdirs();
            }
            for (int i = 0; i < list.size(); i++) {
                File file = new File(list.get(i).path);
                if (file.exists()) {
                    String name = file.getName();
                    File zipImg = new File(zipPath, name);
                    if (zipImg.exists()) {
                        zipList.add(zipImg);
                        continue;
                    }
                    try {
                        File zipped = zipUtil.zip(zipImg, file.getAbsolutePath());
                        if (zipped != null && zipped.exists()) {
                            zipList.add(zipImg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {

        }
        return zipList;
    }
}
