/*
 * A strip pairing a sliding tab bar with a filter container, used twice by
 * CategoryCoordinatorLayout. It exposes both children through getters and can swap their
 * backgrounds for one shared drawable on the strip itself.
 */
package com.cyvetec.comic.category.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvetec.comic.ui.view.FilterContainerView;
import com.cyvetec.comic.util.BuildConfigServiceUtil;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.ui.view.BaseLinearLayout;
import com.cyvetec.library.ui.view.FlowSlidingTabLayout;

public class CategoryTabLayout extends BaseLinearLayout {

    public CategoryTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutId() {
        return R.layout.category_tab_layout;
    }

    private FlowSlidingTabLayout tabLayout;
    private FilterContainerView filterContainer;

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Returning true consumes every touch that reaches this layout itself, so taps that no
        // child handles do not fall through to views behind the strip.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void findViews() {
        tabLayout = findViewById(R.id.tab_layout);
        // With the build-config flag on, the tab width is set to 16 dp converted to pixels.
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            tabLayout.setTabWidth(ResourcesUtils.dpToPx(16));
        }
        filterContainer = findViewById(R.id.filter_container);
    }

    public final FlowSlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    public final FilterContainerView getFilterContainer() {
        return filterContainer;
    }

    /**
     * Clears both children's backgrounds to transparent, so the strip's own drawable shows behind
     * them.
     */
    public void applyBackground() {
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        filterContainer.setBackgroundColor(Color.TRANSPARENT);
        setBackgroundResource(R.drawable.bg_recommend_day_list);
    }
}
