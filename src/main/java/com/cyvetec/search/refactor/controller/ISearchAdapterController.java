/*
 * Gives the result adapter's collaborators one place to reach the adapter itself, its action
 * presenter, the search delegate and the impression helper.
 */
package com.cyvetec.search.refactor.controller;

import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.search.refactor.SearchRltAdapter;
import com.cyvetec.search.refactor.presenter.SearchActionPresenter;

/**
 * Description：搜索结果相关方法协作提供者
 **/
public interface ISearchAdapterController {
    SearchRltAdapter getAdapter();

    SearchActionPresenter getPresenter();

    SearchDelegate getDelegate();

    RecyclerViewImpHelper getImpHelper();
}
