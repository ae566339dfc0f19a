/*
 * Search post controller with no behaviour beyond the base class, always reporting itself enabled.
 */
package com.cyvetec.search.refactor.controller;

/**
 * Description：搜索帖子控制器
 */
public class SearchPostController extends SearchBaseController {
    public SearchPostController(SearchDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
