/*
 * Connects ProfileHItemView's fields to the children of its inflated layout and clears them later.
 * The constructor fills all five fields, and each lookup throws if its child is absent or of the
 * wrong type. unbind nulls the fields and may run only once.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.R;

public class ProfileHItemView_ViewBinding implements Unbinder {
    private ProfileHItemView target;

    public ProfileHItemView_ViewBinding(ProfileHItemView target, View source) {
        this.target = target;
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", KKSimpleDraweeView.class);
        target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
        target.itemSub = Utils.findRequiredViewAsType(source, R.id.item_sub, "field 'itemSub'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", KKSimpleDraweeView.class);
        target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    }

    @Override
    public void unbind() {
        ProfileHItemView target = this.target;
        // A second unbind throws instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.itemTitle = null;
        target.itemSub = null;
        target.image = null;
        target.redDot = null;
    }
}
