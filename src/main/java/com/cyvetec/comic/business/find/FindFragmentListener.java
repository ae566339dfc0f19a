/*
 * Callbacks a find-page fragment offers its host: top-of-scroll check and page selection.
 */
package com.cyvetec.comic.business.find;

/**
 * 发现页面中用到的接口
 */
public interface FindFragmentListener {
    boolean isScrollAtTop();
    void onPageSelected(int index);
}
