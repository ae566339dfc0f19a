/*
 * Binds the keyboard's ViewPager and its bubble and setting TextView buttons from a source view
 * onto a DanmuBubbleKeyboard; unbind nulls all three fields and may be called once.
 */
package com.cyvetec.danmu.bubble;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;

public final class DanmuBubbleKeyboard_ViewBinding implements Unbinder {
  private DanmuBubbleKeyboard target;

  public DanmuBubbleKeyboard_ViewBinding(DanmuBubbleKeyboard target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the layout lacks the id or the view is not of the
    // given class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.btnBubble = Utils.findRequiredViewAsType(source, R.id.btn_bubble, "field 'btnBubble'", TextView.class);
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", TextView.class);
  }

  @Override
  public void unbind() {
    DanmuBubbleKeyboard target = this.target;
    // This check makes a repeated unbind call an error, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.btnBubble = null;
    target.btnSetting = null;
  }
}
