/*
 * Assigns VipRechargeSucceedViewHolder's image, title and description views from the source view
 * by id and nulls them on unbind. The image is cast to KKSimpleDraweeView and the texts to
 * TextView. A missing id or wrong view type fails at construction with the field's name.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class VipRechargeSucceedViewHolder_ViewBinding implements Unbinder {
  private VipRechargeSucceedViewHolder target;

  public VipRechargeSucceedViewHolder_ViewBinding(VipRechargeSucceedViewHolder target,
      View source) {
    this.target = target;

    target.vipRechargeSuccessItemListImage = Utils.findRequiredViewAsType(source, R.id.vip_recharge_success_itemList_image, "field 'vipRechargeSuccessItemListImage'", KKSimpleDraweeView.class);
    target.vipRechargeSuccessItemListTitle = Utils.findRequiredViewAsType(source, R.id.vip_recharge_success_itemList_title, "field 'vipRechargeSuccessItemListTitle'", TextView.class);
    target.vipRechargeSuccessItemListDesc = Utils.findRequiredViewAsType(source, R.id.vip_recharge_success_itemList_desc, "field 'vipRechargeSuccessItemListDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the holder reachable for clearing after the field is nulled; a second
    // unbind throws.
    VipRechargeSucceedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipRechargeSuccessItemListImage = null;
    target.vipRechargeSuccessItemListTitle = null;
    target.vipRechargeSuccessItemListDesc = null;
  }
}
