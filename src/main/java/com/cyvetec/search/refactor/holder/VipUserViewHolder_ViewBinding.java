/*
 * Assigns VipUserViewHolder's fields from views found by id in source through ButterKnife: the VIP
 * user views and the other-user views, including five avatar slots and a view for more. Every
 * lookup is required, so a layout lacking any id fails during construction rather than at first
 * use. unbind clears target and every field, and is allowed once.
 */
package com.cyvetec.search.refactor.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;

public final class VipUserViewHolder_ViewBinding implements Unbinder {
  private VipUserViewHolder target;

  public VipUserViewHolder_ViewBinding(VipUserViewHolder target, View source) {
    this.target = target;

    // layoutMain, layoutVipUser and layoutOtherUser are kept as plain Views, so the holder can
    // only use View methods on them.
    target.layoutMain = Utils.findRequiredView(source, R.id.layout_main, "field 'layoutMain'");
    target.layoutVipUser = Utils.findRequiredView(source, R.id.layout_vip_user, "field 'layoutVipUser'");
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", KKSimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tvUserDesc'", TextView.class);
    target.layoutOtherUser = Utils.findRequiredView(source, R.id.layout_other_user, "field 'layoutOtherUser'");
    target.tvOtherUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_other_user_title, "field 'tvOtherUserTitle'", TextView.class);
    target.tvOtherUserCount = Utils.findRequiredViewAsType(source, R.id.tv_other_user_count, "field 'tvOtherUserCount'", TextView.class);
    // Five fixed avatar slots map one to one to ids iv_other_user1 to iv_other_user5; adding a
    // sixth needs a new field, layout id and line here and in unbind.
    target.ivOtherUser1 = Utils.findRequiredViewAsType(source, R.id.iv_other_user1, "field 'ivOtherUser1'", KKSimpleDraweeView.class);
    target.ivOtherUser2 = Utils.findRequiredViewAsType(source, R.id.iv_other_user2, "field 'ivOtherUser2'", KKSimpleDraweeView.class);
    target.ivOtherUser3 = Utils.findRequiredViewAsType(source, R.id.iv_other_user3, "field 'ivOtherUser3'", KKSimpleDraweeView.class);
    target.ivOtherUser4 = Utils.findRequiredViewAsType(source, R.id.iv_other_user4, "field 'ivOtherUser4'", KKSimpleDraweeView.class);
    target.ivOtherUser5 = Utils.findRequiredViewAsType(source, R.id.iv_other_user5, "field 'ivOtherUser5'", KKSimpleDraweeView.class);
    // layoutOtherUserMore reads id iv_other_user_more and is typed as a plain View.
    target.layoutOtherUserMore = Utils.findRequiredView(source, R.id.iv_other_user_more, "field 'layoutOtherUserMore'");
  }

  @Override
  public void unbind() {
    VipUserViewHolder target = this.target;
    // A second call throws IllegalStateException because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMain = null;
    target.layoutVipUser = null;
    target.ivUser = null;
    target.tvUserName = null;
    target.tvUserDesc = null;
    target.layoutOtherUser = null;
    target.tvOtherUserTitle = null;
    target.tvOtherUserCount = null;
    target.ivOtherUser1 = null;
    target.ivOtherUser2 = null;
    target.ivOtherUser3 = null;
    target.ivOtherUser4 = null;
    target.ivOtherUser5 = null;
    target.layoutOtherUserMore = null;
  }
}
