/*
 * Binds a search controller to its delegate and copies the delegate's activity so the lifecycle
 * helpers work.
 */
package com.cyvetec.search.refactor.controller;

/**
 * Description：搜索控制器基类
 */
public abstract class SearchBaseController extends AbsSearchController {
    protected SearchDelegate delegate;


    public SearchBaseController(SearchDelegate delegate) {
        this.delegate = delegate;
        this.activity = delegate.getActivity();
    }

}
