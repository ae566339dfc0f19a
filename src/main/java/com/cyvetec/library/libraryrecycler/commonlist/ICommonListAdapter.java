package com.cyvetec.library.libraryrecycler.commonlist;

/**
 * 通用列表接口
 */
@Deprecated
public interface ICommonListAdapter<T> {

    /**
     * Holders given this through setAdapter can read the count and remove rows by position.
     */
    int getItemCount();

    void removeItem(int position);
}
