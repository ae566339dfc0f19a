/*
 * Fills the activity's five view fields by resource id, each checked for type, and clears them
 * again in unbind.
 */
package com.cyvetec.pay.kkb.wallet.record;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.ui.view.SlidingTabLayout;

public class TradingRecordActivity_ViewBinding implements Unbinder {
  private TradingRecordActivity target;

  /**
   * Each lookup is required: a missing view or a view of the wrong type fails here instead of
   * leaving a null field.
   */
  public TradingRecordActivity_ViewBinding(TradingRecordActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.title_actionbar, "field 'mActionBar'", ActionBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_main, "field 'mContent'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mRecordTypeRecycleView = Utils.findRequiredViewAsType(source, R.id.record_type_list, "field 'mRecordTypeRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TradingRecordActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mTabLayout = null;
    target.mContent = null;
    target.mViewPager = null;
    target.mRecordTypeRecycleView = null;
  }
}
