/*
 * Fills SearchPostFilterView's fields from its layout with three radio buttons, their radio group
 * and two check boxes; unbind nulls every field and refuses a second call.
 */
package com.cyvetec.search.view.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.search.R;

public final class SearchPostFilterView_ViewBinding implements Unbinder {
  private SearchPostFilterView target;

  public SearchPostFilterView_ViewBinding(SearchPostFilterView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from source or bound to a view of another
    // type, so a mismatch fails while the binding is constructed rather than later.
    target.mRbMix = Utils.findRequiredViewAsType(source, R.id.rb_mix, "field 'mRbMix'", RadioButton.class);
    target.mRbNewest = Utils.findRequiredViewAsType(source, R.id.rb_newest, "field 'mRbNewest'", RadioButton.class);
    target.mRbHottest = Utils.findRequiredViewAsType(source, R.id.rb_hottest, "field 'mRbHottest'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mCbVideo = Utils.findRequiredViewAsType(source, R.id.cb_video, "field 'mCbVideo'", CheckBox.class);
    target.mCbImageText = Utils.findRequiredViewAsType(source, R.id.cb_image_text, "field 'mCbImageText'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SearchPostFilterView target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbMix = null;
    target.mRbNewest = null;
    target.mRbHottest = null;
    target.mRadioGroup = null;
    target.mCbVideo = null;
    target.mCbImageText = null;
  }
}
