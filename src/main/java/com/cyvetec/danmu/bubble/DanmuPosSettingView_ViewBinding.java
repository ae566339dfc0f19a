/*
 * Binds two position options, random and diy, each as a container plus an ImageView and a
 * TextView, from a source view onto a DanmuPosSettingView; unbind nulls all six fields and may be
 * called only once.
 */
package com.cyvetec.danmu.bubble;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;

public final class DanmuPosSettingView_ViewBinding implements Unbinder {
  private DanmuPosSettingView target;

  public DanmuPosSettingView_ViewBinding(DanmuPosSettingView target, View source) {
    this.target = target;

    // Both option containers are bound as plain View with no type cast; every lookup here throws
    // if its id is missing from the source layout.
    target.randomLayout = Utils.findRequiredView(source, R.id.randomLayout, "field 'randomLayout'");
    target.diyLayout = Utils.findRequiredView(source, R.id.diyLayout, "field 'diyLayout'");
    // Each option has a matching pair of an ImageView and a TextView, bound in the same order as
    // the containers: random first, then diy.
    target.imgRandom = Utils.findRequiredViewAsType(source, R.id.imgRandom, "field 'imgRandom'", ImageView.class);
    target.tvRandom = Utils.findRequiredViewAsType(source, R.id.tvRandom, "field 'tvRandom'", TextView.class);
    target.imgDiy = Utils.findRequiredViewAsType(source, R.id.imgDiy, "field 'imgDiy'", ImageView.class);
    target.tvDiy = Utils.findRequiredViewAsType(source, R.id.tvDiy, "field 'tvDiy'", TextView.class);
  }

  @Override
  public void unbind() {
    DanmuPosSettingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so a newly added binding needs a
    // matching line in this list.
    target.randomLayout = null;
    target.diyLayout = null;
    target.imgRandom = null;
    target.tvRandom = null;
    target.imgDiy = null;
    target.tvDiy = null;
  }
}
