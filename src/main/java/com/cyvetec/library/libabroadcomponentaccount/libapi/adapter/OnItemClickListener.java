/*
 * Callback receiving a clicked item's adapter position and the item itself.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
