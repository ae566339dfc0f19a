/*
 * Binds the six views of MemberVipDiscountVH (two title texts, two RecyclerViews, the bottom tips
 * and a default image) by id in the source view, and clears them on unbind. Each lookup casts to
 * the field's view type and fails, naming the field, if the id is absent from the layout.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.ui.KKTextView;

public final class MemberVipDiscountVH_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind nulls it first so a second call throws.
   */
  private MemberVipDiscountVH target;

  public MemberVipDiscountVH_ViewBinding(MemberVipDiscountVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.moduleTitle, "field 'title'", KKTextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightTitle'", KKTextView.class);
    target.topRecyclerView = Utils.findRequiredViewAsType(source, R.id.topRecyclerView, "field 'topRecyclerView'", RecyclerView.class);
    target.discountRecyclerView = Utils.findRequiredViewAsType(source, R.id.discountRecyclerView, "field 'discountRecyclerView'", RecyclerView.class);
    target.bottomTips = Utils.findRequiredViewAsType(source, R.id.bottomTips, "field 'bottomTips'", KKTextView.class);
    target.defaultImage = Utils.findRequiredViewAsType(source, R.id.defaultImage, "field 'defaultImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemberVipDiscountVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind all of the holder's bound view fields are null, so the holder must not touch
    // them again.
    target.title = null;
    target.rightTitle = null;
    target.topRecyclerView = null;
    target.discountRecyclerView = null;
    target.bottomTips = null;
    target.defaultImage = null;
  }
}
