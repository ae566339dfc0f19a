package com.cyvetec.library.libraryrecycler.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * 构造时用 ButterKnife 绑定 itemView 里的控件，子类构造里即可使用。
 */
public class ButterKnifeViewHolder extends RecyclerView.ViewHolder {

    public ButterKnifeViewHolder(View itemView) {
        super(itemView);
        // Binds the annotated fields of the runtime class, so subclasses need no bind of their
        // own.
        ButterKnife.bind(this, itemView);
    }
}
