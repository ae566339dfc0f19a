/*
 * Binds a MemberNewGiftVHNew's giftRv field to the RecyclerView with id giftRv under the source
 * view, and clears it on unbind.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public final class MemberNewGiftVHNew_ViewBinding implements Unbinder {
  private MemberNewGiftVHNew target;

  public MemberNewGiftVHNew_ViewBinding(MemberNewGiftVHNew target, View source) {
    this.target = target;

    target.giftRv = Utils.findRequiredViewAsType(source, R.id.giftRv, "field 'giftRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberNewGiftVHNew target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftRv = null;
  }
}
