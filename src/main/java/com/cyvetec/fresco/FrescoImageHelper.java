/*
 * Wraps Fresco behind static entry points and a fluent Builder, so callers never touch the
 * pipeline directly. Initialization runs once on a background thread; nearly every other entry
 * point first calls waitInit, which blocks until finishInit sets the initialized flag under
 * initLock and wakes all waiters. Builder is created only through create(), so it too waits for
 * initialization, then forwards each setting to a KKImageRequestBuilder and ends with into,
 * fetchDecode or fetchDisk. Static helpers also query caches, start or stop animations, test for
 * long images and turn a display-to-image size ratio into a decode sample size.
 */
package com.cyvetec.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.util.Log;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.SharedReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;
import com.facebook.fresco.animation.factory.ExperimentalBitmapAnimationDrawableFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.fresco.proxy.ImageLoadCallback;
import com.cyvetec.fresco.stub.ImageStubConverter;
import com.cyvetec.fresco.stub.ImageStubFactory;
import com.cyvetec.fresco.stub.KKPipelineDraweeControllerBuilderWrapper;
import com.cyvetec.fresco.transition.KKDraweeTransition;
import com.cyvetec.fresco.view.CompatSimpleDraweeView;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.BitmapUtils;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ReflectUtils;
import com.cyvetec.library.base.utils.ThreadExecutors;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.library.image.callback.BlurImageSaveCallback;
import com.cyvetec.library.image.callback.FetchBitmapCallback;
import com.cyvetec.library.image.callback.FetchBitmapUiCallback;
import com.cyvetec.library.image.callback.FetchDiskCallback;
import com.cyvetec.library.image.callback.KKImageLoadCallback;
import com.cyvetec.library.image.callback.KKImagePostProcessor;
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.image.request.param.KKPriority;
import com.cyvetec.library.image.request.param.KKRequestLevel;
import com.cyvetec.library.image.request.param.KKResizeSizeOption;
import com.cyvetec.library.image.request.param.KKRotationOptions;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.image.request.param.RetryLoadParam;
import com.cyvetec.library.image.suffix.SuffixConfig;
import com.cyvetec.library.net.provider.NetCallHelper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 对外的一个门户类，对调用者，它应该屏蔽对fresco掉接口差异
 */
public class FrescoImageHelper {
    private static final String TAG = "FrescoImageHelper";
    /**
     * Monitor shared by waitInit and finishInit; the initialized flag is only written while
     * holding it.
     */
    public static final Object initLock = new Object();
    /**
     * 高分辨率图缓存key后缀
     */
    private static final String IMAGE_CACHE_KEY_HIGH = "high";
    /**
     * 低分辨率图缓存key后缀
     */
    private static final String IMAGE_CACHE_KEY_LOW = "low";
    /**
     * 控制gif是否一次性加载
     */
    private static final String CONFIG_GIF_STRATEGY_KEY = "gifStrategyEnable";
    /**
     * 计算sampleSize时使用的间隔系数
     */
    private static final float INTERVAL_ROUNDING = 0.33333334F;
    /**
     * 定义初始化的标记
     */
    private static volatile boolean sIsInitializing;
    /**
     * Volatile so the unsynchronized fast check in waitInit sees the write made by finishInit on
     * the init thread.
     */
    private static volatile boolean sIsInitialized;

    /**
     * One worker thread runs the initialization task, so initialize returns before Fresco is
     * ready.
     */
    private static ThreadPoolExecutor threadPoolExecutor = ThreadExecutors.newThreadPool(1, "fresco_init");

    /**
     * 默认Int类型的值
     */
    public static final int DEFAULT_INT_VALUE = -1;

    /**
     * Returns at once once initialized; otherwise blocks the calling thread, which may be the UI
     * thread, until finishInit runs.
     */
    public final static void waitInit() {
        if (!sIsInitialized) {
            LogUtils.trace(TAG, "wait start");
            synchronized (initLock) {
                // The loop re-checks the flag, so a wakeup before the flag is set sends the thread
                // back to waiting.
                while (!sIsInitialized) {
                    try {
                        initLock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is printed and the loop resumes waiting, so the caller
                        // still blocks until initialization finishes.
                        e.printStackTrace();
                    }
                }
            }
            LogUtils.trace(TAG, "wait end");
        }
    }

    public final static void finishInit() {
        LogUtils.trace(TAG, "notify start");
        synchronized (initLock) {
            // The flag is set before notifyAll, so every woken waiter sees true and leaves its
            // loop.
            sIsInitialized = true;
            initLock.notifyAll();
        }
        LogUtils.trace(TAG, "notify start");
    }

    /**
     * fresco初始化
     */
    public static void initialize(final Context context) {
        initialize(context, null);
    }

    /**
     * 初始化
     *
     * @param context
     * @param config
     */
    public static void initialize(final Context context, final ImagePipelineConfig config) {
        initialize(context, config, null);
    }

    /**
     * 初始化
     */
    private static void initialize(final Context context,
                                   final ImagePipelineConfig config,
                                   final DraweeConfig draweeConfig) {
        // While a task is queued or running, later calls return at once and their context and
        // configs are not used.
        if (sIsInitializing)
            return;
        sIsInitializing = true;
        LogUtils.trace(TAG, "initialize start");
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Order matters: Fresco must be set up before its controller supplier is read and
                // before changeLoadGifStrategy reads the pipeline factory, and finishInit comes
                // last so waiters wake only after all setup is done.
                Fresco.initialize(context, config, draweeConfig);
                CompatSimpleDraweeView.initialize(Fresco.getDraweeControllerBuilderSupplier());
                changeLoadGifStrategy();
                finishInit();
                sIsInitializing = false;
                LogUtils.trace(TAG, "initialize end");
            }
        });

    }

    /**
     * 修改gif一次性加载策略，仅在云配置为true时生效
     */
    private static void changeLoadGifStrategy() {
        // Runs on the init thread before finishInit. A missing service, an empty value, or any
        // value that Boolean.parseBoolean does not read as "true" (case ignored) leaves Fresco's
        // animation defaults untouched.
        try {
            ICloudConfigService configService = ARouter.getInstance()
                    .navigation(ICloudConfigService.class);
            if (configService == null)
                return;
            String gifStrategyFlag = configService.getString(CONFIG_GIF_STRATEGY_KEY);
            boolean canChange = false;
            if (!TextUtils.isEmpty(gifStrategyFlag)) {
                canChange = Boolean.parseBoolean(gifStrategyFlag);
            }
            if (!canChange)
                return;

            // Reads private fields by reflection; a renamed field or different type throws, which
            // is caught below and leaves the defaults in place.
            AnimatedFactoryV2Impl animatedFactoryV2 = ReflectUtils.getFieldValue(
                    ImagePipelineFactory.class, Fresco.getImagePipelineFactory(), "mAnimatedFactory");
            ExperimentalBitmapAnimationDrawableFactory drawableFactory = ReflectUtils.getFieldValue(AnimatedFactoryV2Impl.class, animatedFactoryV2, "mAnimatedDrawableFactory");

            // Replaces both suppliers on the shared drawable factory, so every animated drawable
            // built afterwards asks for 0 frames to prepare ahead and caching strategy value 1.
            ReflectUtils.setFieldValue(ExperimentalBitmapAnimationDrawableFactory.class,
                    drawableFactory,
                    "mNumberOfFramesToPrepareSupplier", new Supplier<Integer>() {

                        @Override
                        public Integer get() {
                            return 0;
                        }
                    });
            ReflectUtils.setFieldValue(ExperimentalBitmapAnimationDrawableFactory.class,
                    drawableFactory,
                    "mCachingStrategySupplier", new Supplier<Integer>() {

                        @Override
                        public Integer get() {
                            return 1;
                        }
                    });
        } catch (Exception e) {
            // Logged under a tag other than TAG, so these errors do not appear under
            // "FrescoImageHelper".
            Log.e("FrescoUtil", e.getMessage(), e);
        }
    }


    public static boolean isInitialized() {
        return sIsInitialized;
    }

    /**
     * 清空所有缓存文件
     */
    public static void cleanCache() {
        // Memory caches are cleared first, then disk caches, then clearCaches for both again.
        waitInit();
        ImagePipeline pipeline = Fresco.getImagePipeline();
        pipeline.clearMemoryCaches();
        pipeline.clearDiskCaches();
        pipeline.clearCaches();
    }


    /**
     * 创建Builder用于构建入参
     *
     * @return
     */
    public static Builder create() {
        // Blocks until initialization ends, so the Builder constructor and every later Builder
        // call run against a ready pipeline.
        waitInit();
        return new Builder();
    }

    /**
     * 根据url构造图片加载属性
     *
     * @param sourceUrl
     * @return
     */
    public static Builder create(String sourceUrl) {
        return create().load(sourceUrl);
    }

    /**
     * 比值超过默认阈值即视为长图
     *
     * @param width
     * @param height
     * @return
     */
    public static boolean isLongImage(int width, int height) {
        // A zero or negative height returns false before the division, so no infinite ratio is
        // produced.
        if (height <= 0) {
            return false;
        }
        // Strictly greater than the fixed threshold: 1000x400 gives 2.5 and returns true, while
        // 1000x500 gives 2.0 and returns false.
        return (float) width / height > 2.2222223F;
    }

    /**
     * ratio不大于0时使用默认阈值
     */
    public static boolean isLongImage(int width, int height, float ratio) {
        if (height <= 0) {
            return false;
        }
        // Unlike the two-argument form, equality counts as long here: with ratio 2.0, 1000x500
        // returns true.
        if (ratio > 0.0F) {
            return (float) width / height >= ratio;
        }
        return (float) width / height >= 2.2222223F;
    }

    /**
     * 判断磁盘缓存是否在sdcard上
     *
     * @return
     */
    public static boolean isDiskCacheInSDCard() {
        return FileUtils.isSDCardAvailable();
    }

    /**
     * 判断是否某个url在fresco的镜像里面
     *
     * @param url
     * @param isInDiskCacheCallBack
     */
    public static void isInDiskCache(String url, final IsInDiskCacheCallBack isInDiskCacheCallBack) {
        Uri uri = Uri.parse(url);
        isInDiskCache(uri, isInDiskCacheCallBack);
    }

    /**
     * 判断是否某个url在fresco的镜像里面
     *
     * @param uri
     * @param isInDiskCacheCallBack
     */
    public static void isInDiskCache(final Uri uri, final IsInDiskCacheCallBack isInDiskCacheCallBack) {
        // Waits for initialization even when the uri is null.
        waitInit();
        // A null uri answers synchronously on the caller's thread with a null uri and false.
        if (null == uri) {
            isInDiskCacheCallBack.isInDiskCache(null, false);
            return;
        }
        // The pipeline lookup starts on a background thread, and the answer is delivered later on
        // the UI thread.
        ThreadPoolUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final DataSource<Boolean> isCached = Fresco.getImagePipeline().isInDiskCache(uri);
                // If the pipeline returns no DataSource, the callback is never called.
                if (null == isCached) return;
                isCached.subscribe(new BaseDataSubscriber<Boolean>() {
                    @Override
                    protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                        if (dataSource == null) return;
                        // Only a finished, successful result is reported; intermediate results are
                        // ignored, so the callback fires at most once from here.
                        if (dataSource.isFinished() && !dataSource.hasFailed()) {
                            isInDiskCacheCallBack.isInDiskCache(uri, dataSource.getResult());
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<Boolean> dataSource) {
                        // Failure is reported as not cached rather than as an error.
                        isInDiskCacheCallBack.isInDiskCache(uri, false);
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        });
    }

    /**
     * 同步判断UI Thread
     *
     * @param uri
     * @return the result of is in disk
     */
    public static boolean isInDiskCacheSync(final Uri uri) {
        waitInit();
        // Checks the disk cache on the calling thread and blocks it until the answer is known.
        return Fresco.getImagePipeline().isInDiskCacheSync(uri);
    }

    /**
     * Receives a null uri only when the caller passed a null uri.
     */
    public interface IsInDiskCacheCallBack {
        void isInDiskCache(Uri uri, boolean resultFlag);
    }

    public static boolean isCloseableAnimatedImage(Object obj) {

        // A null argument fails instanceof and returns false.
        return obj instanceof CloseableAnimatedImage;
    }

    public static boolean isCloseableBitmap(Object obj) {
        return obj instanceof CloseableBitmap;
    }

    /**
     * Returns the byte size of an animated image or a bitmap; any other object, including null,
     * gives 0.
     */
    public static int getSizeInBytes(Object object) {
        waitInit();
        if (FrescoImageHelper.isCloseableAnimatedImage(object)) {
            return ((CloseableAnimatedImage) object).getSizeInBytes();
        }
        if (FrescoImageHelper.isCloseableBitmap(object)) {
            return ((CloseableBitmap) object).getSizeInBytes();
        }
        return 0;
    }


    /**
     * 创建控制器builder
     *
     * @return
     */
    public static KKPipelineDraweeControllerBuilderWrapper newDraweeControllerBuilder() {
        waitInit();
        // Wraps Fresco's controller builder in the project's own builder type so callers use its
        // API.
        return ImageStubFactory.createPipelineDraweeControllerBuilder(Fresco.newDraweeControllerBuilder());
    }

    public static long getMainFileCacheSize() {
        waitInit();
        return Fresco.getImagePipelineFactory().getMainFileCache().getSize();
    }

    public static int getBitmapCountingMemoryCacheSize() {
        waitInit();
        return Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getSizeInBytes();
    }

    public static Map<Object, Integer> getLiveObjects() {
        waitInit();
        // Reads a static field, so the class object is passed where an instance would go; the map
        // holds the tracked shared objects and their counts.
        Map<Object, Integer> liveObject = ReflectUtils.getFieldValue(SharedReference.class, SharedReference.class,
                "sLiveObjects");
        return liveObject;
    }

    /**
     * 启动动态图
     *
     * @param kkSimpleDraweeView 被管理动态图的view
     * @return
     */
    public static void startAnimatable(KKSimpleDraweeView kkSimpleDraweeView) {
        // A null view, null controller or missing animation makes this a no-op; a running
        // animation is left alone, so repeated calls do not restart it.
        waitInit();
        if (kkSimpleDraweeView == null)
            return;
        final KKPipelineDraweeControllerBuilderWrapper kkPipelineDraweeControllerBuilderWrapper =
                kkSimpleDraweeView.getController();
        if (kkPipelineDraweeControllerBuilderWrapper == null)
            return;

        Animatable animatable = kkPipelineDraweeControllerBuilderWrapper.getAnimatable();
        if (null != animatable && !animatable.isRunning()) {
            animatable.start();
        }
    }

    /**
     * 停止动态图
     *
     * @param kkSimpleDraweeView 被管理动态图的view
     * @return
     */
    public static void stopAnimatable(KKSimpleDraweeView kkSimpleDraweeView) {
        // Mirrors startAnimatable: it stops only an animation that is running, and null inputs
        // return quietly.
        waitInit();
        if (kkSimpleDraweeView == null)
            return;
        final KKPipelineDraweeControllerBuilderWrapper kkPipelineDraweeControllerBuilderWrapper =
                kkSimpleDraweeView.getController();
        if (kkPipelineDraweeControllerBuilderWrapper == null)
            return;

        Animatable animatable = kkPipelineDraweeControllerBuilderWrapper.getAnimatable();
        if (null != animatable && animatable.isRunning()) {
            animatable.stop();
        }
    }

    public static TransitionSet createTransitionSet(final KKScaleType originKKScaleType,
                                                    final KKScaleType finalKKScaleType) {
        waitInit();
        // Both scale types are converted to Fresco's types before the transition set is built.
        return KKDraweeTransition.createTransitionSet(ImageStubConverter.convertKKScaleType(originKKScaleType),
                ImageStubConverter.convertKKScaleType(finalKKScaleType));
    }

    /**
     * 根据资源id构造uri
     *
     * @param resId
     * @return
     */
    public static Uri getUriForResourceId(int resId) {
        // Builds a uri for an Android resource id, the same form Builder.load(int) uses.
        return UriUtil.getUriForResourceId(resId);
    }

    /**
     * 获取执行的队列中任务总数
     *
     * @return
     */
    public static int getExecutionQueueCount() {
        return NetCallHelper.INSTANCE.getCurrentStatusCode(ImageLoadManager.getInstance().getDownloader());
    }

    /**
     * 获取等待队列的任务总数
     *
     * @return
     */
    public static int getWaitingQueueCount() {
        return NetCallHelper.INSTANCE.getCurrentErrorCode(ImageLoadManager.getInstance().getDownloader());
    }

    /**
     * 创建默认的fresco缓存key
     */
    public static String getHighComicDetailImageCacheKey(String cacheKey) {
        // Appends the suffix with no separator: "page1" becomes "page1high".
        return cacheKey + IMAGE_CACHE_KEY_HIGH;
    }

    public static String getLowComicDetailImageCacheKey(String cacheKey) {
        // Same form as the high key: "page1" becomes "page1low".
        return cacheKey + IMAGE_CACHE_KEY_LOW;
    }

    /**
     * 获取図片sampleSize
     *
     * @param imagePath
     * @param imageViewWidth
     * @param imageViewHeight
     * @return
     */
    public static int getFrescoDefaultSampleSize(String imagePath, int imageViewWidth, int imageViewHeight) {
        // Reads the image's width and height from the file at imagePath as a two-element array,
        // width first.
        int[] sizeArray = BitmapUtils.getImageSize(imagePath);
        // The larger of the two ratios wins so neither side ends up below the view. A 2000x1000
        // image in a 500x400 view gives max(0.25, 0.4) = 0.4.
        float ratio = Math.max(imageViewWidth / (float) sizeArray[0], imageViewHeight / (float) sizeArray[1]);
        String mime = com.cyvetec.library.base.utils.ImageUtils.getMimeType(imagePath);
        // The MIME test ignores case and picks the power-of-two JPEG rule. For ratio 0.4, the JPEG
        // rule and the general rule both give 2.
        int scaleFactor = (mime.toLowerCase().endsWith("jpg") || mime.toLowerCase().endsWith("jpeg")) ?
                ratioToSampleSizeJPEG(ratio) : ratioToSampleSize(ratio);
        return scaleFactor;
    }

    /**
     * 通过ratio计算sample size,最大基数为1,当要显示的图片大于原始宽高的0.66的时候,不需要缩放
     */
    static int ratioToSampleSize(float ratio) {
        // Any ratio above two thirds, or of zero or less, decodes at full size.
        if (ratio > 0.6666667F || ratio <= 0.0F) {
            return 1;
        }
        // The loop starts at 2 so that size squared minus size is never zero in the test below.
        int sampleSize = 2;
        while (true) {
            double size = sampleSize;
            // Returns n-1 for the first n where 1/n plus a third of 1/(n(n-1)) is at most the
            // ratio. For example, ratio 0.4 stops at n=3, because 0.333 + 0.0556 = 0.389 <= 0.4,
            // giving 2. A ratio of 0 or less returns before reaching this loop.
            if (1 / size + 1 / (Math.pow(size, 2) - size) * INTERVAL_ROUNDING <= ratio)
                return sampleSize - 1;
            else
                ++sampleSize;
        }
    }

    /**
     * 通过ratio计算sample size,最大基数为1,当要显示的图片大于原始宽高的0.66的时候,不需要缩放
     */
    static int ratioToSampleSizeJPEG(float ratio) {
        // Same early exit as ratioToSampleSize: above two thirds, or zero and below, decode at
        // full size.
        if (ratio > 0.6666667F || ratio <= 0.0F) {
            return 1;
        }
        int sampleSize = 2;
        while (true) {
            int nextSampleSize = sampleSize * 2;
            double inverse = 1 / (double) nextSampleSize;
            // Tests the next power of two with a one-third margin. Ratio 0.2: 4 gives 0.333, which
            // is too big; 8 gives 0.125 + 0.042 = 0.167, which is at most 0.2, so 4 is returned.
            if (inverse + INTERVAL_ROUNDING * inverse <= ratio) {
                return sampleSize;
            }
            // Doubling keeps every result a power of two; ratios in range are above zero, so the
            // loop always ends.
            sampleSize = nextSampleSize;
        }
    }


    /**
     * Its constructor is private, so instances come only from create(), after initialization.
     */
    public static class Builder {
        /**
         * Request being built; each setter forwards here and the terminal calls send it.
         */
        private KKImageRequestBuilder kkImageRequest;

        /**
         * Starts from a pooled request builder. If the compat suffix percentage applies or logging
         * is enabled, the full-screen default width option is set; otherwise suffix resolution is
         * skipped.
         */
        private Builder() {
            kkImageRequest = KKImageRequestBuilder.Companion.obtain();
            // 测试模式时，不走后缀逻辑
            if (SuffixConfig.INSTANCE.isInCompatSuffixPercent() || LogUtils.enabled)
                kkImageRequest.setWidthOption(ImageWidth.FULL_SCREEN_DEF);
            else {
                kkImageRequest.skipSuffixResolve();
            }
        }

        public Builder load(Uri uri) {
            kkImageRequest.setUri(uri);
            return this;
        }

        public Builder load(String sourceUrl) {
            kkImageRequest.setUriFromString(sourceUrl);
            return this;
        }

        public Builder requestPriority(KKPriority priority) {
            kkImageRequest.setPriority(priority);
            return this;
        }

        /**
         * A null file is ignored, so any uri set earlier is kept.
         */
        public Builder load(File imageFile) {
            if (imageFile != null) {
                kkImageRequest.setUriFromFile(imageFile);
            }
            return this;
        }

        public Builder load(int resId) {
            kkImageRequest.setUri(UriUtil.getUriForResourceId(resId));
            return this;
        }

        public Builder thumb(String sourceUrl) {
            // An empty or null fallback url is ignored; the Uri overload below sets its argument
            // without checking.
            if (!TextUtils.isEmpty(sourceUrl)) {
                kkImageRequest.setFallbackUriFromString(sourceUrl);
            }
            return this;

        }

        public Builder lowestPermittedRequestLevel(KKRequestLevel requestLevel) {
            kkImageRequest.setRequestLevel(requestLevel);
            return this;
        }

        public Builder aspectRatio(float aspectRatio) {
            kkImageRequest.setAspectRatio(aspectRatio);
            return this;
        }

        public Builder thumb(Uri uri) {
            kkImageRequest.setFallbackUri(uri);
            return this;
        }

        public Builder callback(final ImageLoadCallback callback) {
            // A null callback changes nothing, and a callback set earlier stays in place.
            if (callback == null)
                return this;

            // The adapter drops the fromCache flag from the start, end and image-set events before
            // passing them on.
            kkImageRequest.setCallback(new KKImageLoadCallback() {
                @Override
                public void onImageSet(boolean fromCache, KKImageInfo imageInfo, KKAnimationInformation animationInformation) {
                    callback.onImageSet(imageInfo, animationInformation);
                }

                @Override
                public void onStart(boolean fromCache) {
                    callback.onStart();
                }

                @Override
                public void onEnd(boolean fromCache) {
                    callback.onEnd();
                }

                @Override
                public void onRelease() {
                    callback.onRelease();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callback.onFailure(throwable);
                }
            });
            return this;
        }

        public Builder blurImageCallback(BlurImageSaveCallback blurImageSaveCallback) {
            kkImageRequest.setBlurSaveCallback(blurImageSaveCallback);
            return this;
        }

        public Builder postProcessor(KKImagePostProcessor postProcessor) {
            kkImageRequest.setPostProcessor(postProcessor);
            return this;
        }

        /**
         * 跳过图片后缀处理
         */
        public Builder noSuffix() {
            // Also applied by fetchDisk, which always skips suffix resolution.
            kkImageRequest.skipSuffixResolve();
            return this;
        }

        public Builder forceStaticImage(boolean isForce) {
            return this;
        }

        public Builder scaleType(KKScaleType scaleType) {
            kkImageRequest.setScaleType(scaleType);
            return this;
        }

        /**
         * 当Region解码失败时的补救方案
         *
         * @param retainImageOnFailureWhenDecodeRegion
         * @return
         */
        public Builder retainImageOnFailureWhenDecodeRegion(boolean retainImageOnFailureWhenDecodeRegion) {
            kkImageRequest.setProgressive(retainImageOnFailureWhenDecodeRegion);
            return this;
        }

        /**
         * 不使用placeHolder
         */
        public Builder forceNoPlaceHolder() {
            kkImageRequest.setFadeEnabled(true);
            return this;
        }

        public Builder imageWidth(int imageWidth) {
            kkImageRequest.setCropRight(imageWidth);
            return this;
        }

        public Builder imageHeight(int imageHeight) {
            kkImageRequest.setCropBottom(imageHeight);
            return this;
        }

        public Builder maybeLongImage(boolean maybeLongImage, float longImageHeightRatio) {
            kkImageRequest.setRounding(maybeLongImage, longImageHeightRatio);
            return this;
        }

        /**
         * 设置重试配置
         *
         * @param retryLoadParam
         * @return
         */
        public Builder retryLoadParam(RetryLoadParam retryLoadParam) {
            kkImageRequest.setRetryParam(retryLoadParam);
            return this;
        }

        /**
         * 是否显示重试按钮
         *
         * @param retry
         * @return
         */
        public Builder enableRetryBtn(boolean retry) {
            kkImageRequest.setKeepAspect(retry);
            return this;
        }

        /**
         * 是否使用默认配置的自动打Tag
         *
         * @return
         */
        public Builder autoTag(boolean autoTag) {
            kkImageRequest.setRepeatable(autoTag);
            return this;
        }

        /**
         * 长图标记的比例
         *
         * @param longPicTagRatio
         * @return
         */
        public Builder longPicTagRatio(float longPicTagRatio) {
            kkImageRequest.setCornerTagSize(longPicTagRatio);
            return this;
        }

        public Builder resizeOptions(KKResizeSizeOption sizeOption) {
            kkImageRequest.setResizeOption(sizeOption);
            return this;
        }

        public Builder rotationOption(KKRotationOptions rotationOptions) {
            kkImageRequest.setRotationOptions(rotationOptions);
            return this;
        }

        public Builder resizeOptions(int width, int height) {
            kkImageRequest.setResizeSize(width, height);
            return this;
        }

        /**
         * skip resize when load
         *
         * @return
         */
        public Builder forceNoDefaultResize() {
            kkImageRequest.setSkipResize(true);
            return this;
        }

        public Builder forceNoWrap() {
            kkImageRequest.setDisableLayoutCheck(true);
            return this;
        }

        public Builder placeHolder(int placeHolderDrawable) {
            kkImageRequest.setPlaceholderResId(placeHolderDrawable);
            return this;
        }

        public Builder errorPlaceHolder(int placeHolderDrawable) {
            kkImageRequest.setErrorResId(placeHolderDrawable);
            return this;
        }

        public Builder placeHolderScaleType(KKScaleType scaleType) {
            kkImageRequest.setPlaceholderScaleType(scaleType);
            return this;
        }

        public Builder roundingParams(KKRoundingParam roundingParams) {
            kkImageRequest.setRoundingParam(roundingParams);
            return this;
        }

        /**
         * 高斯模糊
         *
         * @param radius
         */
        public Builder blur(int radius) {
            kkImageRequest.setBlurRadius(radius);
            return this;
        }

        /**
         * 高斯模糊
         *
         * @param radius
         * @param percent
         * @return
         */
        public Builder blur(int radius, float percent) {
            kkImageRequest.setBlur(radius, percent);
            return this;
        }

        public Builder progressBarDrawable(Drawable progressBarDrawable) {
            kkImageRequest.setPlaceholderDrawable(progressBarDrawable);
            return this;
        }

        /**
         * 是否启用渐进式加载
         *
         * @param progressiveRenderingEnabled
         * @return
         */
        public Builder progressiveRenderingEnabled(boolean progressiveRenderingEnabled) {
            kkImageRequest.setAutoPlay(progressiveRenderingEnabled);
            return this;
        }

        public Builder setFadeDuration(int fadeDuration) {
            kkImageRequest.setSampleRatio(fadeDuration);
            return this;
        }

        public Builder bizType(String bizType) {
            kkImageRequest.setTag(bizType);
            return this;
        }

        public Builder requestPage(String requestPage) {
            kkImageRequest.setCacheKey(requestPage);
            return this;
        }

        public Builder fromVisibleContext(boolean fromVisibleContext) {
            kkImageRequest.setGifPlayMode(fromVisibleContext);
            return this;
        }

        public Builder rotationOptions(KKRotationOptions rotationOptions) {
            kkImageRequest.setRotationOptions(rotationOptions);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            kkImageRequest.setDecodeConfig(bitmapConfig);
            return this;
        }

        /**
         * The context argument is not used; the bitmap is delivered through the UI-thread callback
         * variant.
         */
        public final void fetchDecode(final Context context, final Target target) {
            fetchDecode(target, true);
        }

        /**
         * Uses the non-UI callback variant of the fetch, so results are not routed to the UI
         * thread.
         */
        public final void fetchDecodeOnCallerThreadExecutor(final Context context, final Target target) {
            fetchDecode(target, false);
        }

        /**
         * Starts loading into the given view through the request's display call.
         */
        public void into(CompatSimpleDraweeView compatSimpleDraweeView) {
            kkImageRequest.display((IKKSimpleDraweeView) compatSimpleDraweeView);
        }

        /**
         * Both branches adapt results to Target the same way; only the fetch variant differs. A
         * null target makes the results go unused.
         */
        private final void fetchDecode(final Target target, final boolean onUiThread) {
            if (onUiThread) {
                kkImageRequest.fetchBitmapUi(new FetchBitmapUiCallback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        if (target != null) {
                            //这里不进行throwable传递处理.
                            target.onFailure(null);
                        }
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (target != null) {
                            target.onSuccess(bitmap);
                        }
                    }
                });
            } else {
                kkImageRequest.fetchBitmap(new FetchBitmapCallback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        if (target != null) {
                            //这里不进行throwable传递处理.
                            target.onFailure(null);
                        }
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (target != null) {
                            target.onSuccess(bitmap);
                        }
                    }
                });
            }
        }

        public final void fetchDisk(Context context, final Target target) {
            // Suffix resolution is skipped for disk fetches even when the constructor enabled it.
            kkImageRequest.skipSuffixResolve().fetchToDisk(new FetchDiskCallback() {
                @Override
                public void onFailure(Throwable throwable) {
                    if (target != null) {
                        target.onFailure(throwable);
                    }
                }

                @Override
                public void onSuccess() {
                    if (target != null) {
                        // A disk fetch produces no bitmap, so the target's success always receives
                        // null; its failure, unlike fetchDecode's, receives the throwable.
                        target.onSuccess(null);
                    }
                }
            });
        }
    }

    /**
     * Result sink for fetchDecode and fetchDisk; onSuccess may receive null from fetchDisk, and
     * onFailure receives null from fetchDecode.
     */
    public interface Target {
        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable throwable);
    }
}
