/*
 * Builds absolute paths to the two bike-icon image files inside the app's private files directory.
 */
package com.welteza.dudubike.utils;

import com.welteza.dudubike.MyApplication;

import java.io.File;

/**
 * 本地文件路径
 */
public class FileUtil {

    /**
     * 单车图标（普通）的本地文件
     */
    public static final String BIKE_ICON_BASE_PATH = getFilesPath() + "/bike_icon_base.png";
    /**
     * 单车图标（红包车）的本地文件
     */
    public static final String BIKE_ICON_RED_PATH = getFilesPath() + "/bike_icon_red.png";

    /**
     * This runs during class initialization, so MyApplication.instance must already be set when
     * either constant is first read.
     */
    private static String getFilesPath() {
        File dir = MyApplication.instance.getFilesDir();
        return dir.getAbsolutePath();
    }
}
