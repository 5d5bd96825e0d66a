package com.welteza.dudubike.fresco;

public class FrescoUtil {

    public static String getResUrl(int resId){
        String rtn ="res://2131165431/";
        return rtn+resId;
    }

    /**
     * The file prefix has no trailing slash, so filePath is expected to start with one.
     */
    public static String getFileUrl(String filePath){
        String rtn ="file://2131165431";
        return rtn+filePath;
    }

}
