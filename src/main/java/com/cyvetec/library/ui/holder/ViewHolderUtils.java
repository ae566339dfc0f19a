package com.cyvetec.library.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewHolderUtils {

    /**
     * The parent supplies layout params but the view is not attached; RecyclerView adds item views
     * itself.
     */
    public static View inflateLayout(ViewGroup parent, int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res,parent,false);
    }

    /**
     * Same as {@link #inflateLayout(ViewGroup, int)}: inflated with the parent's params, not
     * attached.
     */
    public static View inflate(ViewGroup parent, int res) {
        return inflateLayout(parent, res);
    }
}
