/*
 * Assigns the tip TextView of an InfinitePayComicTipsHolder from its layout and clears it on
 * unbind; a second unbind throws IllegalStateException because target is already null.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;

public class InfinitePayComicTipsHolder_ViewBinding implements Unbinder {
    private InfinitePayComicTipsHolder target;

    public InfinitePayComicTipsHolder_ViewBinding(InfinitePayComicTipsHolder target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        InfinitePayComicTipsHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
    }
}
