/*
 * Binds the six views of InfiniteSwitchComicHolder2 into that holder's fields: both switch
 * buttons, their text labels and their remind label images. The fields are released again on
 * unbind.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public final class InfiniteSwitchComicHolder2_ViewBinding implements Unbinder {
    private InfiniteSwitchComicHolder2 target;

    public InfiniteSwitchComicHolder2_ViewBinding(InfiniteSwitchComicHolder2 target, View source) {
        this.target = target;

        // The two buttons are looked up as plain views with no type check; the other four are
        // checked against TextView or KKSimpleDraweeView, and a mismatch or a missing id throws.
        target.comicPre = Utils.findRequiredView(source, R.id.comic_pre, "field 'comicPre'");
        target.comicNext = Utils.findRequiredView(source, R.id.comic_next, "field 'comicNext'");
        target.comicPreText = Utils.findRequiredViewAsType(source, R.id.comic_pre_text, "field 'comicPreText'", TextView.class);
        target.comicNextText = Utils.findRequiredViewAsType(source, R.id.comic_next_text, "field 'comicNextText'", TextView.class);
        target.comicNextRemindLabel = Utils.findRequiredViewAsType(source, R.id.comic_next_remind_label, "field 'comicNextRemindLabel'", KKSimpleDraweeView.class);
        target.comicPreRemindLabel = Utils.findRequiredViewAsType(source, R.id.comic_pre_remind_label, "field 'comicPreRemindLabel'", KKSimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        InfiniteSwitchComicHolder2 target = this.target;
        // Unbinding twice throws; the first call clears the target, so the fields are released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.comicPre = null;
        target.comicNext = null;
        target.comicPreText = null;
        target.comicNextText = null;
        target.comicNextRemindLabel = null;
        target.comicPreRemindLabel = null;
    }
}
