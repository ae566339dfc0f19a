/*
 * Shows a result-count label and a sort label that opens a popup with three sort options. The
 * constructors inflate search_sort_bar, then initViews builds the popup and caches its option
 * views, then bindListeners wires the clicks; that order matters because bindListeners uses
 * popupWindow and sortTypeTv. Picking an option records selectedSortIndex and closes the popup,
 * and only with a SortClickListener set does it notify the listener and relabel the sort text.
 */
package com.cyvetec.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.comic.ui.listener.SortClickListener;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 搜索结果数量与排序方式切换栏，点击排序弹出选择窗口。
 */
public class SearchCategoryBar extends RelativeLayout {

    private Context context;
    private View anchorView;
    private TextView sortTypeTv;
    /**
     * Set through setSortClickListener; while null, picking an option still closes the popup and
     * moves the highlight but leaves the sort label unchanged.
     */
    SortClickListener sortListener;
    private TextView resultNumTv;
    /**
     * 0 is default, 1 hot, 2 new; highlightSelected reads it each time the popup opens.
     */
    private int selectedSortIndex = 0;
    private TextView defaultSortTv = null;
    private TextView hotSortTv = null;
    private TextView newSortTv = null;

    EasyPopWindowView popupWindow = null;

    public SearchCategoryBar(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.search_sort_bar, this);
        initViews();
        bindListeners();
    }

    public SearchCategoryBar(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.search_sort_bar, this);
        initViews();
        bindListeners();
    }
    private void initViews() {
        resultNumTv = findViewById(R.id.category_result_num_tv);
        sortTypeTv = findViewById(R.id.category_sort_type_tv);
        anchorView = findViewById(R.id.window_anchor_view);

        // Built once here and reused for every opening; the three option views are looked up from
        // it just below.
        popupWindow = new EasyPopWindowView(context).setContentView(R.layout.search_category_sort_type_popupwindow)
                .setFocusAndOutsideEnable(true)
                .createPopup();

        defaultSortTv = (TextView) popupWindow.getView(R.id.sort_type_default_tv);
        hotSortTv = (TextView) popupWindow.getView(R.id.sort_type_hot_tv);
        newSortTv = (TextView) popupWindow.getView(R.id.sort_type_new_tv);
    }

    /**
     * true puts the down arrow at the right end of sortTypeTv, false the up arrow; called with
     * false on open and with true from the dismiss listener.
     */
    private void updateArrow(boolean showDown){
        sortTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, showDown ? R.drawable.ic_post_arrow_down : R.drawable.ic_post_arrow_up, 0);
    }

    public void setSortClickListener(SortClickListener sortListener) {
        this.sortListener = sortListener;
    }

    private void bindListeners() {
        sortTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true the click ends here, before
                // either tracking call, so the before and after calls stay paired.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                // Opens the popup below anchorView, flips the arrow up and repaints the options
                // from selectedSortIndex so the current choice shows in white.
                popupWindow.showAsDropDown(anchorView);
                updateArrow(false);
                highlightSelected();
                TrackAspect.onViewClickAfter(v);
            }
        });

        popupWindow.getView(R.id.sort_type_default_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                // The index is stored and the popup closed before the listener check, so the
                // highlight follows the pick even with no listener; dismiss also fires the dismiss
                // listener, which turns the arrow down.
                selectedSortIndex = 0;
                popupWindow.dismiss();

                if (sortListener == null) {
                    // The after-tracking call is repeated on this early return so it still pairs
                    // with the before call.
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                sortListener.onSortDefault();
                sortTypeTv.setText(context.getResources().getString(R.string.group_recommend_posts));
                TrackAspect.onViewClickAfter(v);
            }
        });

        popupWindow.getView(R.id.sort_type_hot_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                selectedSortIndex = 1;
                popupWindow.dismiss();

                if (sortListener == null) {
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                sortListener.onSortHot();
                sortTypeTv.setText(context.getResources().getString(R.string.find_category_order_hot));
                TrackAspect.onViewClickAfter(v);
            }
        });

        popupWindow.getView(R.id.sort_type_new_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                selectedSortIndex = 2;
                popupWindow.dismiss();

                if (sortListener == null) {
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                sortListener.onSortNew();
                sortTypeTv.setText(context.getResources().getString(R.string.find_category_order_new));
                TrackAspect.onViewClickAfter(v);
            }
        });

        // Runs on every dismissal of the popup, not only after an option click, so the arrow
        // points down whenever the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateArrow(true);
            }
        });
    }

    /**
     * Resets all three options to grey, then whitens the one for selectedSortIndex; a value
     * outside 0 to 2 would leave all of them grey.
     */
    private void highlightSelected() {
        resetColors();
        switch (selectedSortIndex) {
            case 1:
                hotSortTv.setTextColor(Color.WHITE);
                break;
            case 2:
                newSortTv.setTextColor(Color.WHITE);
                break;
            case 0:
                defaultSortTv.setTextColor(Color.WHITE);
        }
    }
    private void resetColors() {
        defaultSortTv.setTextColor(Color.parseColor("#999999"));
        hotSortTv.setTextColor(Color.parseColor("#999999"));
        newSortTv.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Sets the result-count text exactly as given; no formatting is applied here.
     */
    public void setResultNumTV(String text){
        resultNumTv.setText(text);
    }
}
