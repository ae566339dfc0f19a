/*
 * Butter Knife view binding for ShareItemContainer. The constructor finds the two RecyclerViews
 * and the divider inside source and assigns them to the target's fields; unbind clears those
 * fields and drops the target. The findRequired calls throw if an id is missing from the inflated
 * layout.
 */
package com.cyvetec.share;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;

public final class ShareItemContainer_ViewBinding implements Unbinder {
  private ShareItemContainer target;

  @UiThread
  public ShareItemContainer_ViewBinding(ShareItemContainer target, View source) {
    this.target = target;

    target.shareRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_item_list, "field 'shareRecyclerView'", RecyclerView.class);
    target.actionRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_action_item_list, "field 'actionRecyclerView'", RecyclerView.class);
    // The divider id comes from the picture library's R class, not the app's.
    target.dividerView = Utils.findRequiredView(source, com.luck.picture.lib.R.id.divider, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareItemContainer target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareRecyclerView = null;
    target.actionRecyclerView = null;
    target.dividerView = null;
  }
}
