/*
 * Shows a full-screen reward overlay on top of an activity's content container. The overlay has
 * left and right title/subtitle pairs, a header image, a remote tag image, and confirm and close
 * buttons. show() looks up the content container and reuses a view carrying this class's tag, or
 * creates one and adds it to fill the container; dismiss() removes it the same way. Both buttons
 * share one click handler that reports onLayerAction(false), so setListener and bindClickListeners
 * must be called before a click counts.
 */
package com.cyvetec.comic.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.comic.ui.listener.dialog.AwardDialogLoginListener;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.biz.zz.award.R;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.ui.view.BaseFrameLayout;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * {@link AwardLayer}<br>
 * 福利激活Layer
 *
 */
public class AwardLayer extends BaseFrameLayout {
    /**
     * Tag used to find the layer inside the content container; being the class's simple name, it
     * differs from the tag AwardLayerNew uses, so the two layers never find each other.
     */
    private static final String layerTag = AwardLayer.class.getSimpleName();

    private TextView leftTitle, leftSubTitle, rightTitle, rightSubTitle;
    private TextView confirmButton;
    private ImageView closeButton;
    private KKSimpleDraweeView headBg, tagImage;

    private OnLayerListener listener;
    private AwardDialogLoginListener loginListener;

    public interface OnLayerListener {
        void onLayerAction(boolean action);
    }

    public AwardLayer(Context context) {
        super(context);
    }

    public AwardLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AwardLayer(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * The null checks let this run before findViews has assigned the text views; in that case the
     * texts are not applied.
     */
    public void setLeftTexts(String title, String subTitle) {
        if (leftTitle != null) {
            leftTitle.setText(title);
        }
        if (leftSubTitle != null) {
            leftSubTitle.setText(subTitle);
        }
    }

    public void setRightTexts(String title, String subTitle) {
        if (rightTitle != null) {
            rightTitle.setText(title);
        }
        if (rightSubTitle != null) {
            rightSubTitle.setText(subTitle);
        }
    }

    public void setAwardLoginListener(AwardDialogLoginListener awardLoginListener) {
        this.loginListener = awardLoginListener;
    }

    /**
     * Dereferences both buttons without a null check, so findViews must have run first; until this
     * is called neither button reacts to clicks.
     */
    public void bindClickListeners() {
        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_award;
    }

    @Override
    protected void findViews() {
        leftTitle = findViewById(R.id.award_content_left_title);
        leftSubTitle = findViewById(R.id.award_content_left_subTitle);
         rightTitle = findViewById(R.id.award_content_right_title);
         rightSubTitle = findViewById(R.id.award_content_right_subTitle);
         confirmButton = findViewById(R.id.award_confirm_btn);
         closeButton = findViewById(R.id.award_close_btn);
         headBg = findViewById(R.id.award_head_bg);
         tagImage = findViewById(R.id.award_tag);

        // The tag image is loaded from a fixed remote address at full-screen width, while the
        // header uses a bundled drawable.
        KKImageRequestBuilder.createForType(false).setUriFromString("https://cdn.example/20211104/bg_award_dialog_tag.webp")
                .setWidthOption(ImageWidth.FULL_SCREEN).display(tagImage);
        headBg.setActualImageResource(R.drawable.bg_award_dialog_header);
        // 防止点击到底部
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so touches on empty areas of the
                // full-screen layer never reach the views beneath it.
                return true;
            }
        });
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // A view holds one touch listener, so whichever of this and the findViews listener is set
        // last stays; both consume all touches.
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
            // When TeenageAspect.isClickAllowed returns true, the click is dropped before tracking
            // and before the listener is called.
            if (TeenageAspect.isClickAllowed(v)) return;
            TrackAspect.onViewClickBefore(v);
            // Both buttons report false here; listener is not null-checked, so it must have been
            // set through setListener.
            listener.onLayerAction(false);
            TrackAspect.onViewClickAfter(v);
        }
    };

    public static AwardLayer show(Activity activity) {
        ViewGroup decorView = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,
                "com.cyvetec.comic.ui.view.dialog.AwardLayer : show : (Landroid/app/Activity;)Lcom/cyvetec/comic/ui/view/dialog/AwardLayer;");
        // Reusing a tagged instance keeps repeated show calls from stacking layers; the caller
        // gets the same object back and can update its texts.
        View layer = decorView.findViewWithTag(layerTag);
        AwardLayer awardCard;
        if (layer instanceof AwardLayer) {
            awardCard = (AwardLayer) layer;
        } else {
            awardCard = new AwardLayer(activity);
            awardCard.setTag(layerTag);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                    .LayoutParams
                    .MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            decorView.addView(awardCard, layoutParams);
        }
        return awardCard;
    }

    public static void dismiss(Activity activity) {
        // A null activity makes dismiss a no-op, and nothing is removed if no tagged AwardLayer is
        // present.
        if (activity != null) {
            ViewGroup decorView = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,
                    "com.cyvetec.comic.ui.view.dialog.AwardLayer : dismiss : (Landroid/app/Activity;)V");
            View layer = decorView.findViewWithTag(layerTag);
            if (layer instanceof AwardLayer) {
                decorView.removeView(layer);
            }
        }
    }
}
