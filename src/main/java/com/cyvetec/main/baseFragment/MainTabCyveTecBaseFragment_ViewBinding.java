/*
 * Binds the three annotated views of MainTabCyveTecBaseFragment from a root view and releases them
 * on unbind. unbind clears its target first, so calling it a second time throws
 * IllegalStateException.
 */
package com.cyvetec.main.baseFragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.ui.view.KKRedDotView;

public class MainTabCyveTecBaseFragment_ViewBinding implements Unbinder {
    private MainTabCyveTecBaseFragment target;

    public MainTabCyveTecBaseFragment_ViewBinding(MainTabCyveTecBaseFragment target, View source) {
        this.target = target;

        // The status bar holder is a required view and fails the lookup if it is absent. The other
        // two views are optional and may be left null, which is why the fragment null-checks them.
        target.statusBarHolder = Utils.findRequiredView(source, R.id.main_status_bar_holder, "field 'statusBarHolder'");
        target.mImgOperateEntrance = Utils.findOptionalViewAsType(source, R.id.img_operate_entrance, "field 'mImgOperateEntrance'", ImageView.class);
        target.homeOperateEntranceRedDot = Utils.findOptionalViewAsType(source, R.id.home_red_dot, "field 'homeOperateEntranceRedDot'", KKRedDotView.class);
    }

    @Override
    public void unbind() {
        MainTabCyveTecBaseFragment target = this.target;
        // Guards against a second unbind, since the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBarHolder = null;
        target.mImgOperateEntrance = null;

        target.homeOperateEntranceRedDot = null;
    }
}
