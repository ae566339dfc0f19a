/*
 * Hosts a collapsible category page: an app bar holding a tab and filter strip above a view pager,
 * plus an overlay header and an overlay tab strip shown over the content. Most tab and filter
 * setters forward to both strips so they stay in step. The Top- and Overlay-named selection
 * methods, setTabVisible, resetFilterView and showFilterLabel each touch only one strip. Once
 * setAttrs has posted the offset listener, every app bar offset change fades the overlay header
 * and reports the expanded state through the optional Action. The overlay tab strip is shown with
 * a slide-and-fade animation and hidden at once.
 */
package com.cyvetec.comic.category.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvetec.comic.ui.view.FilterContainerView;
import com.cyvetec.comic.ui.view.find.FindCategoryViewPager;
import com.cyvetec.comic.util.BuildConfigServiceUtil;
import com.cyvetec.comic.util.SafelyViewHelper;
import com.cyvetec.library.businessbase.ui.AbstractKKFragmentPagerAdapter;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.BaseCoordinatorLayout;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

public class CategoryCoordinatorLayout extends BaseCoordinatorLayout {

    /**
     * Built on the first showOverlayTabAnimated call and reused for every later show.
     */
    private AnimatorSet animatorSet;
    private CategoryOverlayHeader overlayHeader;

    private AppBarLayout appBarLayout;
    private CategoryTabLayout tabLayout;
    private CategoryTabLayout overlayTabLayout;
    private FindCategoryViewPager viewPager;

    public CategoryCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutId() {
        return R.layout.category_coordinator_layout;
    }

    @Override
    protected void findViews() {
        overlayHeader = findViewById(R.id.overlay_header);
        appBarLayout = findViewById(R.id.appbar_layout);
        tabLayout = findViewById(R.id.category_tab_layout);
        viewPager = findViewById(R.id.category_viewpager);
        overlayTabLayout = findViewById(R.id.overlay_tab_layout);

        View dividerView = findViewById(R.id.view_divider);
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            dividerView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Both strips get the same background treatment, so the overlay copy matches the one
        // inside the app bar.
        tabLayout.applyBackground();
        overlayTabLayout.applyBackground();
        // Posting defers both steps to a later pass of the UI message queue, so offset callbacks
        // begin only then. Calling removeOffsetListener before that pass has no effect, because
        // the listener is added afterwards.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                // 设置 appbar 可拖动
                UIUtil.setAppBarDraggable(appBarLayout, true);
                // 监测 appbar
                appBarLayout.addOnOffsetChangedListener(offsetListener);
            }
        });

        // Header taps reach Action.onHeaderClick only when an action is set, and they are dropped
        // when TeenageAspect.isClickAllowed returns true.
        overlayHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);

                if (action != null) {
                    action.onHeaderClick();
                }
                TrackAspect.onViewClickAfter(v);
            }
        });
    }

    /**
     * True while the app bar offset is exactly zero. Only the offset listener updates it, so it
     * stays false until the first callback arrives.
     */
    private boolean expanded;
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int scrollRange = appBarLayout.getTotalScrollRange();
            if (LogUtil.enabled) {
                LogUtil.logObjects("CategoryCoordinatorLayout", "onOffsetChanged, verticalOffset: ", verticalOffset,
                        ", scrollRange: ", scrollRange);
            }
            // With no scroll range the callback returns before touching the header, the expanded
            // flag or the action, so all three keep their last state.
            if (scrollRange <= 0) {
                return;
            }
            // verticalOffset runs from 0 when fully expanded down to -scrollRange when collapsed,
            // so retain is the distance left before collapse. With a range of 400, an offset of
            // -400 gives 0 and an offset of -340 gives 60.
            int retain = verticalOffset + scrollRange;
            if (LogUtil.enabled) {
                LogUtil.logObjects("CategoryCoordinatorLayout", "onOffsetChanged, retain: ", retain,
                        ", height: ", overlayHeader.getHeight());
            }

            // The header fades in over three header heights. With a header height of 40 and a
            // range of 400, height is 120: retain 0 gives alpha 1, retain 60 gives 0.5, and above
            // 120 the header is hidden.
            int height = overlayHeader.getHeight() * 3;
            // Past retain = height the alpha would go negative, but the header is visible only
            // while retain is at most height.
            if (retain >= 0 && retain <= height) {
                setOverlayHeaderVisible(true);
                SafelyViewHelper.setAlphaSafely(overlayHeader,  1 - retain * 1.0f / height);
            } else {
                setOverlayHeaderVisible(false);
            }
            // Action.onExpandChanged fires on every offset change that passes the range check, not
            // only when the value flips, so listeners must tolerate repeated values.
            expanded = verticalOffset == 0;
            if (action != null) {
                action.onExpandChanged(expanded);
            }
        }
    };

    /**
     * Callbacks to the owner: header taps, and the expanded state after each app bar offset
     * change.
     */
    public interface Action {
        void onHeaderClick();
        void onExpandChanged(boolean expanded);
    }

    private Action action;

    public void setAction(Action action) {
        this.action = action;
    }

    public final CategoryTabLayout getTabLayout() {
        return tabLayout;
    }

    public final FindCategoryViewPager getViewPager() {
        return viewPager;
    }

    public void setLabel1Text(String text) {
        overlayHeader.setLabel1Text(text);
    }

    public void setLabel2Text(String text) {
        overlayHeader.setLabel2Text(text);
    }

    public void setLabel3Text(String text) {
        overlayHeader.setLabel3Text(text);
    }

    public void setLabel4Text(String text) {
        overlayHeader.setLabel4Text(text);
    }

    /**
     * INVISIBLE keeps the strip's space in the layout, so hiding the tabs does not shift the
     * pager.
     */
    public final void setTabVisible(boolean visible) {
        tabLayout.getTabLayout().setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public final void setOverlayHeaderVisible(boolean visible) {
        // With the build-config flag on, the header stays invisible whatever is passed, which also
        // overrides the fade applied in the offset listener.
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            UIUtil.setViewVisibility(overlayHeader, INVISIBLE);
            return;
        }
        UIUtil.setViewVisibility(overlayHeader, visible ? VISIBLE : INVISIBLE);
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Showing animates; hiding is immediate and does not stop an animation already in progress.
     */
    public final void setOverlayTabVisible(boolean visible) {
        if (visible) {
            showOverlayTabAnimated();
        } else {
            UIUtil.setViewVisibility(overlayTabLayout, INVISIBLE);
        }
    }

    /**
     * Returns true from the start of the show animation, because visibility is switched on in
     * onAnimationStart while alpha is still 0.
     */
    public final boolean isOverlayTabVisible() {
        return overlayTabLayout.getVisibility() == VISIBLE;
    }

    public final void setIndicatorCorner(boolean show) {
        tabLayout.getTabLayout().showIndicatorCorner(show);
        overlayTabLayout.getTabLayout().showIndicatorCorner(show);
    }

    public final void setOnFilterClickListener(FilterContainerView.FilterClickListener listener) {
        tabLayout.getFilterContainer().setOnFilterClickListener(listener);
        overlayTabLayout.getFilterContainer().setOnFilterClickListener(listener);
    }

    public final void setCategoryOrder(int categoryOrder) {
        tabLayout.getFilterContainer().setCategoryOrder(categoryOrder);
        overlayTabLayout.getFilterContainer().setCategoryOrder(categoryOrder);

    }

    public final void setAdapter(AbstractKKFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public final void bindViewPager() {
        tabLayout.getTabLayout().setViewPager(viewPager);
        overlayTabLayout.getTabLayout().setViewPager(viewPager);
    }

    public final void setOnTabSelectListener(OnTabSelectListener listener) {
        tabLayout.getTabLayout().setOnTabSelectListener(listener);
        overlayTabLayout.getTabLayout().setOnTabSelectListener(listener);
    }

    public final void setCurrentTab(int currentTab) {
        tabLayout.getTabLayout().setCurrentTab(currentTab);
        overlayTabLayout.getTabLayout().setCurrentTab(currentTab);
    }

    public final void scrollTabsToCurrent() {
        tabLayout.getTabLayout().scrollToCurrentTab();
        overlayTabLayout.getTabLayout().scrollToCurrentTab();
    }

    public final void clearFilters() {
        tabLayout.getFilterContainer().clearFilters();
        overlayTabLayout.getFilterContainer().clearFilters();
    }

    public final void setFilters(List<List<FilterContainerView.Filter>> filters) {
        tabLayout.getFilterContainer().setFilters(filters);
        overlayTabLayout.getFilterContainer().setFilters(filters);
    }

    /**
     * The Top and Overlay selection methods change only one strip, so callers must keep the two
     * strips in step themselves when needed.
     */
    public void setTopFilterSelection(int index, int position) {
        tabLayout.getFilterContainer().selectFilterInGroup(index, position);
    }

    public void setOverlayFilterSelection(int index, int position) {
        overlayTabLayout.getFilterContainer().selectFilterInGroup(index, position);
    }

    public void setTopFilterState(int filterIndex, int currFilterIndex) {
        tabLayout.getFilterContainer().selectFilter(filterIndex, currFilterIndex);
    }

    /**
     * Deselects the filter on the overlay strip only. It then shows the name at position 0 of the
     * filter's group as label 2 for category index 0 or as label 3 for index 1; any other index
     * updates no label. An empty name, or one equal to the all string, hides that label.
     */
    public void showFilterLabel(FilterContainerView.Filter filter) {
        FilterContainerView containerView = overlayTabLayout.getFilterContainer();
        containerView.deselectFilter(filter);

        if (filter.categoryIndex == 0) {
            setLabel2Text(containerView.getFilterName(filter.categoryIndex, 0));
        } else if (filter.categoryIndex == 1) {
            setLabel3Text(containerView.getFilterName(filter.categoryIndex, 0));
        }
    }

    public void selectTopTab(int order) {
        tabLayout.getFilterContainer().setOrder(order,false);
    }

    public void selectOverlayTab(int order) {
        overlayTabLayout.getFilterContainer().setOrder(order,false);
    }

    public final void notifyTabsChanged() {
        tabLayout.getTabLayout().notifyDataSetChanged();
        overlayTabLayout.getTabLayout().notifyDataSetChanged();
    }

    /**
     * Always expands the app bar; the argument only chooses whether the change is animated.
     */
    public final void setAppBarExpanded(boolean animate) {
        appBarLayout.setExpanded(true, animate);
    }

    public void setCanScroll(boolean canScroll) {
        UIUtil.setAppBarScrollFlags(appBarLayout, canScroll);
    }

    public void resetFilterView() {
        tabLayout.getFilterContainer().expand();
    }

    private void showOverlayTabAnimated() {
        // A call while the set is running is ignored, so repeated show requests do not restart the
        // slide.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // The start offset is the overlay height read when the set is first built, so 48 px
            // slides from -48 to 0. Later runs reuse that offset and do not read the height again.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(overlayTabLayout, "translationY", -overlayTabLayout.getHeight(), 0);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(overlayTabLayout, "alpha", 0, 1);
            animatorSet.play(translationAnimator).with(alphaAnimator);
            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    overlayTabLayout.getFilterContainer().expand();
                    overlayTabLayout.getFilterContainer().setFilterButtonVisible(false);
                    overlayTabLayout.setVisibility(VISIBLE);
                }
            });
        }
        animatorSet.start();
    }

    /**
     * Once this runs, app bar offset changes no longer reach the overlay header, the expanded flag
     * or the Action.
     */
    public void removeOffsetListener() {
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
    }
}
