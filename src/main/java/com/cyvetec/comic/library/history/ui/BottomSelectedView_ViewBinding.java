/*
 * Connects BottomSelectedView's ok and cancel fields to their views in a source layout and routes
 * clicks on both views to onViewClicked. unbind undoes each of these steps.
 */
package com.cyvetec.comic.library.history.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvetec.comic.library.comichistory.R;

public class BottomSelectedView_ViewBinding implements Unbinder {
    private BottomSelectedView target;

    private View okView;
    private View cancelView;

    public BottomSelectedView_ViewBinding(final BottomSelectedView target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method for the error reported when the
        // view is absent from source.
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        okView = view;
        // DebouncingOnClickListener suppresses a repeat click that arrives right after one it has
        // handled, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        BottomSelectedView target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields makes setRightText and updateOkText return early from then on.
        target.ok = null;
        target.cancel = null;

        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
