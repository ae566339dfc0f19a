/*
 * Lets controllers reach shared search state without holding each other: the activity, the data
 * provider, the result presenter, views by id, and sibling controllers by name.
 */
package com.cyvetec.search.refactor.controller;

import android.view.View;

import com.cyvetec.search.refactor.SearchDataProvider;
import com.cyvetec.search.refactor.presenter.SearchRltPresenter;
import com.cyvetec.search.view.SearchBaseActivity;

/**
 * Description：搜索代理
 */
public interface SearchDelegate {
    SearchBaseActivity getActivity();

    SearchDataProvider getDataProvider();

    <V extends View> V findView(int id);

    SearchRltPresenter getRltPresenter();

    <C extends SearchBaseController> C findController(String tag);
}
