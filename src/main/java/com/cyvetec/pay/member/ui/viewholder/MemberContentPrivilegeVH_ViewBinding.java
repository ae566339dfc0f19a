/*
 * Binds the title, subTitle and giftRV views of a MemberContentPrivilegeVH by id under the source
 * view, throwing if any is missing. Unbind nulls the three fields.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public final class MemberContentPrivilegeVH_ViewBinding implements Unbinder {
  private MemberContentPrivilegeVH target;

  public MemberContentPrivilegeVH_ViewBinding(MemberContentPrivilegeVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    target.giftRV = Utils.findRequiredViewAsType(source, R.id.giftRV, "field 'giftRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberContentPrivilegeVH target = this.target;
    // Only the first unbind succeeds; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.giftRV = null;
  }
}
