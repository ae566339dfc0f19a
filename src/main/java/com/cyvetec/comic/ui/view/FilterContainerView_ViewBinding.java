/*
 * Connects the view's @BindView fields to their views: the constructor looks up each id under the
 * source view and assigns the field, and unbind clears them all. ButterKnife.bind(this, this) in
 * FilterContainerView reaches this class by its name, passing the view itself as both target and
 * source. Each lookup uses the generated R ids that match the R2 ids on the annotations.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.client.homefind.R;

public class FilterContainerView_ViewBinding implements Unbinder {
  private FilterContainerView target;

  public FilterContainerView_ViewBinding(FilterContainerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so a layout mismatch surfaces when the view is constructed.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.filter_container_ll, "field 'mContainer'", LinearLayout.class);
    target.mSelFilterContainer = Utils.findRequiredViewAsType(source, R.id.filter_sel_container, "field 'mSelFilterContainer'", LinearLayout.class);
    target.mOrderAll = Utils.findRequiredViewAsType(source, R.id.order_all, "field 'mOrderAll'", TextView.class);
    target.mOrderHot = Utils.findRequiredViewAsType(source, R.id.order_hot, "field 'mOrderHot'", TextView.class);
    target.mOrderPopularity = Utils.findRequiredViewAsType(source, R.id.order_popularity, "field 'mOrderPopularity'", TextView.class);
    // The divider alone is looked up as a plain View, matching its field type.
    target.mHotDivider = Utils.findRequiredView(source, R.id.order_hot_line, "field 'mHotDivider'");
    target.mOrderNew = Utils.findRequiredViewAsType(source, R.id.order_new, "field 'mOrderNew'", TextView.class);
    target.mFilterTv = Utils.findRequiredViewAsType(source, R.id.filter_btn, "field 'mFilterTv'", TextView.class);
    target.mAbroadOrderNew = Utils.findRequiredViewAsType(source, R.id.abroad_order_new, "field 'mAbroadOrderNew'", TextView.class);
    target.mAbroadOrderFollow = Utils.findRequiredViewAsType(source, R.id.abroad_order_follow, "field 'mAbroadOrderFollow'", TextView.class);
    target.abroadOrderSort = Utils.findRequiredViewAsType(source, R.id.abroad_order_sort, "field 'abroadOrderSort'", LinearLayout.class);
    target.orderSort = Utils.findRequiredViewAsType(source, R.id.order_sort, "field 'orderSort'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FilterContainerView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mSelFilterContainer = null;
    target.mOrderAll = null;
    target.mOrderHot = null;
    target.mOrderPopularity = null;
    target.mHotDivider = null;
    target.mOrderNew = null;
    target.mFilterTv = null;
    target.mAbroadOrderNew = null;
    target.mAbroadOrderFollow = null;
    target.abroadOrderSort = null;
    target.orderSort = null;
  }
}
