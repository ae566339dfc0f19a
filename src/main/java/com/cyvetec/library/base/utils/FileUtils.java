package com.cyvetec.library.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers and the app's storage folders. {@link #init} names the root folder, which lies in
 * the app's external files dir when there is one, else in its internal files dir.
 */
public class FileUtils {

    /**
     * The application context where there is one, so the static field does not hold an activity.
     * init must run before any helper using it.
     */
    private static Context sContext;
    /**
     * Name of the root folder under the files dirs; "app" until init sets it.
     */
    private static String sRootName = "app";

    public static void init(Context context, String rootName) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sRootName = rootName;
    }

    // ---- folders ----

    /** The root folder in the app's internal files dir. */
    public static File getRootDir() {
        // Always internal, whatever the state of external storage.
        File dir = new File(sContext.getFilesDir(), sRootName);
        ensureDirectory(dir);
        return dir;
    }

    public static String getRootDirPath() {
        // The path of getStorageDir, so the external root when storage is mounted.
        return getStorageDir().getAbsolutePath();
    }

    /** The root folder in the app's external files dir, or null without external storage. */
    public static File getExternalRootDir() {
        // Null when shared storage is unavailable.
        File external = sContext.getExternalFilesDir(null);
        if (external == null) {
            return null;
        }
        File dir = new File(external, sRootName);
        ensureDirectory(dir);
        return dir;
    }

    /** The root folder on external storage when it is there, else the internal one. */
    public static File getStorageDir() {
        // Mounted storage can still yield no external dir; the internal root is used then.
        File external = isSDCardAvailable() ? getExternalRootDir() : null;
        return external != null ? external : getRootDir();
    }

    public static String getStorageDirPath(String name) {
        File dir = new File(getStorageDir(), name);
        ensureDirectory(dir);
        return dir.getAbsolutePath();
    }

    public static String getDirPath(String name) {
        return getStorageDirPath(name);
    }

    public static File getCacheDir() {
        File external = isSDCardAvailable() ? sContext.getExternalCacheDir() : null;
        return external != null ? external : sContext.getCacheDir();
    }

    public static File getCacheDir(Context context, String name) {
        File external = isSDCardAvailable() ? context.getExternalCacheDir() : null;
        // The folder is created here; a failure to create it is not reported.
        File dir = new File(external != null ? external : context.getCacheDir(), name);
        ensureDirectory(dir);
        return dir;
    }

    public static String getAppDirPath(Context context, String name) {
        File external = context.getExternalFilesDir(null);
        File dir = new File(external != null ? external : context.getFilesDir(), name);
        ensureDirectory(dir);
        return dir.getAbsolutePath();
    }

    /** The app's own external files dir (no storage permission needed), else its files dir. */
    public static String getAppStoragePath() {
        File external = sContext.getExternalFilesDir(null);
        return (external != null ? external : sContext.getFilesDir()).getAbsolutePath();
    }

    @SuppressWarnings("deprecation")
    public static String getExternalStoragePath() {
        // The public shared storage root, not the app's own folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // ---- space ----

    /** Free bytes in the app's data partition. */
    public static long getAvailableSpace() {
        // Usable space counts only what this app may write, which can be less than the free space.
        return sContext.getFilesDir().getUsableSpace();
    }

    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Bytes available to apps on the /data partition.
        return stat.getAvailableBytes();
    }

    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    // ---- files ----

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(File file) {
        return exists(file);
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getFileLength(new File(path));
    }

    public static long getFileLength(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /** The name's extension with its dot (".jpg"), or "" when it has none. */
    public static String getFileExt(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, so "a.b/c" gives ""; "x/p.tar.gz" gives
        // ".gz".
        return dot >= 0 && dot > name.lastIndexOf('/') ? name.substring(dot) : "";
    }

    public static boolean isGif(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        byte[] header = new byte[3];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Tests the "GIF" bytes at the start, not the extension; a file shorter than 3 bytes
            // is not a GIF.
            return in.read(header) == 3 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F';
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static boolean ensureDirectory(File dir) {
        // True when the folder exists or was created; false for null or when a file of that name
        // is in the way.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean mkdirs(File dir) {
        return ensureDirectory(dir);
    }

    public static boolean mkdirs(String path) {
        return !TextUtils.isEmpty(path) && ensureDirectory(new File(path));
    }

    public static boolean makeDirs(File dir) {
        return ensureDirectory(dir);
    }

    public static boolean createDir(File dir) {
        return ensureDirectory(dir);
    }

    /** Creates the file and its parent folders; true when the file exists afterwards. */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing folder at the path gives false.
            return file.isFile();
        }
        ensureDirectory(file.getParentFile());
        try {
            // createNewFile returns false when the file appeared meanwhile; isFile still reports
            // that as success.
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createFile(String path) {
        return !TextUtils.isEmpty(path) && createFile(new File(path));
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty folder; a child that stays
        // makes the result false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean chmod(String path, String mode) {
        try {
            // Arguments are passed as an array without a shell, so a path with spaces stays one
            // argument. Waits for the exit code; any exception gives false.
            Process process = Runtime.getRuntime().exec(new String[]{"chmod", mode, path});
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        try {
            in = new FileInputStream(from);
            // writeStreamToFile closes the output stream; the input is closed here.
            return writeStreamToFile(in, new File(to));
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static boolean writeStreamToFile(InputStream in, File file) {
        if (in == null || file == null) {
            return false;
        }
        ensureDirectory(file.getParentFile());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return IOUtils.copyStream(in, out);
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    public static String readFile(String path) {
        // Null when the path is empty or the file is missing.
        return exists(path) ? IOUtils.readFileToString(path) : null;
    }

    public static String readFileContent(String path) {
        return readFile(path);
    }

    public static boolean writeFile(String path, String content) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        ensureDirectory(new File(path).getParentFile());
        return IOUtils.writeStringToFile(path, content);
    }

    public static boolean writeFileContent(String path, String content) {
        return writeFile(path, content);
    }

    /** Unpacks a zip into the folder, refusing entries that would land outside it. */
    public static boolean unzip(File zip, String folderPath) {
        if (zip == null || !zip.isFile() || TextUtils.isEmpty(folderPath)) {
            return false;
        }
        ZipInputStream in = null;
        try {
            File folder = new File(folderPath);
            // The trailing separator stops a sibling such as "out2" from passing the prefix check
            // for "out".
            String folderCanonical = folder.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new FileInputStream(zip));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // An entry such as "../x" resolves outside the folder; unzipping stops with false,
                // keeping entries already written.
                if (!target.getCanonicalPath().startsWith(folderCanonical)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    ensureDirectory(target);
                } else {
                    ensureDirectory(target.getParentFile());
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        // Reads the current entry only; -1 marks the end of that entry, not of the
                        // zip.
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        IOUtils.closeQuietly(out);
                    }
                }
            }
            // True only when every entry was written inside the folder.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static boolean unzipFile(File zip, String folderPath) {
        return unzip(zip, folderPath);
    }

    /** The int descriptor behind a FileDescriptor, or -1. */
    public static int getFd(FileDescriptor fileDescriptor) {
        if (fileDescriptor == null || !fileDescriptor.valid()) {
            return -1;
        }
        try {
            // The number lives in the private field "descriptor"; any reflection failure gives -1.
            Field field = FileDescriptor.class.getDeclaredField("descriptor");
            field.setAccessible(true);
            return field.getInt(fileDescriptor);
        } catch (Exception e) {
            return -1;
        }
    }
}
