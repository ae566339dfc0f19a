package com.cyvetec.comic.ui.listener;

public interface OnItemLongClickListener {
    /**
     * position is the index of the long-pressed item in its list.
     */
    void onItemLongClick(int position);
}
