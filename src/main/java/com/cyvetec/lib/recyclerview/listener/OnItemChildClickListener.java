package com.cyvetec.lib.recyclerview.listener;

import android.view.View;

import com.cyvetec.lib.recyclerview.BaseQuickAdapter;

/**
 * Interface definition for a callback to be invoked when a view has been clicked in the Adapter.
 */
public interface OnItemChildClickListener {
    /**
     * callback method to be invoked when an item child view in this adapter has been
     * click
     *
     * @param adapter in which the click occurred
     * @param view    The child view whose click has been clicked
     * @param position The position of the view int the adapter
     */
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
