/*
 * Draws one horizontally scrolling row of filter labels separated by thin dividers. bindFilters
 * stamps each Filter with its row and position and adds a label tagged with that Filter. A tap
 * restyles the row through selectItem and then notifies the listener, which FilterContainerView
 * uses to sync its model and chips. The row keeps the caller's list, so the container sees the
 * selection flags written here.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

public class FilterScrollerView extends HorizontalScrollView {

    /**
     * These are color resource ids; callers resolve them with UIUtil.getColorById.
     */
    public static final int selectedTextColor = R.color.color_333333;
    public static final int normalTextColor = R.color.color_666666;
    private LinearLayout container;
    private int itemMinWidth;
    private int groupIndex;
    private List<FilterContainerView.Filter> filters;
    private FilterContainerView.FilterClickListener filterClickListener;
    private int dividerWidth;
    private int dividerHeight;

    public FilterScrollerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_filter_scroller_item, this);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        container = (LinearLayout) findViewById(R.id.filter_scroller_container);
        itemMinWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.filter_scroller_item_min_w);
        // Each divider is 1 dp wide and 12 dp tall, centered vertically.
        dividerWidth = UIUtil.dipToPx(getContext(), 1F);
        dividerHeight = UIUtil.dipToPx(getContext(), 12F);
    }

    public void bindFilters(int groupIndex, List<FilterContainerView.Filter> filters) {
        this.groupIndex = groupIndex;
        container.removeAllViews();
        // With null, the labels are removed and no new list is stored.
        if (filters != null) {
            this.filters = filters;
            for (int i = 0; i < filters.size(); i++) {
                FilterContainerView.Filter filter = filters.get(i);
                // Writes positions back into the shared Filter objects;
                // FilterContainerView.deselectFilter later reads categoryIndex.
                filter.categoryIndex = groupIndex;
                filter.itemIndex = i;
                // Dividers go only between items: 3 filters give label, divider, label, divider,
                // label, so child indexes don't match item indexes.
                addFilterItem(this.groupIndex, i, filter, i == filters.size() - 1);
            }
        }
    }

    private void addFilterItem(final int groupIndex, final int itemIndex, final FilterContainerView.Filter filter,
                               boolean isLast) {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setText(filter.name);
        tv.setTextSize(13);
        tv.setMinWidth(itemMinWidth);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(ResourcesUtils.dpToPx((Number) 10), 0, ResourcesUtils.dpToPx((Number) 10), 0);
        tv.setIncludeFontPadding(false);
        tv.setTextColor(UIUtil.getColorById(filter.selected ? selectedTextColor : normalTextColor));
        tv.getPaint().setFakeBoldText(filter.selected);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                selectItem(itemIndex);
                if (filterClickListener != null) {
                    filterClickListener.onFilterItemSelected(groupIndex, itemIndex, filter);
                }
                TrackAspect.onViewClickAfter(v);
            }
        });
        // The tag is the Filter itself, which selectItem uses to find this label; Filter doesn't
        // override equals, so the match is by identity.
        tv.setTag(filter);
        container.addView(tv, lparams);

        if (!isLast) {
            View divide = new View(getContext());
            LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
            lparams2.gravity = Gravity.CENTER_VERTICAL;
            divide.setBackgroundResource(R.drawable.shape_category_order_line);
            container.addView(divide, lparams2);
        }

    }

    public void selectItem(int selectedIndex) {
        // An index at or past the end is ignored; a negative index passes the check and clears
        // every flag in the row.
        if (filters != null && filters.size() > selectedIndex) {
            for (int i = 0; i < filters.size(); i++) {
                FilterContainerView.Filter f = filters.get(i);
                f.selected = (i == selectedIndex);
                // Looked up by tag because the dividers make child positions differ from item
                // positions.
                TextView tv = (TextView) container.findViewWithTag(f);
                tv.setTextColor(UIUtil.getColorById(f.selected ? selectedTextColor : normalTextColor));
                tv.getPaint().setFakeBoldText(f.selected);
            }
        }
    }

    public void setOnFilterClickListener(FilterContainerView.FilterClickListener listener) {
        this.filterClickListener = listener;
    }
}
