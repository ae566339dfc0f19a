/*
 * Shows a full-screen popup layer with one image and a close button over an activity's content
 * view, and finds it again there by its tag. showPopWindow adds a new layer or reuses one, and
 * starts a five-second timer. The caller then passes a model to setPopWindowData, sets a listener
 * and calls bindClickListeners. The listener is one static field shared by every instance, and the
 * close button, the image and the timer all report through it. dismissPopWindow removes the tagged
 * layer again.
 */
package com.cyvetec.popView.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.lib.audio.R;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.ui.view.BaseFrameLayout;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.popView.API.PopWindowModel;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class PopWindowLayer extends BaseFrameLayout {
    private static final String TAG = "PopWindowLayer";
    private ViewGroup contentLayout;
    private ImageView closeButton;
    private KKSimpleDraweeView imageView;
    /**
     * Static, so setListener on any instance replaces the listener for all of them, and the
     * delayed task in showPopWindow can reach it without holding a layer.
     */
    private static OnLayerListener listener;

    public void setListener(OnLayerListener listener) {
        PopWindowLayer.listener = listener;
    }

    public PopWindowLayer(Context context) {
        super(context);
    }

    public PopWindowLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopWindowLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutId() {
        return com.dordero.asia.fareast.R.layout.dialog_pop_window;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * 数据
     *
     * @param popWindowModel
     */
    public void setPopWindowData(PopWindowModel popWindowModel) {
        // Needs findViews to have run first, because it sizes and fills the imageView field.
        loadImage(this.imageView, popWindowModel.getImageUrl(), popWindowModel.isImageTypeNotTwo());
    }


    private void loadImage(KKSimpleDraweeView draweeView, String url, boolean flag) {
        int scaleWidth = ScreenUtils.getScreenWidth() / UIUtil.dpToPx(375.0F);
        int imageImpWidth = ScreenUtils.getScreenWidth();
        // Starts from the full screen width and a height 1.6119403 times that width; a 1080 px
        // wide screen gives (int)1740.9 = 1740.
        int imageImpHeight = (int) (imageImpWidth * 1.6119403F);
        // If half the image plus a 76 dp margin would pass the screen's vertical midpoint, the
        // height is cut to fit exactly and the width is derived from it with the second ratio. If
        // the screen is 1920 px high and 76 dp comes to 228 px, then 870 + 228 > 960, so the
        // height becomes (960 - 228) * 2 = 1464 and the width (int)(1464 * 0.62037) = 908.
        if (imageImpHeight / 2.0 + UIUtil.dpToPx(76.0F) > ScreenUtils.getScreenHeight() / 2.0) {
            imageImpHeight = (int) ((ScreenUtils.getScreenHeight() / 2.0 - UIUtil.dpToPx(76.0F)) * 2.0);
            imageImpWidth = (int) (imageImpHeight * 0.6203703703703703);
        }
        // Changes the width and height on the view's current layout params and sets them back, so
        // the new size applies on the next layout.
        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        layoutParams.width = imageImpWidth;
        layoutParams.height = imageImpHeight;
        draweeView.setLayoutParams(layoutParams);

        // The flag selects the request type, and the URL is requested at full-screen width and
        // shown in the view just resized.
        KKImageRequestBuilder.createForType(flag).setWidthOption(ImageWidth.FULL_SCREEN).setUriFromString(url).display(draweeView);

    }

    /**
     * Must run after findViews has filled closeButton and imageView, and listener should be set
     * before any click arrives, since both handlers call it directly.
     */
    public void bindClickListeners() {
        this.closeButton.setOnClickListener(closeClickListener);
        this.imageView.setOnClickListener(imageClickListener);
    }


    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // When this check returns true the click is dropped before tracking or dismissal.
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            listener.onDismiss(false);
            TrackAspect.onViewClickAfter(v);
        }
    };

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            // onDismiss runs before onImageClick, so in the controller the layer is removed before
            // navigation starts.
            listener.onDismiss(false);
            listener.onImageClick();
            TrackAspect.onViewClickAfter(v);
        }
    };

    @Override
    protected void findViews() {
        contentLayout = findViewById(R.id.contentLayout);
        closeButton = findViewById(com.dordero.asia.fareast.R.id.pop_window_close_btn);
        imageView = findViewById(com.dordero.asia.fareast.R.id.pop_window_image);
        // Returning true consumes every touch that reaches the layer itself, so taps around the
        // image and close button are swallowed instead of reaching views below.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }//拦截事件向上传递
        });
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Sets the same consuming touch listener, so whichever of the two runs last leaves an
        // identical listener in place.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }//拦截事件向上传递
        });
    }


    /**
     * Looks up the activity's content view and reuses a PopWindowLayer already tagged there;
     * otherwise it creates one, tags it, and adds it full size and centered after the existing
     * children.
     */
    public static PopWindowLayer showPopWindow(Activity activity) {
        ViewGroup rootView = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,"com.cyvetec.popView.dialog.PopWindowLayer : show : (Landroid/app/Activity;)Lcom/cyvetec/popView/dialog/PopWindowLayer;");
        PopWindowLayer layout;
        View view = rootView.findViewWithTag(TAG);
        if (view instanceof PopWindowLayer) {
            layout = (PopWindowLayer) view;
        } else {
            layout = new PopWindowLayer(activity);
            layout.setTag(TAG);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            rootView.addView(layout, layoutParams);
        }
        // Each call posts a fresh five-second task, even when an existing layer is reused. The
        // task reads the static listener when it runs, not when it is posted, so it calls the
        // listener set after this method returns.
        ThreadPoolUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onDismiss(false);
            }
        }, 5 * 1000);
        return layout;
    }

    public static void dismissPopWindow(Activity activity) {
        // A null activity returns at once, and if no tagged PopWindowLayer is found nothing is
        // removed.
        if (activity == null) return;
        ViewGroup rootView = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,"com.cyvetec.popView.dialog.PopWindowLayer : dismiss : (Landroid/app/Activity;)V");
        View view = rootView.findViewWithTag(TAG);
        if (view instanceof PopWindowLayer) {
            rootView.removeView(view);
        }
    }

    /**
     * In this class onDismiss is always called with false: from the close button, the image and
     * the timer.
     */
    public interface OnLayerListener {
        void onImageClick();

        void onDismiss(boolean manual);
    }
}
