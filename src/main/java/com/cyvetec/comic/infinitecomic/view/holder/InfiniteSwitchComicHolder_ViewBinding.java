/*
 * Binds the two switch buttons and their remind label images into InfiniteSwitchComicHolder's
 * fields and clears them on unbind; unlike the binding for InfiniteSwitchComicHolder2, it binds no
 * text views.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class InfiniteSwitchComicHolder_ViewBinding implements Unbinder {
    private InfiniteSwitchComicHolder target;

    public InfiniteSwitchComicHolder_ViewBinding(InfiniteSwitchComicHolder target, View source) {
        this.target = target;

        // Every lookup is required, so a layout that lacks any of these four ids makes this
        // constructor throw.
        target.comicPre = Utils.findRequiredView(source, R.id.comic_pre, "field " +
                "'comicPre'");
        target.comicNext = Utils.findRequiredView(source, R.id.comic_next, "field " +
                "'comicNext'");
        target.comicNextRemindLabel = Utils.findRequiredViewAsType(source, R.id.comic_next_remind_label, "field " +
                "'comicNextRemindLabel'", KKSimpleDraweeView.class);
        target.comicPreRemindLabel = Utils.findRequiredViewAsType(source, R.id.comic_pre_remind_label, "field " +
                "'comicPreRemindLabel'", KKSimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        InfiniteSwitchComicHolder target = this.target;
        // Calling unbind a second time throws, since the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.comicPre = null;
        target.comicNext = null;
        target.comicNextRemindLabel = null;
        target.comicPreRemindLabel = null;
    }
}
