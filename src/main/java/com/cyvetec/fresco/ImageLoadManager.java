/*
 * Sets up the Fresco image pipeline once for the app and keeps a few values from that setup for
 * later readers. init looks up the optional config service, sizes the memory and disk caches,
 * builds a network client from the builder's interceptors, and hands a full ImagePipelineConfig to
 * FrescoImageHelper. Cache name and directory come from the config service when one is found, and
 * from the init builder otherwise. A custom CacheKeyFactory keys both caches on the URI path
 * rather than the full URI. The getters return defaults (0 or null) until init has run.
 */
package com.cyvetec.fresco;

import android.net.Uri;
import android.os.Build;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.components.DraweeEventTracker;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheTrimStrategy;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;
import com.cyvetec.ImageCommonConfigService;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.resourcepreload.ResourcePreloadManager;
import com.cyvetec.fresco.config.FrescoBitmapMemoryCacheSupplier;
import com.cyvetec.fresco.config.FrescoDiskTrimmableRegistry;
import com.cyvetec.fresco.config.FrescoEncodedMemoryCacheSupplier;
import com.cyvetec.fresco.config.FrescoMemoryTrimmableRegistry;
import com.cyvetec.fresco.config.MemoryCacheConfig;
import com.cyvetec.fresco.network.OkHttpNetworkFetcher;
import com.cyvetec.fresco.progressive.KKProgressiveJpegConfig;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.image.preload.ImagePreloader;
import com.cyvetec.library.image.request.KKImageInitBuilder;
import com.cyvetec.library.net.client.INetWorkClient;
import com.cyvetec.library.net.client.NetWorkClientBuilder;
import com.cyvetec.library.net.interceptor.INetInterceptor;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * image_net 管理类，这里管理我们的图片是使用那种api来进行加载，或者配置中心的配置
 * <p>
 */

public final class ImageLoadManager {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ImageLoadManager sManager = null;

    private static final String TAG = "KKMH" + ImageLoadManager.class.getSimpleName();

    //内存缓存单个应用最大内存
    private int maxMemoryCacheSize;

    //磁盘缓存单个应用最大内存
    private long diskCacheSize;

    //BitmapConfig
    private String mBitmapConfig;

    // image module 提供给 fresco 的okHttpClient
    private INetWorkClient imageOkHttpClient;

    /**
     * Reassigned on every init by findCommonConfigService; when it is null, the cache name and
     * directory come from the init builder.
     */
    private ImageCommonConfigService commonConfigService;

    /**
     * Passed as the base URL of the network client built in createFrescoOkHttpClient.
     */
    private static final String bizImage = "kk_client_biz_image";


    private ImageLoadManager() {

    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from creating two instances.
     */
    public static ImageLoadManager getInstance() {
        if (sManager == null) {
            synchronized (ImageLoadManager.class) {

                if (sManager == null) {
                    sManager = new ImageLoadManager();
                }
            }
        }
        return sManager;
    }


    /**
     * Looks the service up through ARouter and stores the result in the field, so the getBase*
     * helpers below see it.
     */
    private synchronized ImageCommonConfigService findCommonConfigService() {
        commonConfigService = ARouter.getInstance().navigation(ImageCommonConfigService.class);
        return commonConfigService;
    }

    /**
     * The disk cache size comes from the init builder's getCacheSize whether or not the config
     * service exists, since the service offers only an expiry time here, not a size.
     */
    private long getDiskCacheSize(KKImageInitBuilder kkImageInitBuilder) {
        if (commonConfigService == null) {
            return kkImageInitBuilder.getCacheSize();
        }
        return kkImageInitBuilder.getCacheSize();
    }

    /**
     * Example: with a config service present, the disk cache folder name is its getCacheKey(), and
     * the builder's cache name is ignored.
     */
    private String getBaseDirectoryName(KKImageInitBuilder kkImageInitBuilder) {
        if (commonConfigService == null) {
            return kkImageInitBuilder.getCacheName();
        }
        return commonConfigService.getCacheKey();
    }

    /**
     * Same choice as getBaseDirectoryName, so the name and the path always come from one source.
     */
    private File getBaseDirectoryPath(KKImageInitBuilder kkImageInitBuilder) {
        if (commonConfigService == null) {
            return kkImageInitBuilder.getCacheDir();
        }
        return commonConfigService.getCacheDir();
    }

    /**
     * @param kkImageInitBuilder 图片初始化信息
     * @description 初始化fresco
     */
    public synchronized void init(KKImageInitBuilder kkImageInitBuilder) {
        //获取通用配置服务, 优先使用云控配置
        findCommonConfigService();

        //内存缓存设置
        maxMemoryCacheSize = MemoryCacheConfig.getDefaultCacheSize(Global.getContext());

        //硬盘缓存设置
        diskCacheSize = getDiskCacheSize(kkImageInitBuilder);


        // Built before the pipeline config because OkHttpNetworkFetcher wraps it; getDownloader
        // later returns this same client.
        imageOkHttpClient = createFrescoOkHttpClient(kkImageInitBuilder);//获取网络请求配置

        LogUtils.debug("ImageLoadManager fresco disk_cache max_size : " + diskCacheSize + " ||||| memory_cache max_size : " + maxMemoryCacheSize);

        //log
        Set<RequestListener> requestListeners = new HashSet<>();
        // Every pipeline request is logged through this listener; FLog output below DEBUG shows
        // only when LogUtils.enabled.
        requestListeners.add(new RequestLoggingListener());

        // Downsampling is turned off only on KitKat (API 19). The disk cache index is filled at
        // startup, so its size is known before the first lookup.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(Global.getContext())
                .setDownsampleEnabled(Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT)
                .setNetworkFetcher(new OkHttpNetworkFetcher(imageOkHttpClient))
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(Global.getContext())
                        .setMaxCacheSize(diskCacheSize)
                        .setBaseDirectoryName(getBaseDirectoryName(kkImageInitBuilder))
                        .setBaseDirectoryPath(getBaseDirectoryPath(kkImageInitBuilder))
                        .setDiskTrimmableRegistry(FrescoDiskTrimmableRegistry.getInstance())
                        .setIndexPopulateAtStartupEnabled(true)
                        .build())
                .setEncodedMemoryCacheParamsSupplier(new FrescoEncodedMemoryCacheSupplier())
                .setBitmapMemoryCacheParamsSupplier(new FrescoBitmapMemoryCacheSupplier())
                .setResizeAndRotateEnabledForNetwork(true)
                .setMemoryTrimmableRegistry(FrescoMemoryTrimmableRegistry.getInstance())
                .setBitmapMemoryCacheTrimStrategy(new BitmapMemoryCacheTrimStrategy())
                .setRequestListeners(requestListeners)
                .setProgressiveJpegConfig(new KKProgressiveJpegConfig())
                .setCacheKeyFactory(new CacheKeyFactory() {
                    // Delegates to the public method, so code outside the pipeline can build the
                    // same key to query the bitmap cache.
                    @Override
                    public CacheKey getBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
                        return getBitmapMeoryCacheKey(imageRequest, callerContext);
                    }

                    @Override
                    public CacheKey getPostprocessedBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
                        // With no postprocessor, both fields stay null and the key matches the one
                        // getBitmapMeoryCacheKey gives for the same request.
                        CacheKey postprocessorCacheKey = null;
                        String postprocessorName = null;
                        Postprocessor postprocessor = imageRequest.getPostprocessor();
                        if (postprocessor != null) {
                            postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
                            postprocessorName = postprocessor.getClass().getName();
                        }

                        // The postprocessor's key and class name join the key, so one URI
                        // processed two ways is cached as two entries.
                        return new BitmapMemoryCacheKey(
                                getMemoryCacheKeyUri(imageRequest.getSourceUri()),
                                imageRequest.getResizeOptions(),
                                imageRequest.getRotationOptions(),
                                imageRequest.getImageDecodeOptions(),
                                postprocessorCacheKey,
                                postprocessorName,
                                callerContext);
                    }

                    @Override
                    public CacheKey getEncodedCacheKey(ImageRequest imageRequest, Object callerContext) {
                        // Uses the request's source URI, so both overloads give the same key for
                        // an unchanged request.
                        return getEncodedCacheKey(imageRequest, imageRequest.getSourceUri(), callerContext);
                    }

                    @Override
                    public CacheKey getEncodedCacheKey(ImageRequest imageRequest, Uri uri, Object callerContext) {
                        // Keys only on the path, so URIs with the same path /img/1.jpg but
                        // different hosts or query strings share one encoded and disk cache entry.
                        return new SimpleCacheKey(getMemoryCacheKeyUri(uri));
                    }
                })
                .build();
        // Turns off Drawee's event tracking for the whole process before the pipeline starts.
        DraweeEventTracker.disable();
        FrescoImageHelper.initialize(Global.getContext(), config);

        // Read from the built config, so getBitmapConfig returns null until init has finished.
        mBitmapConfig = config.getBitmapConfig().name();
        // Registers the image preloader under the key "image_resource" once per init call.
        ResourcePreloadManager.INSTANCE.registerPreloader("image_resource", new ImagePreloader());

        if (LogUtils.enabled) {
            FLog.setMinimumLoggingLevel(FLog.DEBUG);
        }
    }

    public int getMaxMemoryCacheSize() {
        return maxMemoryCacheSize;
    }

    public String getBitmapConfig() {
        return mBitmapConfig;
    }

    /**
     * Uri.getPath returns null for opaque URIs such as a data: URI, and the whole string is used
     * then.
     */
    private String getMemoryCacheKeyUri(Uri imageuri) {
        return imageuri.getPath() == null ? imageuri.toString() : imageuri.getPath();
    }

    public INetWorkClient getDownloader() {
        return imageOkHttpClient;
    }

    /**
     * Builds a key from the URI path, resize, rotation and decode options only; it never includes
     * postprocessor data.
     */
    public BitmapMemoryCacheKey getBitmapMeoryCacheKey(ImageRequest imageRequest, Object callerContext) {
        return new BitmapMemoryCacheKey(
                getMemoryCacheKeyUri(imageRequest.getSourceUri()),
                imageRequest.getResizeOptions(),
                imageRequest.getRotationOptions(),
                imageRequest.getImageDecodeOptions(),
                null,
                null,
                callerContext);
    }

    /**
     * Interceptors are added in list order; the list must not be null, since the loop calls size()
     * on it.
     */
    private INetWorkClient createFrescoOkHttpClient(KKImageInitBuilder kkImageInitBuilder) {
        NetWorkClientBuilder builder = new NetWorkClientBuilder();
        List<INetInterceptor> iNetInterceptorList = kkImageInitBuilder.getInterceptors();
        for (int i = 0; i < iNetInterceptorList.size(); i++) {
            builder.addInterceptor(iNetInterceptorList.get(i));
        }
        builder.baseUrl(bizImage);
        return builder.build();
    }
}
