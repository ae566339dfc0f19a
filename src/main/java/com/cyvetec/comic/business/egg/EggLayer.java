/*
 * A small floating layer with an egg image and a close control, pinned near the top-left of an
 * activity's content area below the toolbar height. show finds the layer by its tag, or creates
 * and adds one, then moves it down by the vertical offset passed in. dismiss cancels the matching
 * float-window request and removes the tagged layer through runOnMainThread. Clicks on either
 * control go to a single OnLayerListener, and nothing is reported when no listener is set.
 */
package com.cyvetec.comic.business.egg;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvetec.annotation.ad.FloatWindowGroup;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.view.BaseFrameLayout;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * The group name and tag match the distinct id and group passed to FloatWindowRequest in dismiss.
 */
@FloatWindowGroup(groupName = "eggLayer", groupTag = "infiniteActivity", pageName = "left_top")
public class EggLayer extends BaseFrameLayout {
    private static final String TAG = "EggLayer";
    /**
     * Assigned in findViews from the inflated layout and exposed through getEggView.
     */
    private KKSimpleDraweeView eggImage;

    private OnLayerListener listener;

    public void setListener(OnLayerListener listener) {
        this.listener = listener;
    }

    public EggLayer(Context context) {
        super(context);
    }

    public EggLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EggLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    @Override
    protected int layoutId() {
        return R.layout.layer_eggs;
    }

    @Override
    protected void findViews() {
        eggImage = (KKSimpleDraweeView) findViewById(R.id.egg);

        // A single listener serves both the egg and close views and tells them apart by view id.
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TeenageAspect.isClickAllowed(view)){
                    return;
                }
                TrackAspect.onViewClickBefore(view);
                // Without a listener the click is still tracked but otherwise ignored.
                if(listener == null){
                    TrackAspect.onViewClickAfter(view);
                    return;
                }
                int id = view.getId();
                if (id == R.id.egg) {
                    listener.onEggClick();
                } else if (id == R.id.close) {
                    listener.onCloseClick();
                }
                TrackAspect.onViewClickAfter(view);
            }
        };

        eggImage.setOnClickListener(onItemClickListener);
        findViewById(R.id.close).setOnClickListener(onItemClickListener);
    }


    public KKSimpleDraweeView getEggView() {
        return eggImage;
    }

    public static EggLayer show(final Activity activity, final int[] coordinates) {
        ViewGroup vg = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content, "com.cyvetec.comic.business.egg.EggLayer : show : (Landroid/app/Activity;[I)Lcom/cyvetec/comic/business/egg/EggLayer;");

        // The tag set on creation lets repeated calls reuse the existing layer instead of stacking
        // a second one.
        View target = vg.findViewWithTag(TAG);

        int height = UIUtil.getDimensionPixelSizeById(R.dimen.toolbar_height);
        int margin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp);
        // The base top margin is the toolbar height plus 16 dp, so the layer starts below the
        // toolbar area.
        int topMargin = height + margin;
        EggLayer eggLayer;
        if (target instanceof EggLayer) {
            eggLayer = (EggLayer) target;
        } else {
            eggLayer = new EggLayer(activity);
            eggLayer.setTag(TAG);
            // New layers are 100 by 130 dp and sit 12 dp from the left edge.
            int w = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_100dp);
            int h = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_130dp);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
            p.topMargin = topMargin;
            p.leftMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp);
            p.gravity = Gravity.TOP | Gravity.LEFT;
            vg.addView(eggLayer, p);
        }

        // The cast holds for layers created here, since they are added with FrameLayout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) eggLayer.getLayoutParams();
        int change = 0;
        // Only a two-element array moves the layer, by its second element. For example, a 48 px
        // toolbar plus a 16 px margin and coordinates {0, 200} gives a topMargin of 264. A null
        // array or one of any other length keeps the base margin.
        if (coordinates != null && coordinates.length == 2) {
            topMargin += coordinates[1];
        }
        if (layoutParams.topMargin != topMargin) {
            layoutParams.topMargin = topMargin;
            change = 1;
        }
        // The params are reapplied only when the margin changed, which avoids a relayout when the
        // same offset is passed again.
        if (change ==1) {
            eggLayer.setLayoutParams(layoutParams);
        }
        return eggLayer;
    }


    public static void dismiss(final Activity activity) {
        // The float-window request is dismissed on the caller's thread, before the view removal is
        // posted.
        FloatWindowRequest.newRequest("infiniteActivity").setDistinctId("eggLayer").setPriority(100).dismiss();
        ThreadPoolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null activity or a missing content root ends the removal without error.
                if(activity == null){
                    return;
                }
                ViewGroup vg = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content, "com.cyvetec.comic.business.egg.EggLayer$2 : run : ()V");
                if(vg == null){
                    return;
                }
                View target = vg.findViewWithTag(TAG);
                // Only a view tagged by show and of this type is removed, so a call with no layer
                // present does nothing.
                if (target instanceof EggLayer) {
                    vg.removeView(target);
                }
            }
        });
    }

    public interface OnLayerListener {

        void onEggClick();

        void onCloseClick();
    }

}
