/*
 * Connects an InfiniteDerivativeHolder to its views through ButterKnife. The constructor finds the
 * title text and the nested RecyclerView in the inflated item and stores them on the holder.
 * unbind clears both fields again, so the holder no longer references those views.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;

public class InfiniteDerivativeHolder_ViewBinding implements Unbinder {
    private InfiniteDerivativeHolder target;

    public InfiniteDerivativeHolder_ViewBinding(InfiniteDerivativeHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InfiniteDerivativeHolder target = this.target;
        // A second unbind finds target already null and throws here, so each binding can be
        // cleared once only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerView = null;
    }
}
