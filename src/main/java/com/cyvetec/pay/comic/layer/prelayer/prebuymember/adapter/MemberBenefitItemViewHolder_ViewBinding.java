/*
 * Butter Knife binding that fills a MemberBenefitItemViewHolder's layout, image and text fields
 * from its row view and clears them on unbind. Each lookup fails immediately if the id is missing
 * or the view has an unexpected type, and the binding can be released only once.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuymember.adapter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.ui.KKTextView;

public final class MemberBenefitItemViewHolder_ViewBinding implements Unbinder {
  private MemberBenefitItemViewHolder target;

  public MemberBenefitItemViewHolder_ViewBinding(MemberBenefitItemViewHolder target,
      View source) {
    this.target = target;

    // The layout must be a ConstraintLayout, or the typed lookup throws.
    target.benefitLayout = Utils.findRequiredViewAsType(source, R.id.benefitLayout, "field 'benefitLayout'", ConstraintLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", KKSimpleDraweeView.class);
    target.benefitContent = Utils.findRequiredViewAsType(source, R.id.benefitContent, "field 'benefitContent'", KKTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", KKTextView.class);
  }

  @Override
  public void unbind() {
    MemberBenefitItemViewHolder target = this.target;
    // this.target is nulled first, so repeat unbind calls throw here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.benefitLayout = null;
    target.image = null;
    target.benefitContent = null;
    target.title = null;
  }
}
