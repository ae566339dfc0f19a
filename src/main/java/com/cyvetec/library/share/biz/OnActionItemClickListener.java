/*
 * Callback fired when a share panel item is tapped, with its view, item and position.
 */
package com.cyvetec.library.share.biz;

import android.view.View;

public interface OnActionItemClickListener {
    void onActionItemClick(View item, ShareItem shareItem, int position);
}
