/*
 * Shows search suggestion rows in a RecyclerView built in code and added to this RelativeLayout.
 * The list uses a divider decoration and a SearchTipsAdapter. Each setter forwards to the adapter,
 * and most of them then refresh the list with notifyDataSetChanged.
 */
package com.cyvetec.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.rest.model.API.SearchRecommendWordResponse;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.cyvetec.library.libraryrecycler.view.WrapContentGridLayoutManager;
import com.cyvetec.search.view.adapter.SearchTipsAdapter;

import java.util.List;

public class SearchTipsView extends RelativeLayout {

    private RecyclerView recyclerView;
    private SearchTipsAdapter adapter;
    /**
     * The default "无" is the source given to the adapter at creation, until setTriggerPage
     * replaces it.
     */
    private String trackSource = "无";

    public SearchTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        recyclerView = new RecyclerView(getContext());
        addView(recyclerView);

        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(1, 0));
        RecycleViewDivider decoration = new RecycleViewDivider(getContext(), 0, 1, 0xFFE6E6E6);
        recyclerView.addItemDecoration(decoration);
        adapter = new SearchTipsAdapter(getContext(), "", trackSource);
        recyclerView.setAdapter(adapter);
    }

    public void setSuggestions(List<String> suggestions) {
        adapter.setSuggestions(suggestions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the other setters, this does not call notifyDataSetChanged.
     */
    public void setKeyword(String keyword) {
        adapter.setKeyword(keyword);
        adapter.resetMode();
    }

    /**
     * The mode argument is ignored.
     */
    public void clearTips(int mode) {
        adapter.clearSuggestions();
    }

    public void setRequestData(List<SearchRecommendWordResponse.SearchWord> searchWords) {
        if (adapter == null) {
            return;
        }

        adapter.setSearchWords(searchWords);
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the adapter as well, since the adapter got its own copy of the source when it was
     * created.
     */
    public void setTriggerPage(String page) {
        trackSource = page;
        adapter.setTrackSource(page);
    }

    /**
     * Returns the list's top-left corner in window coordinates as {x, y}.
     */
    public int[] getLocation() {
        int[] location = new int[2];
        recyclerView.getLocationInWindow(location);
        return location;
    }

}
