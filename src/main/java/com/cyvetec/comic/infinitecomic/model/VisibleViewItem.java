package com.cyvetec.comic.infinitecomic.model;

import android.view.View;

/**
 * A row of the reader list that is on screen: its data, cell type and view.
 */
public class VisibleViewItem {
    /**
     * Fields start null (index 0) until the caller fills them.
     */
    public ViewItemData itemData;
    public int index;
    public View view;
}
