/*
 * Loads images into KKSimpleDraweeView through Fresco's image pipeline, following the Request held
 * in the inherited request field, and reports progress to callbacks and trackers. loadImage sets
 * up the view's hierarchy. It then either draws a numeric "res" resource directly or builds a
 * pipeline controller. That controller's listener, from getControllerListener, drives the load
 * callback, the request's procedure callback, corner tags and view resizing. Two static sampling
 * flags, fixed once per class load, decide whether loads are wrapped with ImageLoadTracker and
 * whether a ViewImageNotMatchMonitor reports size mismatches.
 */
package com.cyvetec.fresco.proxy;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.stub.ImageStubFactory;
import com.cyvetec.fresco.view.AppCompatDraweeView;
import com.cyvetec.fresco.view.CompatSimpleDraweeView;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.ui.UIContext;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ObjectUtils;
import com.cyvetec.library.base.utils.ViewUtil;
import com.cyvetec.library.image.callback.FetchBitmapCallback;
import com.cyvetec.library.image.callback.FetchDiskCallback;
import com.cyvetec.library.image.callback.FetchSizeCallback;
import com.cyvetec.library.image.callback.KKImageLoadCallback;
import com.cyvetec.library.image.callback.PreFetchBitmapCallback;
import com.cyvetec.library.image.exception.ImageLoadException;
import com.cyvetec.library.image.fresco.R;
import com.cyvetec.library.image.preload.ImageLoadProcedureCallback;
import com.cyvetec.library.image.preload.ImageLoadProcedureCallbackAdapter;
import com.cyvetec.library.image.request.Request;
import com.cyvetec.library.image.request.param.ImageCornerTagType;
import com.cyvetec.library.image.track.ImageShowTracker;
import com.cyvetec.library.image.track.ImageViewNotMatchModel;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.api.TrackerApi;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The request arrives through the constructor into the request field inherited from
 * CommonDraweeLayer; the fetch overrides below only add sampled tracking before deferring to that
 * base class.
 */
public class SimpleDraweeProxy extends CommonDraweeLayer implements DraweeViewProxy<KKSimpleDraweeView> {

    public SimpleDraweeProxy(Request request) {
        this.request = request;
    }

    private final static String TAG = SimpleDraweeProxy.class.getSimpleName();

    /**
     * 图片加载结果按1%采样上报
     */
    private static final int IMAGE_LOAD_RESULT_TRACK_PERCENT = 1;
    /**
     * Decided once in the static block and shared by every instance; when true, each load wraps
     * the request's procedure callback so ImageLoadTracker also receives its events.
     */
    private static boolean needTrackImageLoadResult;

    private static final int IMAGE_VIEW_NOT_MATCH_TRACK_PERCENT = 1;
    /**
     * Shared flag; when true, each controller listener starts a ViewImageNotMatchMonitor after the
     * final image is set and stops it on release.
     */
    private static boolean needTrackImageViewNotMatch;

    /**
     * Scheme of URIs whose path holds a numeric drawable resource id; loadResourceImage handles
     * these without the pipeline.
     */
    private static final String RES_IMAGE_SCHEME = "res";

    static {
        // percent is the clock's milliseconds modulo 100, so 0 to 99; with both percentages at 1
        // only the value 0 passes, roughly one class load in a hundred. Both flags read the same
        // value, so they turn on together, and logging builds always enable both.
        long percent = System.currentTimeMillis() % 100;
        needTrackImageLoadResult = percent < IMAGE_LOAD_RESULT_TRACK_PERCENT || LogUtils.isEnabled;
        needTrackImageViewNotMatch = percent < IMAGE_VIEW_NOT_MATCH_TRACK_PERCENT || LogUtils.isEnabled;
    }


    /**
     * 加载一张图片
     *
     * @param simpleDraweeView 展示图片控件
     */
    @Override
    public void loadImage(KKSimpleDraweeView simpleDraweeView) {

        // Without a request or a view nothing is configured, not even the retry proxy.
        if (request == null || simpleDraweeView == null) {
            return;
        }

        simpleDraweeView.setRetryLoadParam(request.getRetryLoadParam());
        simpleDraweeView.setEnableRetryBtn(request.isForceReload());
        // Lets the view rerun this same load, for example from its retry button, by calling back
        // into loadImage with the view cast to KKSimpleDraweeView; each rerun applies the whole
        // setup below again.
        simpleDraweeView.setImageLoadProxy(new Function1<CompatSimpleDraweeView, Unit>() {
            @Override
            public Unit invoke(CompatSimpleDraweeView compatSimpleDraweeView) {
                loadImage((KKSimpleDraweeView) compatSimpleDraweeView);
                return null;
            }
        });
        aspectRatio(simpleDraweeView);

        // 初始化DraweeHierarchy
        updateDraweeViewHierarchy(simpleDraweeView.getContext(), simpleDraweeView.getHierarchy());
        // The hierarchy is configured before this check, so a request with no URI still gets its
        // placeholder and styling but starts no load.
        if (null == request.getUri()) {
            return;
        }
        if (request.getScaleType() != null) {
            simpleDraweeView.getHierarchy().setActualImageScaleType(request.getScaleType());
        }

        simpleDraweeView.getHierarchy().setFadeDuration(request.getSampleSize());

        if (request.getPriority() != 0) {
            simpleDraweeView.getHierarchy().setPlaceholderImage(request.getPriority(), request.scaleType2);
        }

        // A "res" URI skips Fresco; clearing the controller first keeps an earlier pipeline load
        // from replacing the drawable that loadResourceImage sets.
        if (RES_IMAGE_SCHEME.equals(request.getUri().getScheme())) {
            simpleDraweeView.setController(null);
            loadResourceImage(request, simpleDraweeView, request.getUri());
        } else {
            // Each call wraps whatever callback the request already holds, so a rerun through the
            // retry proxy adds another adapter layer around the previous one.
            if (needTrackImageLoadResult) {
                request.setProcedureCallback(new ImageLoadProcedureCallbackAdapter(request.getProcedureCallback(), ImageLoadTracker.INSTANCE));
            }
            simpleDraweeView.setController(ImageStubFactory.<DraweeController>createPipelineDraweeControllerBuilder((createDraweeController(simpleDraweeView, request.loadCallback))));

            // ImageShowTracker is told the request has started; the controller's listener later
            // reports how the load ended.
            ImageShowTracker.INSTANCE.onRequestStart(request);
            simpleDraweeView.setController(ImageStubFactory.<DraweeController>createPipelineDraweeControllerBuilder((createDraweeController(simpleDraweeView, request.loadCallback))));
        }
        // The logged request is built fresh by createImageRequest(null); it is a separate object
        // from the one handed to the controller.
        LogUtils.trace(TAG, "loadImage Requset: " + createImageRequest(null));
    }

    @Override
    protected void prefetchToBitmap(final Context context, PreFetchBitmapCallback callback) {
        // Same sampled wrapping as in loadImage, applied before the base class starts the fetch so
        // the tracker sees its start.
        if (needTrackImageLoadResult) {
            request.setProcedureCallback(new ImageLoadProcedureCallbackAdapter(request.getProcedureCallback(), ImageLoadTracker.INSTANCE));
        }
        super.prefetchToBitmap(context, callback);
    }

    @Override
    public void fetchDecode(FetchBitmapCallback callback) {
        if (needTrackImageLoadResult) {
            request.setProcedureCallback(new ImageLoadProcedureCallbackAdapter(request.getProcedureCallback(), ImageLoadTracker.INSTANCE));
        }
        super.fetchDecode(callback);
    }

    @Override
    public void fetchDisk(FetchDiskCallback callback) {
        if (needTrackImageLoadResult) {
            request.setProcedureCallback(new ImageLoadProcedureCallbackAdapter(request.getProcedureCallback(), ImageLoadTracker.INSTANCE));
        }
        super.fetchDisk(callback);
    }

    /**
     * 获取Image尺寸
     *
     * @param callback 获取对对应Image的宽高回调
     */
    public void fetchDimen(final FetchSizeCallback callback) {
        // Guards the caller's callback so at most one of onSuccess or onFailure reaches it, even
        // if the data source reports twice; synchronized keeps the check and the set together when
        // results arrive on different threads.
        final FetchSizeCallback nonRepeatableCallback = new FetchSizeCallback() {
            private boolean isNotified = false;

            @Override
            public synchronized void onSuccess(int width, int height) {
                if (isNotified) {
                    return;
                }
                isNotified = true;
                callback.onSuccess(width, height);
            }

            @Override
            public synchronized void onFailure(Throwable throwable) {
                if (isNotified) {
                    return;
                }
                isNotified = true;
                callback.onFailure(throwable);
            }
        };
        ImageRequest imageRequest = createImageRequest(null);
        // Fetches encoded bytes only, without decoding, since the header is enough for the
        // dimensions; CallerThreadExecutor runs the subscriber on whichever thread delivers the
        // result.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                Fresco.getImagePipeline().fetchEncodedImage(imageRequest, CallerThreadExecutor.getInstance());
        dataSource
                .subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        CloseableReference<PooledByteBuffer> image = dataSource != null ? dataSource.getResult() : null;
                        if (image != null) {
                            // parseMetaData reads width and height from the encoded header; the
                            // finally block closes both the EncodedImage and the byte reference
                            // even if parsing or the callback throws.
                            EncodedImage encodedImage = new EncodedImage(image);
                            try {
                                encodedImage.parseMetaData();
                                nonRepeatableCallback.onSuccess(encodedImage.getWidth(), encodedImage.getHeight());
                            } finally {
                                EncodedImage.closeSafely(encodedImage);
                                CloseableReference.closeSafely(image);
                            }
                        } else {
                            // A finished data source with a null result is reported as a failure
                            // rather than as a zero size.
                            nonRepeatableCallback.onFailure(new ImageLoadException(-3, "no result"));
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        nonRepeatableCallback.onFailure(
                                new ImageLoadException(
                                        -1,
                                        "",
                                        dataSource.getFailureCause()));
                    }
                }, CallerThreadExecutor.getInstance());
    }

    private void aspectRatio(KKSimpleDraweeView simpleDraweeView) {
        // Only positive ratios are applied; zero or a negative value leaves the view's current
        // ratio in place.
        if (request.aspectRatio > 0) {
            simpleDraweeView.setAspectRatio(request.aspectRatio);
        }
    }

    /**
     * The listener from getControllerListener passes through the view's builderControllerListener;
     * an optional fallback URI is loaded as the low-resolution image shown until the main request
     * finishes; the view's existing controller is handed over so Fresco can reuse it.
     */
    private DraweeController createDraweeController(final KKSimpleDraweeView simpleDraweeView,
                                                    final KKImageLoadCallback loadCallback) {
        PipelineDraweeControllerBuilder builder;

        builder = Fresco.newDraweeControllerBuilder();
        // 第一步：添加监听控制器
        builder.setControllerListener(simpleDraweeView.builderControllerListener(getControllerListener(simpleDraweeView, loadCallback)));

        // 第二步：设置加载图片请求
        if (request.getFallbackUri() != null) {
            builder.setLowResImageRequest(ImageRequest.fromUri(request.getFallbackUri()));
        }
        builder.setImageRequest(createImageRequest(null));

        // 第三步：设置老的Controller
        builder.setOldController(simpleDraweeView.getController().getController());
        return builder.build();
    }

    private String getRequestPageByView(View view) {
        StringBuilder builder = new StringBuilder();
        List<? extends UIContext> contexts = ViewUtil.collectContexts(view);
        for (UIContext context : contexts) {
            ModelTrack modelTrack = context.getClass().getAnnotation(ModelTrack.class);
            if (modelTrack != null) {
                if (builder.length() > 0) {
                    builder.append("_");
                }
                builder.append(ARouter.getInstance().navigation(TrackerApi.class).getPageTrackerName(modelTrack.modelName()));
            }
        }
        return builder.toString();
    }

    /**
     * 获取图片加载状态监听回调
     */
    private BaseControllerListener<ImageInfo> getControllerListener(final KKSimpleDraweeView simpleDraweeView,
                                                                    final KKImageLoadCallback loadCallback) {
        // A new listener, with its own monitor, is made for each controller build and each
        // resource load, so the monitor's once-only reporting applies per listener.
        return new BaseControllerListener<ImageInfo>() {
            private ViewImageNotMatchMonitor viewImageNotMatchMonitor = new ViewImageNotMatchMonitor();

            @Override
            public void onFinalImageSet(String id,
                                        ImageInfo imageInfo,
                                        Animatable animatable) {
                AnimationBackend animationBackend = null;

                // Only AnimatedDrawable2 exposes an animation backend; static images and other
                // animatables pass no animation information to the load callback.
                if (animatable instanceof AnimatedDrawable2) {
                    animationBackend = ((AnimatedDrawable2) animatable).getAnimationBackend();
                }
                // Done first so the source name and retry count are filled in before any report
                // below reads the request.
                updateRequestIfNeeded(request, simpleDraweeView);
                if (needTrackImageViewNotMatch && imageInfo != null) {
                    viewImageNotMatchMonitor.startMonitor(simpleDraweeView, request, imageInfo.getWidth(), imageInfo.getHeight());
                }
                // Progressive requests resize wrap_content views to the decoded image's pixel size
                // once it is known.
                if (request.isProgressive() && imageInfo != null) {
                    updateViewSize(simpleDraweeView, imageInfo.getWidth(), imageInfo.getHeight());
                }

                // An auto-rotating request with no tag of its own is tagged LONG_PIC when
                // FrescoImageHelper.isLongImage accepts the reported dimensions; the tag then
                // stays on the request.
                if (request.isAutoRotate() && request.getCornerTagType() == null && imageInfo != null
                        && FrescoImageHelper.isLongImage(imageInfo.getHeight(), imageInfo.getWidth(), request.blurRadius2)) {
                    request.setCornerTagType(ImageCornerTagType.LONG_PIC);
                }
                // 清除背景色
                if (simpleDraweeView != null && simpleDraweeView.getHierarchy() != null) {
                    simpleDraweeView.getHierarchy().setBackgroundImage(null);
                }
                // Runs after the possible LONG_PIC assignment above, so a long image gets its
                // overlay in this same callback.
                setCornerTag(simpleDraweeView);
                if (loadCallback != null) {
                    loadCallback.onImageSet(false, imageInfo == null ? null : ImageStubFactory.createImageInfo(imageInfo),
                            animationBackend != null ? ImageStubFactory.createAnimationInformation(animationBackend) : null);
                }
                request.getProcedureCallback().onLoadSuccess(request);
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);

                // Detaching on release keeps measurements of a reused view from being compared
                // with a bitmap it no longer shows.
                if (needTrackImageViewNotMatch) {
                    viewImageNotMatchMonitor.stopMonitor();
                }
                if (loadCallback != null) {
                    loadCallback.onRelease();
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                updateRequestIfNeeded(request, simpleDraweeView);
                if (loadCallback != null) {
                    loadCallback.onFailure(throwable);
                }
                request.getProcedureCallback().onLoadFail(request, throwable);
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                if (loadCallback != null) {
                    loadCallback.onStart(false);
                }
                // If the view is attached at submit time, the source name and retry count are
                // settled here, before the procedure callback hears that the load started.
                updateRequestIfNeeded(request, simpleDraweeView);
                request.getProcedureCallback().onLoadStart(request);
            }
        };
    }

    /**
     * 上报图片加载结果时，如果原始Request没有sourceName，就使用SimpleDraweeView所在Activity/Fragment
     * 所在的页面
     *
     * @param request
     * @param simpleDraweeView
     */
    private void updateRequestIfNeeded(final Request request, final KKSimpleDraweeView simpleDraweeView) {
        // Detached views are skipped, which leaves the source name and retry count to a later
        // callback made while the view is attached.
        if (!ViewUtil.isViewAttached(simpleDraweeView)) {
            return;
        }
        if (TextUtils.isEmpty(request.getSourceName())) {
            request.setSourceName(getRequestPageByView(simpleDraweeView));
        }
        //如果没有设置Retry次数，则根据View当前状态选择Retry次数，view可见1次，不可见2次
        if (request.getRetryCount() == 0) {
            request.setRetryCount(isFromVisiblePage(simpleDraweeView) ? 1 : 2);
        }
    }

    /**
     * True only if the view has at least one UI context and each one reports itself visible; an
     * empty list counts as not visible, which gives the request the higher retry count of 2.
     */
    private boolean isFromVisiblePage(View view) {
        final List<? extends UIContext> contextList = ViewUtil.collectContexts(view);

        if (contextList.isEmpty()) {
            return false;
        }

        for (int i = contextList.size() - 1; i >= 0; i--) {
            if (!contextList.get(i).isContextVisible()) {
                return false;
            }
        }
        return true;
    }

    private void setCornerTag(KKSimpleDraweeView simpleDraweeView) {
        if (simpleDraweeView == null) {
            return;
        }

        // With no tag, any overlay left from an earlier load of the same view is cleared.
        if (request.getCornerTagType() == null) {
            clearCornerTag(simpleDraweeView);
            return;
        }

        Drawable drawable = null;
        // Only LONG_PIC maps to a drawable; any other tag leaves drawable null, and setting a null
        // overlay clears it.
        switch (request.getCornerTagType()) {
            case LONG_PIC:
                drawable = simpleDraweeView.getContext().getResources().getDrawable(R.drawable.ic_fresco_tag_long);
                break;
        }
        simpleDraweeView.getHierarchy().setOverlayImage(drawable);
    }

    private void clearCornerTag(KKSimpleDraweeView simpleDraweeView) {
        if (simpleDraweeView == null) {
            return;
        }

        if (simpleDraweeView.getHierarchy() != null) {
            simpleDraweeView.getHierarchy().setOverlayImage(null);
        }
    }

    /**
     * 宽高都为wrap_content时设置为图片大小，只有一边为wrap_content时按图片宽高比设置
     *
     * @param simpleDraweeView
     * @param width
     * @param height
     */
    private void updateViewSize(KKSimpleDraweeView simpleDraweeView, int width, int height) {
        if (simpleDraweeView == null) {
            return;
        }
        // Zero or negative image sizes are ignored. If both sides are wrap_content, the view takes
        // the image's pixel size. If only one side is, the aspect ratio is set instead, so a
        // 400x200 image gives 2.0 and the wrapped side follows the fixed one. Otherwise the layout
        // is left alone.
        if (height > 0 && width > 0) {
            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.width = width;
                layoutParams.height = height;
                simpleDraweeView.setLayoutParams(layoutParams);
            } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    || layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                float aspectRatio = (width / (float) height);
                simpleDraweeView.setAspectRatio(aspectRatio);
            }
        }
    }

    private void loadResourceImage(Request request, KKSimpleDraweeView simpleDraweeView, Uri uri) {
        String pathSegment = uri.getPath();
        if (TextUtils.isEmpty(pathSegment)) {
            return;
        }

        pathSegment = pathSegment.substring(1);
        int resImageId = ObjectUtils.parseIntOrDefault(pathSegment, -1);
        if (resImageId == -1) {
            return;
        }

        final Drawable drawable = Global.getContext().getDrawable(resImageId);
        // Sets the drawable at full progress at once, bypassing the pipeline and any controller.
        simpleDraweeView.getHierarchy().setImage(drawable, 1f, true);
        ImageLoadProcedureCallback procedureCallback = request.getProcedureCallback();
        if (procedureCallback != null) {
            procedureCallback.onLoadSuccess(request);
        }

        // A synthetic ImageInfo built from the drawable's intrinsic size and reported as full
        // quality, so the shared listener logic treats this like a pipeline result.
        ImageInfo imageInfo = new ImageInfo() {
            @Override
            public int getWidth() {
                return drawable.getIntrinsicWidth();
            }

            @Override
            public int getHeight() {
                return drawable.getIntrinsicHeight();
            }

            @Override
            public QualityInfo getQualityInfo() {
                return new QualityInfo() {
                    @Override
                    public int getQuality() {
                        return 100;
                    }

                    @Override
                    public boolean isOfFullQuality() {
                        return true;
                    }

                    @Override
                    public boolean isOfGoodEnoughQuality() {
                        return true;
                    }
                };
            }

            @Override
            public Map<String, Object> getExtras() {
                return null;
            }
        };
        // Runs the same final-image path a pipeline load would, through a new listener: corner
        // tag, view sizing, the load callback and the sampled mismatch monitor, with no animation
        // information since the animatable is null.
        getControllerListener(simpleDraweeView, request.loadCallback).onFinalImageSet("", imageInfo, null);
    }

    /**
     * 控件尺寸与图片尺寸不匹配自动上报
     */
    private static class ViewImageNotMatchMonitor implements AppCompatDraweeView.OnMeasureListener {
        /**
         * 尺寸差值阈值与可监控View的最小宽高
         */
        private final int MIN_TRACKABLE_DELTA = 100;
        private final int MIN_TRACKABLE_VIEW_WIDTH = 200;
        private final int MIN_TRACKABLE_VIEW_HEIGHT = 200;

        private AppCompatDraweeView monitorView;
        private Request request;
        private int bitmapWidth;
        private int bitmapHeight;
        /**
         * Never reset, so after one report the monitor stays silent even if startMonitor is called
         * again with new sizes.
         */
        private boolean isTracked;

        private ViewImageNotMatchMonitor() {
        }

        /**
         * Registration comes last, so onMeasured always sees the view, request and bitmap sizes
         * already stored.
         */
        void startMonitor(AppCompatDraweeView view, Request request, int bitmapWidth, int bitmapHeight) {
            monitorView = view;
            this.request = request;
            this.bitmapWidth = bitmapWidth;
            this.bitmapHeight = bitmapHeight;
            monitorView.registerOnMeasureListener(this);
        }

        void stopMonitor() {
            if (monitorView != null) {
                monitorView.unregisterOnMeasureListener(this);
            }
        }

        @Override
        public void onMeasured(AppCompatDraweeView view) {
            // Ignores measurements from any view other than the one last passed to startMonitor,
            // and everything after the first report.
            if (monitorView != view || isTracked) {
                return;
            }
            // Views smaller than 200 px on either side are never reported.
            if (view.getMeasuredWidth() < MIN_TRACKABLE_VIEW_WIDTH || view.getMeasuredHeight() < MIN_TRACKABLE_VIEW_HEIGHT) {
                return;
            }
            // Signed deltas, positive when the image is larger than the view. An 800x600 image in
            // a 640x600 view gives widthDelta 160, which exceeds 100 and triggers a report; a
            // 700x600 image in the same view gives 60 and 0, so nothing is sent.
            int widthDelta = bitmapWidth - view.getMeasuredWidth();
            int heightDelta = bitmapHeight - view.getMeasuredHeight();
            if (Math.abs(widthDelta) > MIN_TRACKABLE_DELTA || Math.abs(heightDelta) > MIN_TRACKABLE_DELTA) {
                //从每个View的角度看，View只上报一次
                isTracked = true;
                ImageViewNotMatchModel imageViewNotMatchModel = new ImageViewNotMatchModel();
                imageViewNotMatchModel.setBizType(request.getRequestKey());
                imageViewNotMatchModel.setRequestPage(request.getSourceName());
                imageViewNotMatchModel.setVisitUrlPath(request.getUri().toString());
                imageViewNotMatchModel.setViewWidth(view.getMeasuredWidth());
                imageViewNotMatchModel.setViewHeight(view.getMeasuredHeight());
                imageViewNotMatchModel.setImageWidth(bitmapWidth);
                imageViewNotMatchModel.setImageHeight(bitmapHeight);
                imageViewNotMatchModel.setWidthDelta(widthDelta);
                imageViewNotMatchModel.setHeightDelta(heightDelta);
                imageViewNotMatchModel.track();
            }
        }
    }
}
