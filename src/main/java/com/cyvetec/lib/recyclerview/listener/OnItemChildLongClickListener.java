/*
 * Callback for a long click on a child view inside an adapter item, which gets the adapter and the
 * item's position and returns a boolean.
 */
package com.cyvetec.lib.recyclerview.listener;

import android.view.View;

import com.cyvetec.lib.recyclerview.BaseQuickAdapter;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
