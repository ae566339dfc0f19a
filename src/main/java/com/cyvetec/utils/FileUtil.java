package com.cyvetec.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.IOUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * The app's folders and file helpers. {@link #init} names the app folder, which lies in the app's
 * external files dir ("SD app path"), or in its internal files dir without external storage.
 */
public class FileUtil {

    /**
     * init must run before any method that uses sContext, or those calls throw
     * NullPointerException.
     */
    private static Context sContext;
    /**
     * The folder name used when init has not run.
     */
    private static String sDirName = "app";

    public static void init(Context context, String dirName) {
        // Keeps the application context so a short-lived context passed in is not held; falls back
        // to the given one when that is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDirName = dirName;
    }

    // ---- folders ----

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageWritable() {
        // True only when external storage is mounted and the app folder can be written.
        return isSdCardAvailable() && getSDAppPath().canWrite();
    }

    /** The app folder on external storage, else in the internal files dir; created when missing. */
    public static File getSDAppPath() {
        // getExternalFilesDir can give null even when mounted; then the internal files dir is
        // used.
        File external = isSdCardAvailable() ? sContext.getExternalFilesDir(null) : null;
        File dir = new File(external != null ? external : sContext.getFilesDir(), sDirName);
        // Every call makes sure the folder exists, so callers can write into it at once.
        FileUtils.ensureDirectory(dir);
        return dir;
    }

    public static String getStorageRootPath() {
        return getSDAppPath().getAbsolutePath();
    }

    /** The external cache dir, else the internal one. */
    public static File getSDCachePath() {
        File external = isSdCardAvailable() ? sContext.getExternalCacheDir() : null;
        // Same fallback as getSDAppPath: a null external cache dir gives the internal one.
        return external != null ? external : sContext.getCacheDir();
    }

    public static File getCacheDir() {
        return getSDCachePath();
    }

    public static String getCacheDirPath(Context context) {
        // Always the internal cache dir of the given context, unlike getSDCachePath.
        return context.getCacheDir().getAbsolutePath();
    }

    /** A folder in the internal files dir, created when missing. */
    public static String getAppFilePath(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        FileUtils.ensureDirectory(dir);
        return dir.getAbsolutePath();
    }

    public static String getDirPath(Context context, String name) {
        return getAppFilePath(context, name);
    }

    /** The shared pictures folder of this app, where saved images show in the gallery. */
    @SuppressWarnings("deprecation")
    public static String getImageDir() {
        // Files land in Pictures/<dir name>, e.g. Pictures/app before init.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), sDirName);
        FileUtils.ensureDirectory(dir);
        return dir.getAbsolutePath();
    }

    public static String getImageSaveDir() {
        return getImageDir();
    }

    // ---- files ----

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExist(File file) {
        return exists(file);
    }

    public static boolean isDirectory(File file) {
        return file != null && file.isDirectory();
    }

    public static boolean makeDirs(File dir) {
        return FileUtils.ensureDirectory(dir);
    }

    /** Bytes of all files in the folder and its subfolders, or of the file itself. */
    public static long getFolderSize(File file) {
        // Null or missing gives 0; a plain file gives its own length.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null on an I/O error or without read access; such a folder counts as 0.
        if (children != null) {
            for (File child : children) {
                // Recurses into every subfolder, e.g. files of 10 and 20 bytes plus a subfolder
                // holding 5 bytes give 35.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static String formatFileSize(long size) {
        return formatFileSize(Global.getContext(), size);
    }

    /** Empties the folder and keeps it. */
    public static void clearDir(String path) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The folder itself stays; a missing or unreadable folder leaves nothing to delete.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteFile(child);
            }
        }
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDir(String path) {
        return FileUtils.deleteFile(path);
    }

    public static boolean deleteDirectory(String path) {
        return deleteDir(path);
    }

    public static boolean copyFile(File source, File target) {
        // A null source or target gives false without copying.
        return source != null && target != null && FileUtils.copyFile(source.getAbsolutePath(), target.getAbsolutePath());
    }

    public static boolean unzip(File zip, String folderPath) {
        return FileUtils.unzip(zip, folderPath);
    }

    // ---- names ----

    /** The part after the last slash, or the whole name without one; "" for none. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Without a slash lastIndexOf gives -1, so +1 keeps the whole name; a/b/c.png gives c.png,
        // and a trailing slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The extension without its dot, lower case ("log"), or "" when there is none. */
    public static String getExtension(String name) {
        // Taking the name first keeps dots in folder names out, e.g. a.dir/file gives "".
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        // Locale.US keeps lower-casing the same in any device language; photo.JPG gives jpg,
        // archive.tar.gz gives gz, .hidden gives hidden.
        return dot >= 0 ? fileName.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static String getFileExtension(String name) {
        return getExtension(name);
    }

    /** The extension of an address, its query and fragment left out. */
    public static String getFileSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        // The query is cut first, then the fragment, e.g. /p/a.PNG?x=1#y gives png.
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return getExtension(path);
    }

    public static boolean hasImageSuffix(String name) {
        String extension = getExtension(name);
        // Goes by the name only, any letter case; the file's bytes are not checked.
        return "jpg".equals(extension) || "jpeg".equals(extension) || "png".equals(extension)
                || "gif".equals(extension) || "webp".equals(extension) || "bmp".equals(extension);
    }

    /** Whether the file is an animated image (GIF). */
    public static boolean isDynamicImage(File file) {
        return FileUtils.isGif(file);
    }

    // ---- raw resources ----

    /** The trimmed text of the raw resource with this name, or "" when there is none. */
    public static String readRawString(String name) {
        // getIdentifier gives 0 when no raw resource has this name.
        int id = sContext.getResources().getIdentifier(name, "raw", sContext.getPackageName());
        if (id == 0) {
            return "";
        }
        InputStream in = null;
        try {
            in = sContext.getResources().openRawResource(id);
            return IOUtils.readString(in).trim();
        } catch (Exception e) {
            return "";
        } finally {
            // Runs whether reading succeeded or failed.
            IOUtils.closeQuietly(in);
        }
    }
}
