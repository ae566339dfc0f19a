/*
 * Butter Knife binding for ConsumeRecordViewHolder. The constructor finds each child of source by
 * id, checks its type, and assigns it to the holder's field; a missing view fails with the field
 * name in the message. unbind nulls the same fields and can run only once.
 */
package com.cyvetec.comic.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;

public class ConsumeRecordViewHolder_ViewBinding implements Unbinder {
  private ConsumeRecordViewHolder holder;

  public ConsumeRecordViewHolder_ViewBinding(ConsumeRecordViewHolder target, View source) {
    this.holder = target;

    target.mTopicText = Utils.findRequiredViewAsType(source, R.id.consume_topic_name, "field 'mTopicText'", TextView.class);
    target.mComicText = Utils.findRequiredViewAsType(source, R.id.consume_comic, "field 'mComicText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.consume_date, "field 'mDateText'", TextView.class);
    target.mConsumeTypeText = Utils.findRequiredViewAsType(source, R.id.consume_type, "field 'mConsumeTypeText'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.consume_money, "field 'moneyText'", TextView.class);
    target.voucherCount = Utils.findRequiredViewAsType(source, R.id.voucher_count, "field 'voucherCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsumeRecordViewHolder target = this.holder;
    // After the first unbind, holder is null, which makes a repeated unbind throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.mTopicText = null;
    target.mComicText = null;
    target.mDateText = null;
    target.mConsumeTypeText = null;
    target.moneyText = null;
    target.voucherCount = null;
  }
}
