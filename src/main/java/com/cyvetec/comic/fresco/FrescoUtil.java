/*
 * Sets up the shared image loader at startup and reports how much disk the image cache uses.
 * initFresco picks external storage when FileUtil reports it available, otherwise the app's
 * internal cache directory. It then hands that directory to ImageLoadManager with a computed size,
 * a request-header interceptor and the cache name "fresco-cache". getCacheSize and
 * getCacheSizeText report a folder's size in bytes or as formatted text.
 */
package com.cyvetec.comic.fresco;

import android.content.Context;

import com.cyvetec.KKMHApp;
import com.cyvetec.app.KKFileSystem;
import com.cyvetec.fresco.ImageLoadManager;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.request.KKImageInitBuilder;
import com.cyvetec.net.interceptor.RequestHeaderInterceptor;
import com.cyvetec.utils.FileUtil;

import java.io.File;

/**
 * 简介：封装fresco
 */
public class FrescoUtil {
    /**
     * 初始化fresco
     */
    public static void initFresco(Context context) {
        File cacheDir;
        if (!FileUtil.isSdCardAvailable()) {
            cacheDir = context.getApplicationContext().getCacheDir();
        } else {
            cacheDir = KKFileSystem.INSTANCE.getCacheDir();
        }

        // The directory has to exist before Utility.getCacheSize measures it and before the loader
        // writes into it, so it is created here when missing.
        if (!FileUtil.isFileExist(cacheDir)) {
            FileUtil.makeDirs(cacheDir);
        }

        long cacheSize = Utility.getCacheSize(cacheDir);
        KKImageInitBuilder imageInitBuilder = new KKImageInitBuilder.Builder()
                .setCacheSize(cacheSize)
                .setCacheDir(cacheDir)
                .addInterceptor(new RequestHeaderInterceptor())
                .setCacheName("fresco-cache").build();

        ImageLoadManager.getInstance().init(imageInitBuilder);
    }

    private static File getSdCacheDir() {
        if (FileUtil.isSdCardAvailable()) {
            return KKFileSystem.INSTANCE.getDirectory(8);
        }
        return null;
    }

    /**
     * Measures the external directory when storage is available, otherwise the internal
     * fresco-cache folder, and returns 0 only when the folder check fails; getFrescoCacheFolder
     * creates the folder as a side effect.
     */
    private static long computeCacheSize(){
        if(FileUtil.isSdCardAvailable()){
            return FileUtil.getFolderSize(getSdCacheDir());
        }else if(FileUtil.isFileExist(getFrescoCacheFolder(KKMHApp.getInstance()))){
            return FileUtil.getFolderSize(getFrescoCacheFolder(KKMHApp.getInstance()));
        }else {
            return 0;
        }
    }

    private static File getFrescoCacheFolder(Context context)
    {
        File ret = new File(context.getApplicationContext().getCacheDir(), "fresco-cache");
        if (!ret.exists()) {
            ret.mkdirs();
        }

        return ret;
    }

    /**
     * 返回Fresco图片缓存大小
     * 返回字节数
     */
    public static long getCacheSize(){
        return computeCacheSize();
    }

    public static String getCacheSizeText(){
        // Uses the application context, so this can be called without an Activity.
        return FileUtil.formatFileSize(KKMHApp.getInstance(), getCacheSize());
    }
}
