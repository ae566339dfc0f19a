/*
 * Placeholder ViewHolder: create inflates holder_no_support with the RecyclerView parent's layout
 * params but without attaching it, and the constructor only wraps the given view.
 */
package com.cyvetec.library.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.ui.R;

public class NoSupportHolder extends RecyclerView.ViewHolder{
    public static NoSupportHolder create(ViewGroup parent) {
        return new NoSupportHolder(ViewHolderUtils.inflateLayout(parent, R.layout.holder_no_support));
    }

    public NoSupportHolder(View itemView) {
        super(itemView);
    }
}
