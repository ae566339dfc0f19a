/*
 * Binds the title and subTitle TextViews of a MemberNewGiftVH by id under the source view, and
 * nulls both fields on unbind.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public final class MemberNewGiftVH_ViewBinding implements Unbinder {
  private MemberNewGiftVH target;

  public MemberNewGiftVH_ViewBinding(MemberNewGiftVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberNewGiftVH target = this.target;
    // Target is cleared before the fields, so any later unbind throws rather than acting on a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
  }
}
