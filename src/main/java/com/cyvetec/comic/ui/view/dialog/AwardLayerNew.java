/*
 * Shows a full-screen reward overlay built from server-supplied images: a top icon and a bottom
 * background. They sit in a container whose position is shifted by dp offsets from the same data.
 * setAwardData sizes each image to full-screen width with a height that keeps the image's own
 * aspect ratio, then loads it with center crop. show() reuses or adds the tagged layer in the
 * activity's content container and also sends a PopupShow tracking event; dismiss() removes the
 * layer. Only the bottom image is clickable, after bindClickListener, and it reports
 * onLayerAction(false).
 */
package com.cyvetec.comic.ui.view.dialog;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvetec.comic.rest.model.API.award.AwardBenefitsBackgroundImage;
import com.cyvetec.comic.ui.listener.dialog.AwardDialogLoginListener;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.biz.zz.award.R;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.ui.view.BaseFrameLayout;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class AwardLayerNew extends BaseFrameLayout {
    /**
     * Tag used by show and dismiss to find this layer; it is distinct from AwardLayer's tag.
     */
    private static final String layerTag = AwardLayerNew.class.getSimpleName();

    private LinearLayout contentContainer;
    private KKSimpleDraweeView topImage;
    private KKSimpleDraweeView bottomImage;
    private ViewGroup contentLayout;
    private OnLayerListener listener;
    private AwardDialogLoginListener loginListener;
    private boolean closeAnimatorEnabled = false;
    private int destX = 0;
    private int destY = 0;
    private AnimatorListenerAdapter animatorListener;
    private DialogAwardDismissListener dismissListener;


    public interface OnLayerListener {
        void onLayerAction(boolean action);
    }

    public AwardLayerNew(Context context) {
        super(context);
    }

    public AwardLayerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AwardLayerNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnLayerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * @param closeAnimatorEnabled 是否开启关闭效果
     */
    public void setEnableCloseAnimator(boolean closeAnimatorEnabled) {
        this.closeAnimatorEnabled = closeAnimatorEnabled;
    }

    public void setDialogAwardDismissListener(DialogAwardDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * imageData itself must be non-null; if either its top or bottom entry is null nothing
     * changes, not even the offsets. The container and image views come from findViews, which must
     * have run first.
     */
    public void setAwardData(AwardBenefitsBackgroundImage imageData) {
        if (imageData.getBottom() == null || imageData.getTop() == null) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        // Y_offset becomes the top margin and X_offset the left margin. Each is read in dp and
        // converted to pixels, with null treated as 0, then written into the container's existing
        // params object.
        params.topMargin = ResourcesUtils.dpToPx((Number) Integer.valueOf(imageData.getY_offset() == null ? 0 : imageData.getY_offset().intValue()));
        params.leftMargin = ResourcesUtils.dpToPx((Number) Integer.valueOf(imageData.getX_offset() == null ? 0 : imageData.getX_offset().intValue()));
        //上方默认需要展示的icon
        loadImage(topImage, imageData.getTop().getUrl(), imageData.getTop().isDynamicImage(),
                imageData.getTop().getWidth() == null ? 0 : imageData.getTop().getWidth().intValue(),
                imageData.getTop().getHeight() == null ? 0 : imageData.getTop().getHeight().intValue());

        //下方背景的图片
        loadImage(bottomImage, imageData.getBottom().getUrl(), imageData.getBottom().isDynamicImage(),
                imageData.getBottom().getWidth() == null ? 0 : imageData.getBottom().getWidth().intValue(),
                imageData.getBottom().getHeight() == null ? 0 : imageData.getBottom().getHeight().intValue());

    }

    /**
     * A width or height of 0 skips the image entirely and leaves its layout and content unchanged;
     * setAwardData also passes 0 for a null size. Otherwise the view gets full-screen width and a
     * proportional height, and the image request is sized to match.
     */
    private void loadImage(KKSimpleDraweeView view, String url, boolean dynamicImage, int wInView, int hInView) {
        if (wInView == 0 || hInView == 0) {
            return;
        }
        //定好宽度，根据比例去计算高度
        int width = ImageWidth.FULL_SCREEN.getWidth();
        // Both sizes go through dpToPx so their ratio is kept, and integer division truncates. For
        // example, with a full-screen width of 1080 px at density 3, hInView 150 and wInView 375
        // give 1080 * 450 / 1125 = 432 px.
        int height = ImageWidth.FULL_SCREEN.getWidth() * ResourcesUtils.dpToPx((Number) Integer.valueOf(hInView))
                / ResourcesUtils.dpToPx((Number) Integer.valueOf(wInView));

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        // dynamicImage selects the request type, and center crop fills the computed box rather
        // than leaving empty bands.
        KKImageRequestBuilder.createForType(dynamicImage).setUriFromString(url).setScaleType(KKScaleType.CENTER_CROP)
                .setWidth(width).setHeight(height).display(view);

    }

    public void setAwardLoginListener(AwardDialogLoginListener awardLoginListener) {
        this.loginListener = awardLoginListener;
    }

    public void setDestX(int destX) {
        this.destX = destX;
    }

    public void setDestY(int destY) {
        this.destY = destY;
    }

    public void setAnimatorListenerAdapter(AnimatorListenerAdapter listener) {
        this.animatorListener = listener;
    }

    /**
     * Only the bottom image gets the click handler; this needs findViews to have assigned
     * bottomImage.
     */
    public void bindClickListener() {
        bottomImage.setOnClickListener(clickListener);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_award_new;
    }

    @Override
    protected void findViews() {
        contentLayout = (ViewGroup) findViewById(R.id.contentLayout);
        contentContainer = findViewById(R.id.llContainer);
        topImage = findViewById(R.id.award_new_top_image);
        bottomImage = findViewById(R.id.award_new_bottom_image);
        // 防止点击到底部
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps taps outside the images from reaching views beneath
                // the full-screen layer.
                return true;
            }
        });
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Installs the same touch-consuming listener as findViews; whichever one is set last
        // replaces the other.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A true result from TeenageAspect.isClickAllowed drops the click before tracking and
            // before the listener is called. Otherwise listener, which is not null-checked, must
            // have been set through setListener.
            if (TeenageAspect.isClickAllowed(v)) return;
            TrackAspect.onViewClickBefore(v);
            listener.onLayerAction(false);
            TrackAspect.onViewClickAfter(v);
        }
    };

    public static AwardLayerNew show(Activity activity, String curPage) {
        ViewGroup decorView = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,
                "com.cyvetec.comic.ui.view.dialog.AwardLayerNew : show : (Landroid/app/Activity;Ljava/lang/String;)Lcom/cyvetec/comic/ui/view/dialog/AwardLayerNew;");
        View layer = decorView.findViewWithTag(layerTag);
        AwardLayerNew awardCard;
        // An existing tagged layer is returned as is, so repeated calls do not stack layers.
        if (layer instanceof AwardLayerNew) {
            awardCard = (AwardLayerNew) layer;
        } else {
            awardCard = new AwardLayerNew(activity);
            awardCard.setTag(layerTag);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                    .LayoutParams
                    .MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            decorView.addView(awardCard, layoutParams);


        }
        // The tracking event is sent on every call, including when an existing layer is reused,
        // with curPage as the current-page parameter.
        KKTracker.with(null).eventName("PopupShow")
                .addParam("popupName", "萌新福利")
                .addParam("CurPage", curPage)
                .toSensor(true)
                .track();
        return awardCard;

    }

    public static void dismiss(Activity activity) {
        // A null activity makes this a no-op, as does a content container without a tagged
        // AwardLayerNew.
        if (activity != null) {
            ViewGroup decorView = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,
                    "com.cyvetec.comic.ui.view.dialog.AwardLayerNew : dismiss : (Landroid/app/Activity;)V");
            View layer = decorView.findViewWithTag(layerTag);
            if (layer instanceof AwardLayerNew) {
                decorView.removeView(layer);
            }
        }
    }

}
