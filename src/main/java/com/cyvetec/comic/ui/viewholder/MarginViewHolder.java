package com.cyvetec.comic.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 只占位留白的条目
 */
public class MarginViewHolder extends RecyclerView.ViewHolder {

    /**
     * Binds nothing; the item view only takes up space.
     */
    public MarginViewHolder(View itemView) {
        super(itemView);
    }
}
