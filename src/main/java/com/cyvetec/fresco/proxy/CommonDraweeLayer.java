/*
 * Builds image-pipeline requests from the shared protected request and runs them through Fresco
 * for display setup, prefetching, disk caching, memory-cache lookups and decoding into standalone
 * bitmaps. createImageRequest is the common entry: every fetch and cache method calls it first, so
 * resize, rotation, decode options, postprocessor, request level, priority and the request
 * listener all come from the same request fields. Asynchronous results come back through data
 * subscribers, which close pipeline references and data sources themselves. Bitmaps handed out are
 * copies or freshly rendered frames, so they stay usable after the pipeline reference is closed.
 * updateDraweeViewHierarchy separately maps request fields onto a drawee hierarchy.
 */
package com.cyvetec.fresco.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.cyvetec.fresco.CallbackExecutors;
import com.cyvetec.fresco.ImageLoadManager;
import com.cyvetec.fresco.ScalingBlurPostprocessor;
import com.cyvetec.fresco.decoder.DefaultCustomDecoder;
import com.cyvetec.fresco.dynamic.proxy.request.RequestListenerAdapter;
import com.cyvetec.fresco.stub.ImageStubConverter;
import com.cyvetec.fresco.stub.KKDraweeHierarchy;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.FutureTaskCompat;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ObjectUtils;
import com.cyvetec.library.image.callback.FetchBitmapCallback;
import com.cyvetec.library.image.callback.FetchBitmapUiCallback;
import com.cyvetec.library.image.callback.FetchDiskCallback;
import com.cyvetec.library.image.callback.PreFetchBitmapCallback;
import com.cyvetec.library.image.exception.ImageLoadException;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 通用加拦截器的方法
 * <p>
 */
public abstract class CommonDraweeLayer {
    private static final String TAG = "CommonDraweeLayout";

    /**
     * Shared input for every method here; it must be non-null before any call, since
     * createImageRequest dereferences it immediately.
     */
    protected Request request;

    public ImageRequest createImageRequest(@Nullable ImageDecodeOptions decodeOptions) {
        // A new builder each call, so every pipeline request reflects the request's fields as they
        // are at that moment.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(request.getUri());
        //---- 压缩
        if (request.getResizeOption() != null) {
            builder.setResizeOptions(ImageStubConverter.convertKKResizeOptions(request.getResizeOption()));
        }
        //---- 旋转
        if (request.getRotationOptions() != null) {
            builder.setRotationOptions(ImageStubConverter.convertKKRotationOptions(request.getRotationOptions()));
        }
        //---- 解码
        applyImageDecodeOptions(builder, request, decodeOptions);
        //---- 图片处理
        Postprocessor postprocessor = createPostprocessor();
        if (postprocessor != null) {
            builder.setPostprocessor(postprocessor);
        }
        //---- 请求数据来源级别
        if (request.requestLevel != null) {
            builder.setLowestPermittedRequestLevel(ImageStubConverter.convertKKRequestLevel(request.requestLevel));
        }
        //---- 请求优先级
        if (request.priority2 != null) {
            builder.setRequestPriority(ImageStubConverter.convertKKPriority(request.priority2));
        }
        // Progressive rendering and local thumbnail previews are turned on for every request,
        // whatever the request says.
        builder.setProgressiveRenderingEnabled(true);
        builder.setLocalThumbnailPreviewsEnabled(true);
        //----- 注册监听器
        builder.setRequestListener(RequestListenerAdapter.createRequestListener(request, request.getProcedureCallback()));
        return builder.build();
    }

    private void applyImageDecodeOptions(ImageRequestBuilder builder, Request request, @Nullable ImageDecodeOptions decodeOptions) {
        // Caller-supplied options take over completely: the request's own decode options and the
        // preview-frame flag are then ignored.
        if (decodeOptions != null) {
            builder.setImageDecodeOptions(decodeOptions);
            return;
        }
        //设置解码选项
        ImageDecodeOptionsBuilder imageDecodeOptionsBuilder = ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true);
        if (request.getDecodeOptions() != null) {
            imageDecodeOptionsBuilder.setCustomImageDecoder(new DefaultCustomDecoder(request.getDecodeOptions()));
        }
        // Wrapped in the comparable subclass so that two requests built with equivalent options
        // compare equal by field, including the custom decoder.
        builder.setImageDecodeOptions(new CustomComparableImageDecodeOptions(imageDecodeOptionsBuilder));
    }

    private static Map<String, String> sFrescoProducerName2KKName = new HashMap<>();

    static {
        //keys are fresco producer name, values are KKImage producer name
        sFrescoProducerName2KKName.put("NetworkFetchProducer", "fetchNetwork");
        sFrescoProducerName2KKName.put("DiskCacheProducer", "fetchDisk");
        sFrescoProducerName2KKName.put("DecodeProducer", "decode");
    }

    private Postprocessor createPostprocessor() {
        // Blur takes precedence: when both blurParam and postProcessor are set, only the blur
        // postprocessor is applied.
        if (request.blurParam != null) {
            return new ScalingBlurPostprocessor(request.blurParam.getIterations(), request.blurParam.getBlurRadius(), request.blurParam.getScaleRatio(), request.blurSaveCallback);
        } else if (request.postProcessor != null) {
            return ImageStubConverter.convertKKBasePostprocessor(request.postProcessor);
        }
        // Null means no postprocessor, and createImageRequest then leaves the builder untouched.
        return null;
    }

    /**
     * Equality over the decode flags, bitmap config and custom decoder; the decoder is compared
     * through ObjectUtils.isEqual, so two separately built options with equal decoders match.
     */
    private static class CustomComparableImageDecodeOptions extends ImageDecodeOptions {

        public CustomComparableImageDecodeOptions(ImageDecodeOptionsBuilder builder) {
            super(builder);
        }

        @Override
        public boolean equals(Object obj) {
            // Any ImageDecodeOptions may equal this one, not only this subclass, as long as the
            // listed fields agree.
            if (!(obj instanceof ImageDecodeOptions))
                return false;
            ImageDecodeOptions other = (ImageDecodeOptions) obj;
            return  decodeAllFrames == other.decodeAllFrames &&
                    decodePreviewFrame == other.decodePreviewFrame &&
                    useLastFrameForPreview == other.useLastFrameForPreview &&
                    forceStaticImage == other.forceStaticImage &&
                    bitmapConfig == other.bitmapConfig &&
                    ObjectUtils.isEqual(customImageDecoder, other.customImageDecoder);
        }
    }

    /**
     * Renders only frame 0 into a new ARGB_8888 bitmap sized to the animation, for example 200 by
     * 100 for a 200x100 GIF; returns null when no result or image is present.
     */
    private Bitmap animatedImageToBitmap(CloseableAnimatedImage closeableAnimatedImage) {
        AnimatedImageResult animatedImageResult = closeableAnimatedImage.getImageResult();
        if (animatedImageResult != null && animatedImageResult.getImage() != null) {
            int width = animatedImageResult.getImage().getWidth();
            int height = animatedImageResult.getImage().getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            animatedImageResult.getImage().getFrame(0).renderFrame(width, height, bitmap);
            return bitmap;
        }
        return null;
    }

    private Bitmap bitmapImageToBitmap(CloseableImage image) {
        CloseableBitmap closeableBitmap = (CloseableBitmap) image;
        return copyBitmap(closeableBitmap.getUnderlyingBitmap());
    }

    /**
     * Animated images become their first frame, and static ones become a copy; any other image
     * type yields null.
     */
    public Bitmap closeImageToBitmap(CloseableImage image) {
        if (image instanceof CloseableAnimatedImage) {
            return animatedImageToBitmap((CloseableAnimatedImage) image);
        } else if (image instanceof CloseableBitmap) {
            //静图
            return bitmapImageToBitmap(image);
        }
        return null;
    }

    /**
     * Copying lets the caller keep the bitmap after the pipeline reference is closed; a null or
     * recycled source gives null.
     */
    private Bitmap copyBitmap(Bitmap sourceBitmap) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return null;
        }
        Bitmap.Config config = sourceBitmap.getConfig();
        // getConfig can return null for some bitmaps, so ARGB_8888 is used to make the copy
        // possible; mutability of the source is kept.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return sourceBitmap.copy(config, sourceBitmap.isMutable());
    }

    /**
     * 预加载到内存和本地磁盘，不需要拿到bitmap对象
     */
    protected void prefetchToBitmap(Context context, final PreFetchBitmapCallback callback) {
        // Decode options are null here, so the request's own decode settings and the preview-frame
        // flag apply.
        ImageRequest imageRequest = createImageRequest(null);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        LogUtils.trace(TAG, "preFetchBitmap start Requset: " + imageRequest.toString());
        DataSource<Void> dataSource = imagePipeline.prefetchToBitmapCache(imageRequest, context);
        BaseDataSubscriber<Void> dataSubscriber = new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                // A result that is not yet finished is treated the same as a failure and routed to
                // onFailureImpl, which also closes the source.
                if (dataSource == null || dataSource.hasFailed() || !dataSource.isFinished()) {
                    LogUtils.trace(TAG, "preFetchBitmap fail1 Requset: " + imageRequest.toString() + imagePipeline.isInBitmapMemoryCache(imageRequest));
                    onFailureImpl(dataSource);
                    return;
                }
                LogUtils.trace(TAG, "preFetchBitmap success Requset: " + imageRequest.toString() + imagePipeline.isInBitmapMemoryCache(imageRequest));
                if (callback != null) {
                    // The callback receives the shared request itself, not the pipeline request.
                    callback.onPrefetchSuccess(request);
                                    }
                dataSource.close();
            }

            @Override
            protected void onFailureImpl(@Nullable DataSource<Void> dataSource) {
                LogUtils.trace(TAG, "preFetchBitmap fail2 Requset: " + imageRequest.toString() + imagePipeline.isInBitmapMemoryCache(imageRequest));
                if (callback != null) {
                    Throwable t = null;
                    if (dataSource != null) {
                        t = dataSource.getFailureCause();
                    }
                    // When the pipeline gives no cause, a generic ImageLoadException with code -1
                    // is reported so the callback never sees null.
                    t = (t != null) ? t : new ImageLoadException(-1, "");
                    callback.onPrefetchFailure(t);
                }
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        };
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // the callback must not assume the UI thread.
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());

    }

    /**
     * 预加载到本地磁盘，不需要拿到bitmap对象
     */
    protected void fetchDisk(final FetchDiskCallback callback) {
        ImageRequest imageRequest = createImageRequest(null);
        // Passing null as the caller context leaves the prefetch without a caller context.
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
        BaseDataSubscriber<Void> dataSubscriber = new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                // As in prefetchToBitmap, an unfinished or failed result is reported as failure.
                if (dataSource == null || dataSource.hasFailed() || !dataSource.isFinished()) {
                    onFailureImpl(dataSource);
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                dataSource.close();
            }

            @Override
            protected void onFailureImpl(@Nullable DataSource<Void> dataSource) {
                if (callback != null) {
                    Throwable t = null;
                    if (dataSource != null) {
                        t = dataSource.getFailureCause();
                    }
                    t = (t != null) ? t : new ImageLoadException(-1, "");
                    callback.onFailure(t);
                }
            }
        };
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());

    }

    protected Bitmap fetchBitmapFromMemoryCache() {
        // The key is built from the same request as a load would use, so a hit means exactly this
        // request's decoded image is cached.
        BitmapMemoryCacheKey key = ImageLoadManager.getInstance().getBitmapMeoryCacheKey(createImageRequest(null), null);
        CloseableReference<CloseableImage> closeableImageCloseableReference = Fresco.getImagePipeline().getBitmapMemoryCache().get(key);
        if (closeableImageCloseableReference != null && closeableImageCloseableReference.isValid()) {
            try {
                CloseableImage closeableImage = closeableImageCloseableReference.get();
                // Only static bitmaps are returned; an animated image in the cache yields null.
                if (!(closeableImage instanceof CloseableStaticBitmap)) {
                    return null;
                }
                CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableImage;
                Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                // The copy is made before the finally block closes the cache reference, so the
                // returned bitmap stays valid afterwards.
                return copyBitmap(bitmap);
            } finally {
                closeableImageCloseableReference.close();
            }
        }
        return null;
    }

    protected boolean isInMemory() {
        BitmapMemoryCacheKey key = ImageLoadManager.getInstance().getBitmapMeoryCacheKey(createImageRequest(null), null);
        CloseableReference<CloseableImage> closeableImageCloseableReference = Fresco.getImagePipeline().getBitmapMemoryCache().get(key);
        // Only reads presence; the reference is released straight away and never handed out.
        boolean inMemory = closeableImageCloseableReference != null && closeableImageCloseableReference.isValid();
        if (closeableImageCloseableReference != null) {
            closeableImageCloseableReference.close();
        }
        return inMemory;
    }

    /**
     * 获取解码后的bitmap
     */
    protected void fetchDecode(final FetchBitmapCallback callback) {
        final ImageRequest imageRequest = createImageRequest(null);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Decoded images are fetched through the full pipeline, so cache misses go to disk or
        // network.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
        BaseDataSubscriber<CloseableReference<CloseableImage>> dataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                CloseableReference<CloseableImage> imageReference = null;
                try {
                    // With no callback there is nothing to deliver, but the finally block still
                    // closes a finished source.
                    if (callback == null) {
                        return;
                    }
                    boolean isFinished = dataSource.isFinished();
                    // Intermediate progressive results are skipped; only the final result is
                    // delivered.
                    if (!isFinished) {
                        return;
                    }
                    imageReference = dataSource.getResult();
                    if (imageReference == null) {
                        if (isFinished || dataSource.hasFailed()) {
                            //fail
                            ImageLoadException exception = new ImageLoadException(-1, "");
                            callback.onFailure(exception);
                        }
                        return;
                    }
                    LogUtils.trace(TAG, "fetchDecode success Requset: " + imageRequest.toString());
                    // The callback runs before the finally block closes the reference, so the
                    // bitmap it gets is a copy or a newly rendered frame, never the pipeline's own
                    // bitmap.
                    CloseableImage closeImage = imageReference.get();
                    if (closeImage instanceof CloseableAnimatedImage) {
                        Bitmap bitmap = animatedImageToBitmap((CloseableAnimatedImage) closeImage);
                        callback.onSuccess(bitmap);
                    } else if (closeImage instanceof CloseableBitmap) {
                        CloseableBitmap closeableBitmap = (CloseableBitmap) closeImage;
                        Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                        callback.onSuccess(copyBitmap(bitmap));
                    }
                } finally {
                    if (imageReference != null) {
                        imageReference.close();
                    }
                    // The source is closed only once finished, so it stays open while intermediate
                    // results arrive.
                    if (dataSource != null && dataSource.isFinished()) {
                        dataSource.close();
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                try {
                    if (callback != null) {
                        // The failure cause may be null when the pipeline gives none.
                        callback.onFailure((dataSource != null) ? dataSource.getFailureCause() : null);
                    }
                } finally {
                    if (dataSource != null) {
                        dataSource.close();
                    }
                }
            }
        };
        // Callbacks of the UI callback type are delivered on the UI executor; every other callback
        // runs on the non-UI executor.
        dataSource.subscribe(dataSubscriber, (callback instanceof FetchBitmapUiCallback) ? CallbackExecutors.uiExecutor : CallbackExecutors.nonUiExecutor);
    }

    void updateDraweeViewHierarchy(Context context, KKDraweeHierarchy hierarchy) {
        if (hierarchy == null) {
            return;
        }
        // With blur enabled no placeholder is set at all; failure image, rounding, progress image
        // and fade below still apply.
        if (!request.blurEnabled) {

            // A value of 0 from getPriority() selects the default placeholder; any other value is
            // used as a drawable resource id.
            if (request.getPriority() == 0) {
                //设置占位图
                autoPlaceHolder(context, hierarchy);
            } else {
                // The shared drawable cache is checked first, and the drawable is loaded through
                // ContextCompat only on a miss.
                Drawable placeholderDrawable = KKImageRequestBuilder.Companion.getDrawableCache().get(request.getPriority());
                if (placeholderDrawable == null) {

                    placeholderDrawable = ContextCompat.getDrawable(context, request.getPriority());

                }
                // A null scaleType2 leaves the hierarchy's default scale type in place.
                if (request.scaleType2 == null) {
                    hierarchy.setPlaceholderImage(placeholderDrawable);
                } else {
                    hierarchy.setPlaceholderImage(placeholderDrawable, request.scaleType2);
                }
            }
        }

        // A non-zero getTimeout() value is passed as the failure image resource; 0 leaves the
        // failure image unset.
        if (request.getTimeout() != 0) {
            if (request.scaleType2 == null) {
                hierarchy.setFailureImage(request.getTimeout());
            } else {
                hierarchy.setFailureImage(request.getTimeout(), request.scaleType2);
            }
        }
        if (request.getRoundingParam() != null) {
            hierarchy.setRoundingParams(request.getRoundingParam());
        }

        if (request.placeholder != null) {
            hierarchy.setProgressBarImage(request.placeholder);
        }

        // Only a positive getSampleSize() value becomes the fade duration; 0 or negative keeps the
        // hierarchy's default.
        if (request.getSampleSize() > 0) {
            hierarchy.setFadeDuration(request.getSampleSize());
        }
    }

    /**
     * 自动设置加载占位图
     */
    private void autoPlaceHolder(Context context, KKDraweeHierarchy hierarchy) {
        // Quietly does nothing when there is no context or no underlying generic hierarchy.
        if (context == null) {
            return;
        }
        if (hierarchy == null || hierarchy.getGenericDraweeHierarchy() == null) {
            return;
        }
        // Set on the underlying generic hierarchy directly, so no scale type from the request is
        // applied.
        hierarchy.getGenericDraweeHierarchy().setPlaceholderImage(KKImageRequestBuilder.getDefaultPlaceholder());
    }

    /**
     * 判断图片是否存在内存缓存中
     */
    public boolean hasMemoryCache() {
        ImageRequest imageRequest = createImageRequest(null);
        // Looks only in the bitmap memory cache, never on disk or network.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchImageFromBitmapCache(imageRequest, Global.getContext());
        // The answer is handed back through fetchTask, which the subscriber fills on the thread
        // pool; every outcome sets it, either true or false.
        final FutureTaskCompat<Boolean> fetchTask = new FutureTaskCompat<>();
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Any non-null result counts as cached; the reference is closed once checked.
                CloseableReference<CloseableImage> result = dataSource.getResult();
                if (result == null) {
                    fetchTask.set(false);
                } else {
                    fetchTask.set(true);
                    CloseableReference.closeSafely(result);
                }
            }

            @Override
            protected void onFailureImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                fetchTask.set(false);
            }
        }, AsyncTask.THREAD_POOL_EXECUTOR);
        return fetchTask.get();
    }

}
