/*
 * Binds CommonUserHolder's view fields to children of source by id through ButterKnife, and unbind
 * releases them. Each lookup is required, so a layout missing any of these ids fails while binding
 * instead of leaving a null field.
 */
package com.cyvetec.search.refactor.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;

public final class CommonUserHolder_ViewBinding implements Unbinder {
  private CommonUserHolder target;

  /**
   * The ids iv_other_user1 to iv_other_user3 fill ivUser1 to ivUser3; layoutMain is kept as a
   * plain View.
   */
  public CommonUserHolder_ViewBinding(CommonUserHolder target, View source) {
    this.target = target;

    target.layoutMain = Utils.findRequiredView(source, R.id.layout_main, "field 'layoutMain'");
    target.tvNodeName = Utils.findRequiredViewAsType(source, R.id.tv_node_name, "field 'tvNodeName'", TextView.class);
    target.ivUser1 = Utils.findRequiredViewAsType(source, R.id.iv_other_user1, "field 'ivUser1'", KKSimpleDraweeView.class);
    target.ivUser2 = Utils.findRequiredViewAsType(source, R.id.iv_other_user2, "field 'ivUser2'", KKSimpleDraweeView.class);
    target.ivUser3 = Utils.findRequiredViewAsType(source, R.id.iv_other_user3, "field 'ivUser3'", KKSimpleDraweeView.class);
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonUserHolder target = this.target;
    // unbind may run only once; a second call throws because target was already cleared. Nulling
    // the fields drops the holder's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.tvNodeName = null;
    target.ivUser1 = null;
    target.ivUser2 = null;
    target.ivUser3 = null;
    target.tvUserCount = null;
  }
}
