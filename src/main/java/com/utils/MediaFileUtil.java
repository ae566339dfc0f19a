/*
 * Resolves where media files are kept and offers small helpers for file names and extensions taken
 * from paths or URLs. init must run before the directory getters, which otherwise return null, and
 * getFallbackDirPath would throw a NullPointerException. The primary directory sits in the app's
 * external files directory, or in external storage root if that directory cannot be created. The
 * fallback directory always sits in external storage root.
 */
package com.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class MediaFileUtil {


    private static File primaryDir;
    private static File cacheDir;
    private static File fallbackDir;


    public MediaFileUtil() {
    }

    /**
     * 这个类必须先初始化,传入自己的目录名.
     */
    public static void init(Context context, String dirName) {
        String badFolderPath; //外部文件目录,创建失败时退回外部存储根目录
        File file = context.getExternalFilesDir(null);
        if (file != null) {
            // mkdirs can fail without throwing, so exists() decides whether this directory or
            // external storage root is used.
            file.mkdirs();
            if (file.exists())
                badFolderPath = file.toString();
            else
                badFolderPath = Environment.getExternalStorageDirectory().toString();
        } else {
            badFolderPath = Environment.getExternalStorageDirectory().toString();
        }
        cacheDir = context.getExternalCacheDir();
        primaryDir = new File(badFolderPath, dirName);
        fallbackDir = new File(Environment.getExternalStorageDirectory().toString(), dirName);
    }


    public static File getPrimaryDir() {
        return primaryDir;
    }

    public static File getCacheDir() {
        return cacheDir;
    }

    /**
     * Returns the text after the last '/', for example "a/b/c.jpg" gives "c.jpg". Returns null for
     * empty input or when there is no slash.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        int index = url.lastIndexOf('/');
        if (index > -1) {
            return url.substring(index + 1);
        }
        return null;
    }


    public static String getFallbackDirPath() {
        return fallbackDir.getAbsolutePath();
    }


    /**
     * The directory is in internal app storage and is created if it does not exist yet.
     */
    public static String getFilesDirPath(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 获得最后一个"."开始到字符串结束的内容
     */
    public static String getFileExtension(String url) {
        String result = "";
        if (TextUtils.isEmpty(url))
            return result;
        int i = url.lastIndexOf(".");
        // The result keeps the dot, so "x.tar.gz" gives ".gz". Without a dot the result is "".
        if (i >= 0) {
            result = url.substring(i);
        }
        return result;
    }


    public static boolean isImageFile(String src) {
        if (TextUtils.isEmpty(src))
            return false;
        int dotIndex = src.lastIndexOf(".");
        if (dotIndex < 0)
            return false;
        String format = src.substring(dotIndex, src.length());
        format = format.toLowerCase();
        // The match ignores case, so "A.PNG" counts as an image. Only these three extensions pass,
        // so ".jpeg" does not.
        if (format.equals(".jpg") || format.equals(".png") || format.equals(".webp"))
            return true;
        return false;
    }


}
