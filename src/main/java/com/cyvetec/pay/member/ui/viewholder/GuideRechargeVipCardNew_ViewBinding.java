/*
 * Binds a GuideRechargeVipCardNew's recyclerView field to the guideCardRv view under the source
 * view, and clears the field on unbind.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public final class GuideRechargeVipCardNew_ViewBinding implements Unbinder {
  private GuideRechargeVipCardNew target;

  public GuideRechargeVipCardNew_ViewBinding(GuideRechargeVipCardNew target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.guideCardRv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuideRechargeVipCardNew target = this.target;
    // A second unbind fails fast, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
