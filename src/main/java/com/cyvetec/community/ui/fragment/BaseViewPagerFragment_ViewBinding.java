/*
 * Fills the fragment's three view fields by looking up their ids in the inflated view, failing if
 * a view is missing or has the wrong type. unbind clears those fields, and a second call throws.
 */
package com.cyvetec.community.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.ui.view.SlidingTabLayout;

public class BaseViewPagerFragment_ViewBinding implements Unbinder {
  private BaseViewPagerFragment target;

  public BaseViewPagerFragment_ViewBinding(BaseViewPagerFragment target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.title_actionbar, "field 'mActionBar'", ActionBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_id, "field 'mViewPager'", ViewPager.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'mTab'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    BaseViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call hits the check above and throws
    // IllegalStateException.
    this.target = null;

    target.mActionBar = null;
    target.mViewPager = null;
    target.mTab = null;
  }
}
