/*
 * Assigns MemberVipHeaderHolder's title and action button from the source view by id, casting each
 * to its field type, and nulls both on unbind; a missing id fails with the field's name.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.ui.view.KKLayoutButton;

public class MemberVipHeaderHolder_ViewBinding implements Unbinder {
  private MemberVipHeaderHolder target;

  public MemberVipHeaderHolder_ViewBinding(MemberVipHeaderHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btn'", KKLayoutButton.class);
  }

  @Override
  public void unbind() {
    MemberVipHeaderHolder target = this.target;
    // A second unbind throws because target was already nulled here by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btn = null;
  }
}
