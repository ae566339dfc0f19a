/*
 * Assigns the seven TextView fields of a MemberRecordViewHolder from views found by id under the
 * source view. Unbind nulls them, so the holder keeps no view references after release.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public class MemberRecordViewHolder_ViewBinding implements Unbinder {
  private MemberRecordViewHolder target;

  public MemberRecordViewHolder_ViewBinding(MemberRecordViewHolder target, View source) {
    this.target = target;

    // These lookups use R ids, while the holder's annotations name R2 ids. Each lookup throws if
    // its view is missing or is not a TextView.
    target.mTopicText = Utils.findRequiredViewAsType(source, R.id.consume_topic_name, "field 'mTopicText'", TextView.class);
    target.mComicText = Utils.findRequiredViewAsType(source, R.id.consume_comic, "field 'mComicText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.consume_date, "field 'mDateText'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.consume_money, "field 'moneyText'", TextView.class);
    target.voucherCount = Utils.findRequiredViewAsType(source, R.id.voucher_count, "field 'voucherCount'", TextView.class);
    target.couponInfo = Utils.findRequiredViewAsType(source, R.id.couponInfo, "field 'couponInfo'", TextView.class);
    target.presentKkb = Utils.findRequiredViewAsType(source, R.id.presentKKb, "field 'presentKkb'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberRecordViewHolder target = this.target;
    // A second unbind throws, because target is nulled here before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopicText = null;
    target.mComicText = null;
    target.mDateText = null;
    target.moneyText = null;
    target.voucherCount = null;
    target.couponInfo = null;
    target.presentKkb = null;
  }
}
