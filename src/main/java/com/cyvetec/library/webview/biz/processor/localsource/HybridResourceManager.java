package com.cyvetec.library.webview.biz.processor.localsource;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.SyncResourceUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.webview.biz.processor.localsource.net.WebNetManager;
import com.cyvetec.library.webview.biz.processor.localsource.net.WebResourceLoadListener;
import com.cyvetec.library.webview.manager.WebPreLoadManager;
import com.cyvetec.library.webview.model.HybridResource;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;

public class HybridResourceManager {
    private static final String TAG = "KKMH" + HybridResourceManager.class.getSimpleName();
    private static HybridResourceManager instance;
    private String resDirPath;
    private Context appContext;
    /**
     * Set by applyResource and consumed once by getLocalPagePath, which then decides whether to
     * move to pendingVersion.
     */
    private boolean needsCheck;
    private boolean hasLoaded;
    /**
     * currentVersion names the folder being served; pendingVersion is the latest applied version,
     * which becomes current only at the next getLocalPagePath check.
     */
    private int currentVersion;
    private int pendingVersion;
    WebNetManager netManager;

    private HybridResourceManager() {
        appContext = Global.getContext();
        netManager = new WebNetManager();
        // Until setResDirPath runs, paths resolve against the hybrid root itself, with no version
        // folder appended.
        this.resDirPath = "file://" + netManager.getHybridDir();
    }

    public void startUpdate() {
        ThreadPoolUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                resetLoadedFlag();
                currentVersion = WebPreLoadManager.INSTANCE.getH5ShareDataPrefs().getInt("key_hybrid_resource_version", 0);
                // A missing key reads as 0, and any value below 11008 is raised to 11008, the
                // version whose package initLocalResource looks for as an asset zip.
                if(currentVersion < 11008){
                    currentVersion = 11008;
                }
                setResDirPath(currentVersion);
                // Starting equal to currentVersion means getLocalPagePath will not switch folders
                // unless applyResource later raises pendingVersion.
                pendingVersion = currentVersion;
                if(netManager != null){
                    if(initLocalResource()){
                        //如果本地资源初始化成功，悄悄网络更新
                        HybridResource bag = netManager.fetchResource();
                        // Example: current 11008 and fetched 11010 downloads first, and the
                        // listener applies it. A fetched 11008 or lower is applied directly, which
                        // sets the flags but causes no switch. A null result is ignored by
                        // applyResource.
                        if(bag != null && bag.getVersion() > currentVersion){
                            netManager.loadResource(bag, resourceLoadListener);
                        }else {
                            applyResource(bag);
                        }
                    }else {
                        //本地资源初始化失败，同步网络更新资源，应用层等待刷新
                        netManager.fetchAndLoad(resourceLoadListener);
                    }
                }
            }
        });
    }

    /**
     * The version is persisted only when newer, so this path never lowers the stored value.
     * hasLoaded and needsCheck let the next getLocalPagePath move to the new folder.
     */
    private void applyResource(HybridResource bag){
        if(bag != null){
            pendingVersion = bag.getVersion();
            if(pendingVersion > currentVersion){
                WebPreLoadManager.INSTANCE.getH5ShareDataPrefs().putInt("key_hybrid_resource_version", pendingVersion);
            }
            hasLoaded = true;
            needsCheck = true;
        }
    }

    WebResourceLoadListener resourceLoadListener = new WebResourceLoadListener() {
        @Override
        public void onResourceLoaded(HybridResource bag) {
            applyResource(bag);
        }
    };

    /**
     * Returns true when the folder for currentVersion exists, or when the bundled package was
     * extracted into it, and SyncResourceUtils.checkResources then passes. On success every other
     * entry in the hybrid directory is deleted. The fallback resets currentVersion to 11008 even
     * if a higher version was stored.
     */
    private boolean initLocalResource(){
        boolean result;
        String folderName = netManager.buildFolderName(currentVersion);
        String folderPath = netManager.getFolderPath(folderName);
        result = FileUtils.isFileExists(new File(folderPath));
        if(!result){
            //版本号为0或所标识的文件夹不存在。尝试初始化本地包
            currentVersion = 11008;
            setResDirPath(currentVersion);
            folderName = netManager.buildFolderName(currentVersion);
            folderPath = netManager.getFolderPath(folderName);
            try {
                File folder = new File(folderPath);
                if(!folder.exists()){
                    folder.mkdirs();
                }
                //1.从Assets解压本地静态资源文件
                //读取本地的静态资源包
                String fileName = folderName + ".zip";
                // open throws when no asset has this name; the catch below turns that into a false
                // result.
                InputStream inputStream = appContext.getAssets().open(fileName);
                File localBagFile = new File(FileUtils.getCacheDir(Global.getApplication(), "Download"), fileName);
                if(inputStream != null){
                    result = FileUtils.writeStreamToFile(inputStream, localBagFile);
                }
                if(result){
                    //2.文件解压
                    FileUtils.unzipFile(localBagFile, folderPath);
                }
            } catch (Exception e) {
                if(LogUtil.DEBUG){
                    e.printStackTrace();
                }
                result = false;
            }
        }
        // Returning here skips the cleanup, so older version folders stay on disk when
        // initialisation fails.
        if(!result){
            return result;
        }
        //3.同步资源
        result = SyncResourceUtils.checkResources(folderPath);
        if(result){
            final String localFolderName = folderName;
            File[] children = new File(netManager.getHybridDir()).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if(LogUtil.DEBUG){
                        LogUtil.dWithNoSwitch(TAG, "tryInitLocalResource, pathname: ", pathname);
                    }
                    if(pathname != null){
                        // Keeps every entry except the active version folder, so only that folder
                        // survives the deletion loop.
                        return !localFolderName.equals(pathname.getName());
                    }
                    return false;
                }
            });
            if(children != null && children.length > 0){
                for(File child : children){
                    String path = child.getAbsolutePath();
                    if(!TextUtils.isEmpty(path)){
                        if(LogUtil.DEBUG){
                            LogUtil.dWithNoSwitch(TAG, "tryInitLocalResource, path: ", path, " have deleted.");
                        }
                        FileUtils.deleteFile(path);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lazily creates the single shared instance, rechecking inside the class lock so two threads
     * cannot both construct it.
     */
    public static HybridResourceManager getInstance(){
        if(instance == null){
            synchronized (HybridResourceManager.class) {
                if(instance == null) {
                    instance = new HybridResourceManager();
                }
            }
        }
        return instance;
    }

    public String getLocalPagePath(String path){
        if(needsCheck){
            needsCheck = false;
            // needsCheck is cleared even when no switch happens, so each applyResource gives at
            // most one chance to switch. The switch also requires hasLoaded, which startUpdate
            // resets at the beginning of every run.
            if (hasLoaded && pendingVersion > currentVersion){
                //使用新路径
                currentVersion = pendingVersion;
                setResDirPath(currentVersion);
            }
        }
        if(LogUtil.DEBUG){
            LogUtil.dWithNoSwitch(TAG, "getLocalPagePath, mWebResDirPath: ", resDirPath);
        }
        return resDirPath + "/" + path;
    }

    private void setResDirPath(int version){
        if(netManager != null){
            resDirPath = "file://" + netManager.getHybridDir()
                    + "/" + netManager.buildFolderName(version);
        }
    }

    /**
     * Checks for a readable regular file in the currentVersion folder only. A newer applied
     * version counts only after getLocalPagePath has switched to it.
     */
    public boolean existLocalPage(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }
        //1.获取网络管理类
        if(netManager != null){
            //2.创建本地文件
            String filePath = netManager.getVersionFolderPath(currentVersion) + File.separator + path;
            File localFile = new File(filePath);
            if(LogUtil.DEBUG){
                LogUtil.dWithNoSwitch(TAG, "existLocalPage, pagePath: ", filePath);
            }
            //2.1文件存在
            if(localFile.exists() && localFile.isFile() && localFile.canRead()){
                return true;
            }
        }
        return false;
    }

    /**
     * Called at the start of each startUpdate, so a folder switch waits for that run's
     * applyResource.
     */
    public void resetLoadedFlag() {
        this.hasLoaded = false;
    }

}
