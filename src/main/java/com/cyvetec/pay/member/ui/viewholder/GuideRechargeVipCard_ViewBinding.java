/*
 * Binds a GuideRechargeVipCard's recyclerView field to the view with id recyclerView under the
 * source. It fails if that view is missing or is not a RecyclerView.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public final class GuideRechargeVipCard_ViewBinding implements Unbinder {
  private GuideRechargeVipCard target;

  public GuideRechargeVipCard_ViewBinding(GuideRechargeVipCard target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuideRechargeVipCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first so that any later unbind throws instead of clearing the fields
    // again.
    this.target = null;

    target.recyclerView = null;
  }
}
