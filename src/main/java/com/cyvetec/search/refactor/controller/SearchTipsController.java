/*
 * Shows search suggestions in the search_tips view. On create it finds the view, sets its trigger
 * page from the launch source and registers itself with a new SearchTipsPresenter, which calls
 * back into the two-argument showTips. SearchMainController uses the one-argument showTips with
 * the history list.
 */
package com.cyvetec.search.refactor.controller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.cyvetec.comic.rest.model.API.SearchRecommendWordResponse;
import com.cyvetec.library.search.R;
import com.cyvetec.search.presenter.SearchTipsPresenter;
import com.cyvetec.search.view.widget.SearchTipsView;

import java.util.List;

/**
 * Description：搜索结果关联
 */
public class SearchTipsController extends SearchBaseController implements SearchTipsPresenter.SearchTipsView {
    private SearchTipsPresenter tipsPresenter;
    private SearchTipsView tipsView;

    public SearchTipsController(SearchDelegate delegate) {
        super(delegate);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        tipsView = delegate.findView(R.id.search_tips);
        tipsView.setTriggerPage(delegate.getDataProvider().getLaunchSource());
        tipsPresenter = new SearchTipsPresenter();
        tipsPresenter.attachView(delegate.getActivity());
        tipsPresenter.registerSearchTipsView(this);
    }

    @Override
    public void showTips(List<SearchRecommendWordResponse.SearchWord> requestData, int flag) {
        tipsView.setRequestData(requestData);
    }

    public void setTipsKeyword(String keyword) {
        if (tipsView != null) {
            tipsView.setKeyword(keyword);
        }
    }

    /**
     * @param requestData 提示词
     */
    public void showTips(List<String> requestData) {
        // Before onCreate the suggestions are silently dropped.
        if (tipsView != null) {
            tipsView.setSuggestions(requestData);
        }
    }
}
