/*
 * Full-screen, dimmed overlay that hosts the label picker inside an activity's content view. The
 * static show and dismiss find the one instance by its tag, so repeated show calls reuse it
 * instead of stacking overlays. show slides it up from below the content and hides the small entry
 * icon; dismiss slides it back down, restores the icon and removes the view when the animation
 * ends. Callers set an Action first, then call setLabels, which passes that Action to the inner
 * label view and binds the data, while taps on the dimmed backdrop report onCloseClicked.
 */
package com.cyvetec.comic.business.find.label;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvetec.app.animation.AnimatorUtils;
import com.cyvetec.comic.business.entrances.SmallIconManager;
import com.cyvetec.comic.util.SafelyViewHelper;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.ui.view.BaseFrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class LabelSettingLayer extends BaseFrameLayout {

    /**
     * Callbacks from the overlay to its owner; onCloseClicked is the one raised in this class, by
     * a backdrop tap, and the instance is also given to the label view in setLabels.
     */
    public interface Action {
        /**
         * 关闭按钮被点击。
         */
        void onCloseClicked();

        /**
         * 标签被点击。
         * @param newSelected 点击后的标签选中状态。
         * @param model 标签的数据。
         * @return 修改是否生效。返回 true，如果标签的选中状态发生了变化；否则返回 false。
         */
        boolean onLabelToggled(boolean newSelected, LabelSettingModel model);

        /**
         * 确定按钮被点击。
         */
        void onConfirmClicked();
    }

    private Action action;
    private LabelSettingView labelView;
    private final float cornerRadius = UIUtil.dpToPx(10.0F);

    public LabelSettingLayer(Context context) {
        super(context);
    }

    public LabelSettingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelSettingLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LabelSettingLayer setAction(Action action) {
        this.action = action;
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.label_setting_layer;
    }

    @Override
    protected void findViews() {
        labelView = findViewById(R.id.labelSettingView);
    }

    /**
     * Tag that marks the overlay in the content view; show and dismiss look it up with
     * findViewWithTag.
     */
    private final static String KEY_LABEL_LAYER = "LabelSettingLayer";

    /**
     * Reads labelView, so findViews must have run before this hook.
     */
    @Override
    protected void setAttrs(AttributeSet attrs) {
        // 拦截全部点击事件，避免穿透。
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == null) {
                    return;
                }
                if (v.getId() != R.id.labelSettingView) {
                    action.onCloseClicked();
                }
            }
        };
        // Giving the panel its own listener makes it consume taps that would otherwise fall
        // through to the backdrop and close the overlay; the id check makes panel taps do nothing.
        labelView.setOnClickListener(clickListener);
        setOnClickListener(clickListener);
    }

    public static LabelSettingLayer show(Activity activity) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View labelView = contentView.findViewWithTag(KEY_LABEL_LAYER);
        LabelSettingLayer layer;
        if (labelView instanceof LabelSettingLayer) {
            layer = (LabelSettingLayer) labelView;
        } else {
            layer = new LabelSettingLayer(activity);
            layer.setTag(KEY_LABEL_LAYER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            contentView.addView(layer, params);
            layer.setBackgroundColor(UIUtil.getColor(R.color.color_99000000));
        }

        // Starts the layer one content height below its place, e.g. 1920 px down on a 1920 px tall
        // content view, then animates it to 0, so a reused layer also slides in again.
        SafelyViewHelper.setTranslationY(layer, contentView.getMeasuredHeight());
        AnimatorUtils.translateY(layer, 0.0F, null);
        SmallIconManager.getInstance().setIconVisibility(View.INVISIBLE);
        return layer;
    }

    public LabelSettingLayer setLabels(List<? extends LabelSettingModel> labels, String title) {
        // Passes whichever action is set now; an Action set after this call does not reach the
        // label view.
        labelView.setOnClickListener(action);
        labelView.bindData(title, labels, null);
        return this;
    }

    /**
     * Returns false and leaves the icon untouched when no overlay is attached.
     */
    public static boolean dismiss(Activity activity) {
        final ViewGroup contentView = activity.findViewById(android.R.id.content);
        View labelView = contentView.findViewWithTag(KEY_LABEL_LAYER);
        if (labelView instanceof LabelSettingLayer) {
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            AnimatorUtils.translateY(labelView, contentView.getMeasuredHeight(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Activity activity = activityRef.get();
                    // The activity is held weakly during the animation; if it is no longer valid
                    // when the animation ends, the view is not removed.
                    if (Utility.isActivityInvalid(activity)) {
                        return;
                    }

                    ViewGroup group = activity.findViewById(android.R.id.content);
                    View labelView = contentView.findViewWithTag(KEY_LABEL_LAYER);
                    if (labelView instanceof LabelSettingLayer) {
                        group.removeView(labelView);
                    }
                }
            });
            // The icon is restored as soon as the slide-out starts, not when the view is removed.
            SmallIconManager.getInstance().setIconVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }
}
