package com.cyvetec.fresco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.cyvetec.fresco.retry.ImageRetryLoadDrawer;
import com.cyvetec.fresco.stub.ImageStubFactory;
import com.cyvetec.fresco.stub.KKDraweeHierarchy;
import com.cyvetec.fresco.stub.KKPipelineDraweeControllerBuilderWrapper;
import com.cyvetec.library.image.request.param.RetryLoadParam;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.UriUtil;
import com.cyvetec.fresco.retry.RetryControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 项目里所有图片控件的基类（对应 Fresco 的 SimpleDraweeView）：controller 以
 * [KKPipelineDraweeControllerBuilderWrapper] 收发，加载失败时可画出重试提示并点击重新加载。
 */
public class CompatSimpleDraweeView extends AppCompatGenericDraweeView {

    /**
     * Static and shared by every instance. While null, setImageURI falls back to the plain
     * ImageView path without a controller.
     */
    private static Supplier<? extends AbstractDraweeControllerBuilder> sDraweeControllerBuilderSupplier;

    /** Fresco 初始化后调用一次，之后 [setImageURI] 才能建 controller。 */
    public static void initialize(Supplier<? extends AbstractDraweeControllerBuilder> draweeControllerBuilderSupplier) {
        sDraweeControllerBuilderSupplier = draweeControllerBuilderSupplier;
    }

    private ImageRetryLoadDrawer mRetryDrawer;
    private Uri mCurrentUri;
    private Uri mControllerUri;

    public CompatSimpleDraweeView(Context context, KKDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public CompatSimpleDraweeView(Context context) {
        super(context);
    }

    public CompatSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ImageRetryLoadDrawer getRetryDrawer() {
        // Created lazily. The getters below return defaults without creating it.
        if (mRetryDrawer == null) {
            mRetryDrawer = new ImageRetryLoadDrawer(this);
        }
        return mRetryDrawer;
    }

    public void setController(@Nullable KKPipelineDraweeControllerBuilderWrapper controller) {
        if (controller == null) {
            // Clearing the controller also clears the uri that isSameUri compares against.
            mControllerUri = null;
            setDraweeController(null);
            return;
        }
        mControllerUri = controller.getImageUri();
        setDraweeController(controller.build());
    }

    /**
     * 包着当前 controller（可能为空）的对象，用来取动画或作为新 controller 的旧 controller
     */
    public KKPipelineDraweeControllerBuilderWrapper getController() {
        return ImageStubFactory.createPipelineDraweeControllerBuilder(getDraweeController());
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    public void setImageURI(@Nullable String uriString) {
        // A null string gives a null uri rather than being parsed.
        setImageURI(uriString != null ? Uri.parse(uriString) : null, null);
    }

    /**
     * Shows a drawable resource through the same controller path as a uri ("res:///id").
     */
    public void setActualImageResource(int resourceId) {
        setActualImageResource(resourceId, null);
    }

    public void setActualImageResource(int resourceId, @Nullable Object callerContext) {
        setImageURI(UriUtil.getUriForResourceId(resourceId), callerContext);
    }

    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        if (sDraweeControllerBuilderSupplier == null) {
            // The override in AppCompatDraweeView clears the controller and shows the uri
            // directly.
            super.setImageURI(uri);
            return;
        }
        DraweeController controller = sDraweeControllerBuilderSupplier.get()
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getDraweeController())
                .build();
        // Recorded so that isSameUri can compare against the uri this controller loads.
        mControllerUri = uri;
        setDraweeController(controller);
    }

    public void setRetryLoadParam(@Nullable RetryLoadParam retryLoadParam) {
        getRetryDrawer().setRetryLoadParam(retryLoadParam);
    }

    @Nullable
    public RetryLoadParam getRetryLoadParam() {
        // Returns null without creating the retry drawer.
        return mRetryDrawer == null ? null : mRetryDrawer.getRetryLoadParam();
    }

    /** 打开后，加载失败时画出重试提示，点击重新走 [setImageLoadProxy] 给的加载。 */
    public void setEnableRetryBtn(boolean enable) {
        getRetryDrawer().setEnableRetryLoad(enable);
    }

    public boolean isEnableRetryBtn() {
        return mRetryDrawer != null && mRetryDrawer.getEnableRetryLoad();
    }

    /**
     * 给 controller 用的监听：先回调 [origin]，再让重试绘制跟随加载状态
     */
    public ControllerListener<ImageInfo> builderControllerListener(@Nullable ControllerListener<ImageInfo> origin) {
        return new RetryControllerListener(getRetryDrawer(), origin);
    }

    public void setImageLoadProxy(@Nullable Function1<CompatSimpleDraweeView, Unit> loadProxy) {
        getRetryDrawer().setLoadProxy(loadProxy);
    }

    @Nullable
    public Function1<CompatSimpleDraweeView, Unit> getImageLoadProxy() {
        return mRetryDrawer == null ? null : mRetryDrawer.getLoadProxy();
    }

    public void setCurrentUri(Uri uri) {
        mCurrentUri = uri;
    }

    @Nullable
    public Uri getCurrentUri() {
        return mCurrentUri;
    }

    /** 当前 controller 加载的正是 [setCurrentUri] 记下的地址 */
    public boolean isSameUri() {
        // False whenever no current uri has been set, even if both uris are null.
        return mCurrentUri != null && mCurrentUri.equals(mControllerUri);
    }

    /**
     * 复用的控件可能还没挂到窗口上，先让 Drawee 进入 attach 状态，随后的请求立即开始加载和播放。
     */
    public void radicalAttach() {
        attachHolder();
    }

    /** 动图圆角，按 左上、右上、右下、左下 排列，每角两个值；null 表示不裁剪 */
    private float[] mGifRadii;
    private final Path mGifClipPath = new Path();
    private final RectF mGifClipRect = new RectF();

    public void cleanGifRadius() {
        mGifRadii = null;
        invalidate();
    }

    public void setGifRadius(float radius) {
        setGifRadius(radius, radius, radius, radius);
    }

    public void setGifRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // The array runs clockwise, x and y radius per corner: top-left, top-right, bottom-right,
        // bottom-left. The parameter order is top-left, top-right, bottom-left, bottom-right.
        mGifRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mGifRadii == null) {
            super.draw(canvas);
            return;
        }
        int saveCount = canvas.save();
        // The clip is rebuilt from the current size on every frame, so it follows resizes.
        mGifClipRect.set(0, 0, getWidth(), getHeight());
        mGifClipPath.reset();
        mGifClipPath.addRoundRect(mGifClipRect, mGifRadii, Path.Direction.CW);
        canvas.clipPath(mGifClipPath);
        super.draw(canvas);
        // Restoring to the saved count removes the clip for whatever draws after this view.
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRetryDrawer != null) {
            // The retry state is painted over the image, after it has been drawn.
            mRetryDrawer.handleImageState(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the retry drawer can handle touches, it takes every event, and neither the holder
        // nor normal click handling sees them.
        if (mRetryDrawer != null && mRetryDrawer.canHandleTouchEvent()) {
            mRetryDrawer.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
