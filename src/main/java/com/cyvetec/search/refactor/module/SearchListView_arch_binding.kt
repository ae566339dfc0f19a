/*
 * Copies the view's presenter into presenter3; the cast fails for non-SearchPresenter values.
 */
package com.cyvetec.search.refactor.module

class SearchListView_arch_binding(searchlistview: SearchListView) {
    init {
        searchlistview.presenter3 = searchlistview.presenter as SearchPresenter
    }
}
