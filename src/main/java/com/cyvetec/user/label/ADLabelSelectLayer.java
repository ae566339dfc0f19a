/*
 * A full-screen label-picking step laid over an activity's content view. show() reuses the view
 * tagged "ADLabelSelectLayer" or adds a new one, pads it below the status bar and registers
 * LabelSelectPage with the page tracker. Callers set a LabelSelectAction before setting labels,
 * because setLabels copies the current action into a fresh AdLabelSelectAdapter shown in a
 * three-column grid. Back and skip taps are sent to that action. The static setLayerEnabled and
 * setConfirmSelected look up the same tagged layer and do nothing when it is absent.
 */
package com.cyvetec.user.label;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.tracker.route.KKTrackPageManger;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

public class ADLabelSelectLayer extends AbstractStepLayer {
    private RecyclerView recyclerView;
    /**
     * Read at click time by the back and skip listener, but copied into the adapter only when
     * setLabels runs.
     */
    private LabelSelectAction selectAction;

    public ADLabelSelectLayer(Context context) {
        super(context);
    }

    public ADLabelSelectLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADLabelSelectLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createHeaderView() {
        // Inflated without a parent, so the root's layout attributes are not applied. MATCH_PARENT
        // params are set here by hand before AbstractStepLayer adds the header.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.user_ad_label_collapsing_topbar_layout, null);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        header.setLayoutParams(mParams);
        return header;
    }

    public ADLabelSelectLayer setSelectAction(LabelSelectAction selectAction) {
        this.selectAction = selectAction;
        return this;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Called after super.findViews(), which has already added the header from
        // createHeaderView, so the lookup also covers the header's views.
        recyclerView = findViewById(com.luck.picture.lib.R.id.recycler_view);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        super.setAttrs(attrs);
        // recyclerView must already have been set by findViews when this runs.
        RecyclerViewUtils.disableItemAnimations(recyclerView);
        recyclerView.setHasFixedSize(true);
        // Three vertical columns, matching the adapter's cell size of one third of the screen's
        // short side minus 68dp.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                // Reads the action at tap time. With none set, the click is only tracked.
                LabelSelectAction action = selectAction;
                if (action == null) {
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                int id = v.getId();
                if (id == R.id.back) {
                    action.onBack();
                } else if (id == R.id.skip) {
                    // Skip from this layer always reports false.
                    action.onSkip(false);
                }
                TrackAspect.onViewClickAfter(v);
            }
        };
        backView.setOnClickListener(listener);
        skipView.setOnClickListener(listener);

        backView.setVisibility(VISIBLE);
        titleView.setText(R.string.label_select_title);
        subtitleView.setText(R.string.label_select_subtitle);
        // Skip starts in the not-ready colour until setConfirmSelected(activity, true) is called.
        updateConfirmColor(false);
    }

    private void updateConfirmColor(boolean ready) {
        if (ready) {
            // When ready, the skip text uses the fixed colour #ff8833; otherwise it uses the
            // color_999999 resource.
            skipView.setTextColor(Color.parseColor("#ff8833"));
        } else {
            skipView.setTextColor(ResourcesUtils.getColor(com.cyvetec.lib.audio.R.color.color_999999));
        }
    }

    public static ADLabelSelectLayer show(Activity activity) {
        // findExposureView is given the content view id and a string naming this method. Its
        // result is cast to ViewGroup and used as the layer's parent.
        ViewGroup container = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,
                "com.cyvetec.user.label.ADLabelSelectLayer : show : (Landroid/app/Activity;)Lcom/cyvetec/user/label/ADLabelSelectLayer;");
        // The tag lets a second call return the existing layer instead of adding another, though
        // the padding and page tracking below run again.
        View ADLabelSelectLayerTag = container.findViewWithTag("ADLabelSelectLayer");
        ADLabelSelectLayer layer = null;
        if (ADLabelSelectLayerTag instanceof ADLabelSelectLayer) {
            layer = (ADLabelSelectLayer) ADLabelSelectLayerTag;
        } else {
            layer = new ADLabelSelectLayer(activity);
            layer.setTag("ADLabelSelectLayer");
            container.addView(layer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Top padding equal to the status bar height keeps the content below the status bar, since
        // the layer fills the whole content view.
        layer.setPadding(0, ScreenUtils.getStatusBarHeight(activity),0,0);
        KKTrackPageManger.INSTANCE.addNewPage(activity, "LabelSelectPage", Level.LEVEL1);
        return layer;
    }

    public ADLabelSelectLayer setLabels(List<Label> labels) {
        // A new adapter is built on every call, so its selectedNames starts empty. Only each
        // Label's own selected flag carries over.
        AdLabelSelectAdapter adapter = new AdLabelSelectAdapter();
        adapter.setSelectAction(selectAction);
        adapter.setItems(labels);
        recyclerView.setAdapter(adapter);
        return this;
    }

    public static void setLayerEnabled(final Activity activity, boolean enabled) {
        ViewGroup container = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,
                "com.cyvetec.user.label.ADLabelSelectLayer : setLayerEnabled : (Landroid/app/Activity;Z)V");
        View ADLabelSelectLayerTag = container.findViewWithTag("ADLabelSelectLayer");
        // No tagged layer in the content view means nothing changes.
        if (ADLabelSelectLayerTag instanceof ADLabelSelectLayer) {
            ADLabelSelectLayer layer = (ADLabelSelectLayer) ADLabelSelectLayerTag;
            layer.setEnabled(enabled);
        }
    }

    public static void setConfirmSelected(final Activity activity, boolean ready) {
        ViewGroup container = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,
                "com.cyvetec.user.label.ADLabelSelectLayer : setConfirmSelected : (Landroid/app/Activity;Z)V");
        View ADLabelSelectLayerTag = container.findViewWithTag("ADLabelSelectLayer");
        if (ADLabelSelectLayerTag instanceof ADLabelSelectLayer) {
            applyConfirmSelected((ADLabelSelectLayer) ADLabelSelectLayerTag, ready);
        }
    }

    private static void applyConfirmSelected(ADLabelSelectLayer layer, boolean ready) {
        // Static callers reach the private colour update through this helper.
        layer.updateConfirmColor(ready);
    }
}
