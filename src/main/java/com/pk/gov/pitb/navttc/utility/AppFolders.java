package com.pk.gov.pitb.navttc.utility;

import android.content.Context;

import com.pk.gov.pitb.navttc.base.Navttc;

import java.io.File;

/**
 * The app's own folders, made when missing. They need Navttc.context, which the application sets
 * before anything else runs.
 */
public class AppFolders {

    private static final String IMAGES = "images";

    /**
     * The app's folder on external storage, or in internal storage when none is mounted.
     */
    public static String getRootPath() {
        Context context = Navttc.context;
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    /**
     * The folder the camera writes the photos to.
     */
    public static File getImageFilePath() {
        File images = new File(getRootPath(), IMAGES);
        if (!images.exists()) {
            images.mkdirs();
        }
        return images;
    }
}
