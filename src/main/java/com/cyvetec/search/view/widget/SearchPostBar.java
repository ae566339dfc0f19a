/*
 * Sort bar for post results: a result-count label plus a sort label that opens a three-option
 * popup inflated from search_post_sort_type_popupwindow. Construction inflates search_sort_bar,
 * builds the popup in initViews, then wires clicks in bindListeners, which relies on the views
 * that initViews cached. Opening hides the soft keyboard when inputMethodManager has been
 * assigned, then shows the popup; choosing an option stores its index, closes the popup and, only
 * with a SortClickListener set, notifies it and relabels the sort text.
 */
package com.cyvetec.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.comic.ui.listener.SortClickListener;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 搜索帖子结果的排序栏，点击排序弹出选择窗口。
 */
public class SearchPostBar extends RelativeLayout {

    private Context context;
    private View anchorView;
    private TextView sortTypeTv;
    SortClickListener sortListener;
    private TextView resultNumTv;
    /**
     * Kept across openings: 0 default, 1 hot, 2 new, as set by the option clicks and read by
     * highlightSelected.
     */
    private int selectedSortIndex = 0;
    private TextView defaultSortTv = null;
    private TextView hotSortTv = null;
    private TextView newSortTv = null;

    EasyPopWindowView popupWindow = null;
    private Boolean authorSortEnabled = false;
    /**
     * Public and null by default; the owner assigns it so that opening the popup first closes the
     * keyboard, otherwise that step is skipped.
     */
    public InputMethodManager inputMethodManager = null;


    public SearchPostBar(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.search_sort_bar, this);
        initViews();
        bindListeners();
    }

    public SearchPostBar(Context context, AttributeSet attr) {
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

        // One popup instance serves every opening; it is created before bindListeners so the
        // option click handlers can attach to its views.
        popupWindow = new EasyPopWindowView(context).setContentView(R.layout.search_post_sort_type_popupwindow)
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
                // A true result from TeenageAspect.isClickAllowed ends the click before
                // TrackAspect.onViewClickBefore, so the tracking calls stay paired.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                if(inputMethodManager != null) {
                    // The keyboard is closed through the clicked view's window token before the
                    // popup appears.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                popupWindow.showAsDropDown(anchorView);
                updateArrow(false);
                // Repaints the options from selectedSortIndex so the last choice is white each
                // time the popup opens.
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
                // The index and the dismissal come before the listener check, so with no listener
                // the highlight still moves but sortTypeTv keeps its old text.
                selectedSortIndex = 0;
                popupWindow.dismiss();

                if (sortListener == null) {
                    // This early return still closes the tracking pair.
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
                sortTypeTv.setText(context.getResources().getString(R.string.search_post_sort_by_new));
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
                if (authorSortEnabled) {
                    sortTypeTv.setText(context.getResources().getString(R.string.search_post_sort_by_author));
                }
                sortTypeTv.setText(context.getResources().getString(R.string.search_post_sort_by_author));
                TrackAspect.onViewClickAfter(v);
            }
        });

        // Fires on any dismissal of the popup, so the arrow returns to down however the popup
        // closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateArrow(true);
            }
        });
    }

    /**
     * Greys all three options through resetColors, then whitens the one matching
     * selectedSortIndex; values other than 0 to 2 leave all of them grey.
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

    /**
     * All options share the same grey; this must run before a selection is whitened, or an older
     * highlight would remain.
     */
    private void resetColors() {
        defaultSortTv.setTextColor(Color.parseColor("#999999"));
        hotSortTv.setTextColor(Color.parseColor("#999999"));
        newSortTv.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Shows the count text exactly as passed.
     */
    public void setResultNumTV(String text){
        resultNumTv.setText(text);
    }

}
