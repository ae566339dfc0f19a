/*
 * Builds a category filter panel with three parts: a row of sort labels, a collapsible stack of
 * horizontally scrolling filter rows, and a strip of chips for the chosen filters that shows while
 * the stack is folded. setFilters turns each inner list into one FilterScrollerView row. A tap in
 * a row updates the shared Filter objects, rebuilds the chips and is passed on to the registered
 * FilterClickListener. Sort taps go through setOrder, which restyles every sort label by comparing
 * its integer tag with the order. When the build-config switch is on, the alternate pair of sort
 * labels replaces the normal row and no filter rows are built.
 */
package com.cyvetec.comic.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.app.animation.AnimatorUtils;
import com.cyvetec.comic.util.BuildConfigServiceUtil;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.client.homefind.R2;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分类筛选容器
 */
public class FilterContainerView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds one FilterScrollerView per group, in group order; selectFilterInGroup relies on the
     * child index equalling the group index.
     */
    @BindView(R2.id.filter_container_ll)
    LinearLayout mContainer;

    /**
     * Holds the selected-filter chips; it is visible only while the panel is folded.
     */
    @BindView(R2.id.filter_sel_container)
    LinearLayout mSelFilterContainer;

    @BindView(R2.id.order_all)
    TextView mOrderAll;

    @BindView(R2.id.order_hot)
    TextView mOrderHot;

    @BindView(R2.id.order_popularity)
    TextView mOrderPopularity;

    @BindView(R2.id.order_hot_line)
    View mHotDivider;

    @BindView(R2.id.order_new)
    TextView mOrderNew;

    @BindView(R2.id.filter_btn)
    TextView mFilterTv;

    // 新序
    @BindView(R2.id.abroad_order_new)
    TextView mAbroadOrderNew;

    // 关注
    @BindView(R2.id.abroad_order_follow)
    TextView mAbroadOrderFollow;

    @BindView(R2.id.abroad_order_sort)
    LinearLayout abroadOrderSort;

    @BindView(R2.id.order_sort)
    LinearLayout orderSort;

    /**
     * Starts at 0, which matches none of the tags 1 to 6, so initView first draws every sort label
     * unselected.
     */
    private int currentOrder;

    /**
     * Model for the rows; setFilters replaces it without copying, so it shares the caller's lists
     * and Filter objects with the rows.
     */
    private List<List<Filter>> filterGroups = new ArrayList<>();

    /** 过滤器面板是否折叠 */
    private boolean collapsed = true;
    /**
     * Resolved color ints, not resource ids, derived in initView from FilterScrollerView's ids.
     */
    private int selectedColor;
    private int normalColor;
    private FilterClickListener filterClickListener;
    /**
     * Pixel height of one filter row, the unit that getContainerHeight multiplies by.
     */
    private int filterLineHeight;

    public FilterContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view before binding, because ButterKnife.bind looks the
        // tagged views up among this view's children.
        inflate(context, R.layout.view_filter_container, this);
        ButterKnife.bind(this, this);
        setOrientation(LinearLayout.VERTICAL);
        mOrderAll.setOnClickListener(this);
        mOrderHot.setOnClickListener(this);
        mOrderPopularity.setOnClickListener(this);
        mOrderNew.setOnClickListener(this);
        mFilterTv.setOnClickListener(this);
        mAbroadOrderNew.setOnClickListener(this);
        mAbroadOrderFollow.setOnClickListener(this);

        // The tags carry each label's order code and isOrderSelected reads them back, so every
        // order label needs an Integer tag set here before setOrder first runs.
        mOrderAll.setTag(1);
        mOrderHot.setTag(2);
        mOrderPopularity.setTag(4);
        mOrderNew.setTag(3);

        // 新序 关注
        mAbroadOrderNew.setTag(5);
        mAbroadOrderFollow.setTag(6);

        // Colors must be resolved before the setOrder call below, which applies them.
        selectedColor = UIUtil.getColorById(FilterScrollerView.selectedTextColor);
        normalColor = UIUtil.getColorById(FilterScrollerView.normalTextColor);
        filterLineHeight = getResources().getDimensionPixelSize(R.dimen.category_filter_line_h);

        setOrder(currentOrder, false);

        // 开启时显示新序/关注，隐藏普通排序
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            abroadOrderSort.setVisibility(VISIBLE);
            orderSort.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // When isClickAllowed returns true, the click is dropped before tracking and any handling.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        int i = v.getId();
        if (i == R.id.order_all) {
            // 综合排序
            setOrder(1, true);

        } else if (i == R.id.order_hot) {
            // 最热
            setOrder(2, true);

        } else if (i == R.id.order_popularity) {
            // 点击人气排序
            setOrder(4, true);

        } else if (i == R.id.order_new) {
            // 点击最新
            setOrder(3, true);

        } else if (i == R.id.abroad_order_new) {
            // 新序
            setOrder(5, true);

        } else if (i == R.id.abroad_order_follow) {
            // 关注
            setOrder(6, true);

        } else if (i == R.id.filter_btn) {
            // 点击过滤器折叠按钮
            if (mContainer.getVisibility() == GONE) {
                // The toggle reads the row stack's visibility rather than the collapsed flag; only
                // the expand path notifies here, because collapse reports on its own.
                expand();
                if (filterClickListener != null) {
                    filterClickListener.onFilterPanelToggled(true, getContainerHeight());
                }
            } else {
                collapse();
            }
        }
        TrackAspect.onViewClickAfter(v);
    }

    /**
     * expand=true means the panel is now folded, so the button shows the down arrow and offers
     * 'expand'; false shows the up arrow and 'fold'.
     */
    private void updateFilterButton(boolean expand) {
        if (expand) {
            mFilterTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_down, 0);
            mFilterTv.setText(R.string.action_expand);
        } else {
            mFilterTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_up, 0);
            mFilterTv.setText(R.string.action_fold);
        }
    }

    /**
     * 折叠分类筛选区块
     */
    public void collapse() {
        // Repeated calls are ignored; the flag starts true, so collapsing before any expand does
        // nothing.
        if (collapsed) {
            return;
        }
        // The flag must be set before refreshSelectedFilters, which builds chips only while
        // folded.
        collapsed = true;
        AnimatorUtils.collapseHeight(mContainer, true);
        updateFilterButton(true);
        refreshSelectedFilters();
        if (filterClickListener != null) {
            filterClickListener.onFilterPanelToggled(false, getContainerHeight());
        }
    }

    /**
     * Assumes all rows share one fixed height: e.g. 3 groups at 40 px give 120 px, which is used
     * as the expand target and reported to the listener.
     */
    private int getContainerHeight() {
        return mContainer.getChildCount() * filterLineHeight;
    }

    /**
     * 设置分类筛选排序
     */
    public void setCategoryOrder(int order) {
        // setOrder may remap and overwrite this value again.
        currentOrder = order;
        setOrder(order, false);
    }

    /**
     * 得到所有选中的分类筛选
     */
    public List<Filter> getSelectedFilters() {
        // Walks groups in order and items in order, so the chip strip lists the top row's choices
        // first.
        List<Filter> selectedFilters = new ArrayList<>();
        for (List<Filter> filters : filterGroups) {
            for (Filter f : filters) {
                if (f.selected) {
                    selectedFilters.add(f);
                }
            }
        }
        return selectedFilters;
    }

    /**
     * 清空所有分类筛选
     */
    public void clearFilters() {
        // Only the model is emptied; rows already in mContainer stay until setFilters runs. After
        // setFilters with a caller list, this clear goes through the synchronized wrapper to that
        // same list.
        filterGroups.clear();
    }


    public void setOnFilterClickListener(FilterClickListener listener) {
        filterClickListener = listener;
    }

    public void setOrder(int order, boolean setByUser) {
        // With the switch on, order 1 becomes 5 and is flagged as user-set, so the listener hears
        // of the substitution even on programmatic calls.
        if (BuildConfigServiceUtil.isBuildConfigEnabled() && order == 1) {
            order = 5;
            setByUser = true;
        }

        currentOrder = order;
        mOrderAll.setTextColor(isOrderSelected(mOrderAll, order) ? selectedColor : normalColor);

        // The hot label and its divider are forced visible on every call.
        mOrderHot.setVisibility(VISIBLE);
        mHotDivider.setVisibility(VISIBLE);

        mOrderPopularity.setTextColor(isOrderSelected(mOrderPopularity, order) ? selectedColor : normalColor);
        mOrderPopularity.getPaint().setFakeBoldText(isOrderSelected(mOrderPopularity, order));

        mOrderHot.setTextColor(isOrderSelected(mOrderHot, order) ? selectedColor : normalColor);
        mOrderNew.setTextColor(isOrderSelected(mOrderNew, order) ? selectedColor : normalColor);
        mAbroadOrderNew.setTextColor(isOrderSelected(mAbroadOrderNew, order) ? selectedColor : normalColor);
        mAbroadOrderFollow.setTextColor(isOrderSelected(mAbroadOrderFollow, order) ? selectedColor : normalColor);
        mOrderAll.getPaint().setFakeBoldText(isOrderSelected(mOrderAll, order));
        mOrderHot.getPaint().setFakeBoldText(isOrderSelected(mOrderHot, order));
        mOrderNew.getPaint().setFakeBoldText(isOrderSelected(mOrderNew, order));
        mAbroadOrderNew.getPaint().setFakeBoldText(isOrderSelected(mAbroadOrderNew, order));
        mAbroadOrderFollow.getPaint().setFakeBoldText(isOrderSelected(mAbroadOrderFollow, order));

        // Programmatic calls stay silent unless they were remapped above.
        if (setByUser && filterClickListener != null) {
            filterClickListener.onOrderChanged(order);
        }
    }

    private boolean isOrderSelected(TextView orderView, int targetOrder) {
        // Unboxes the tag; a view without an Integer tag would throw here.
        int viewOrder = (int) orderView.getTag();
        return viewOrder == targetOrder;
    }

    public void setFilters(List<List<Filter>> filterList) {
        // Old rows are removed and the model reset first, so with the switch on the panel ends up
        // empty.
        mContainer.removeAllViews();
        filterGroups = new ArrayList<>();
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            return; // 开启时不展示分类筛选
        }
        if (filterList != null) {
            // Wraps the caller's list rather than copying it; the rows and this model then mutate
            // the same Filter objects.
            filterGroups = Collections.synchronizedList(filterList);
            for (int i = 0; i < filterList.size(); i++) {
                addFilterGroup(i, filterList.get(i));
            }
        }
    }

    /**
     * 添加一组可滚动的filter
     */
    private void addFilterGroup(int groupIndex, List<Filter> filters) {
        FilterScrollerView filterView = new FilterScrollerView(getContext());
        filterView.bindFilters(groupIndex, filters);
        // The inner listener keeps the model in step through selectFilter before forwarding; a row
        // only ever raises onFilterItemSelected, so the other callbacks are empty.
        filterView.setOnFilterClickListener(new FilterClickListener() {
            @Override
            public void onFilterItemSelected(int groupIndex, int itemIndex, Filter filter) {
                selectFilter(groupIndex, itemIndex);
                if (filterClickListener != null) {
                    filterClickListener.onFilterItemSelected(groupIndex, itemIndex, filter);
                }
            }

            @Override
            public void onSelectedFilterRemoved(Filter filter) {

            }

            @Override
            public void onOrderChanged(int order) {

            }

            @Override
            public void onFilterPanelToggled(boolean expand, int containerHeight) {

            }
        });
        mContainer.addView(filterView);
    }

    /**
     * 同步属性集合内，选中该属性，去除组内其他属性
     */
    public void selectFilter(int groupIndex, int itemIndex) {
        // Keeps one selection per group: for a group of 3 and itemIndex 1 the flags become false,
        // true, false. An out-of-range groupIndex throws from get.
        List<Filter> filters = filterGroups.get(groupIndex);
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).selected = (i == itemIndex);
        }
        // Does nothing while expanded; the chips are rebuilt on the next collapse.
        refreshSelectedFilters();
    }

    /**
     * 修改属性集合内的选中item
     */
    public void selectFilterInGroup(int groupIndex, int selectIndex) {
        // Ignores indexes past the current rows; the cast relies on every child being a
        // FilterScrollerView, as addFilterGroup adds.
        if (mContainer.getChildCount() > groupIndex) {
            FilterScrollerView filterGroup = (FilterScrollerView) mContainer.getChildAt(groupIndex);
            filterGroup.selectItem(selectIndex);
        }
    }

    /**
     * 列出已经选的分类，展示在容器的顶部
     */
    private void refreshSelectedFilters() {
        // Chips appear only while folded, and expand hides the strip.
        if (!collapsed) {
            return;
        }
        mSelFilterContainer.setVisibility(VISIBLE);
        mSelFilterContainer.removeAllViews();
        for (Filter filter : getSelectedFilters()) {
            // Filters with a count of 1 or less get no chip.
            if (filter.count <= 1) {
                continue;
            }
            // Inflated with no parent so it can be added with the explicit params below.
            @SuppressLint("InflateParams")
            TextView textView = (TextView) View.inflate(getContext(), R.layout.item_filter_sel, null);
            textView.setText(filter.name);
            textView.setTag(filter);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            lparams.rightMargin = UIUtil.dpToPx(8.5f);
            lparams.gravity = Gravity.CENTER_VERTICAL;

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) {
                        return;
                    }
                    TrackAspect.onViewClickBefore(v);
                    // The listener below is told before the refresh that deselectFilter posts has
                    // run.
                    deselectFilter(filter);
                    if (filterClickListener != null) {
                        filterClickListener.onSelectedFilterRemoved(filter);
                    }
                    TrackAspect.onViewClickAfter(v);
                }
            });
            mSelFilterContainer.addView(textView, lparams);
        }
    }

    /**
     * 取消选中某个filter
     */
    public void deselectFilter(final Filter filter) {
        // The flag is cleared at once, so getSelectedFilters already omits this filter when the
        // listener runs.
        filter.selected = false;
        // Runs after the current click returns, so the clicked chip is not removed from the strip
        // while its own handler is still executing.
        mSelFilterContainer.post(new Runnable() {
            @Override
            public void run() {
                refreshSelectedFilters();
                // Marks item 0 of the filter's row selected, using the categoryIndex that
                // bindFilters stored; this also rewrites that row's model flags.
                selectFilterInGroup(filter.categoryIndex, 0);
            }
        });
    }

    public void setFilterButtonVisible(boolean visible) {
        // INVISIBLE keeps the button's layout space.
        mFilterTv.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * 展开'全部分类'filter部分
     */
    public void expand() {
        // Animates from 0 to the computed height and has no early return, so calling it while
        // already expanded replays the animation.
        AnimatorUtils.animateHeight(mContainer, 0, getContainerHeight());
        updateFilterButton(false);
        collapsed = false;
        mSelFilterContainer.setVisibility(GONE);
    }

    public String getFilterName(int groupIndex, int itemIndex) {
        Filter filter = CollectionUtils.getOrNull(CollectionUtils.getOrNull(filterGroups, groupIndex), itemIndex);
        // Falls back to the 'all' string when CollectionUtils.getOrNull yields null for either
        // index.
        return filter == null ? UIUtil.getStringById(R.string.all) : filter.name;
    }

    //Model
    public static class Filter {
        /**
         * Row index, written by FilterScrollerView.bindFilters; deselectFilter uses it to find the
         * row.
         */
        public int categoryIndex;
        /**
         * Position within its row, also written by bindFilters.
         */
        public int itemIndex;
        public String name;
        /**
         * A chip is shown only when this exceeds 1.
         */
        public int count;
        public String extraText;
        /**
         * Shared selection flag, written by both the row and the container.
         */
        public boolean selected;
    }

    // 属性点击
    public interface FilterClickListener {

        // 排序改变
        void onOrderChanged(int order);

        // 属性列表item被选中
        void onFilterItemSelected(int groupIndex, int itemIndex, Filter filter);

        // 已选属性条被点击移除
        void onSelectedFilterRemoved(Filter filter);

        // 全部分面板被展开或收起
        void onFilterPanelToggled(boolean expand, int containerHeight);
    }
}
