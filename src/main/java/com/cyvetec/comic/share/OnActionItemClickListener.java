/*
 * Callback for a click on a share item, giving the clicked view, its ShareItem and its position.
 */
package com.cyvetec.comic.share;

import android.view.View;

import com.cyvetec.share.ShareItem;

public interface OnActionItemClickListener {
    void onItemClick(View view, ShareItem shareItem, int position);
}
