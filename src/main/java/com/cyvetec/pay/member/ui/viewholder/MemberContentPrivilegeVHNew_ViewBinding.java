/*
 * Fills ten view fields of a MemberContentPrivilegeVHNew from the source view: one title plus
 * three numbered slots, each with an icon, a text and a background. Unbind clears all ten, so the
 * holder no longer keeps the views.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.ui.KKTextView;

public final class MemberContentPrivilegeVHNew_ViewBinding implements Unbinder {
  private MemberContentPrivilegeVHNew target;

  public MemberContentPrivilegeVHNew_ViewBinding(MemberContentPrivilegeVHNew target,
      View source) {
    this.target = target;

    // The title is requested as a TextView, while the slot texts are requested as KKTextView. A
    // view whose class does not match the requested type makes its lookup throw.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Fields are looked up by kind: all icons first, then all texts, then all backgrounds. An id
    // missing from the layout throws with the field name in the message.
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'icon1'", KKSimpleDraweeView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", KKSimpleDraweeView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", KKSimpleDraweeView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", KKTextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", KKTextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", KKTextView.class);
    target.oneBackground = Utils.findRequiredViewAsType(source, R.id.oneBackground, "field 'oneBackground'", ImageView.class);
    target.twoBackground = Utils.findRequiredViewAsType(source, R.id.twoBackground, "field 'twoBackground'", ImageView.class);
    target.threeBackground = Utils.findRequiredViewAsType(source, R.id.threeBackground, "field 'threeBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemberContentPrivilegeVHNew target = this.target;
    // Guards against a second unbind. The target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.oneBackground = null;
    target.twoBackground = null;
    target.threeBackground = null;
  }
}
