/*
 * Binds the image view, the danmu layout and the divider into InfiniteVerticalImageHolder's
 * fields, and nulls them on unbind.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.danmu.widget.DanmuLayout;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class InfiniteVerticalImageHolder_ViewBinding implements Unbinder {

    private InfiniteVerticalImageHolder target;

    public InfiniteVerticalImageHolder_ViewBinding(InfiniteVerticalImageHolder target, View source) {
        this.target = target;

        // The image and danmu views are type-checked, while the divider is a plain View; a missing
        // id throws during construction.
        target.draweeView = Utils.findRequiredViewAsType(source, R.id
                .draweeView, "field 'draweeView'", KKSimpleDraweeView.class);
        target.danmuLayout = Utils
                .findRequiredViewAsType(source, R.id.danmu_layout, "field 'danmuLayout'",
                        DanmuLayout.class);
        target.yemanDivider = Utils.findRequiredView(source, R.id.yeman_divider, "field 'yemanDivider'");
    }

    @Override
    public void unbind() {
        InfiniteVerticalImageHolder target = this.target;
        // Calling unbind a second time throws, because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.draweeView = null;
        target.danmuLayout = null;
        target.yemanDivider = null;
    }
}
