/*
 * Wires SignInPopViewA's package-private view fields to views in the inflated layout.
 * ButterKnife.bind finds it by the target class name plus "_ViewBinding". The constructor looks up
 * each id with a type check, and unbind clears the target and its fields.
 */
package com.cyvetec.comic.ui.view.checkin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.biz.zz.award.R;

public class SignInPopViewA_ViewBinding implements Unbinder {
  private SignInPopViewA target;

  public SignInPopViewA_ViewBinding(SignInPopViewA target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or has
    // another type.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.sign_in_container, "field 'mContainer'", RelativeLayout.class);
    target.mAnimBg = Utils.findRequiredViewAsType(source, R.id.sign_in_anim_bg, "field 'mAnimBg'", TextView.class);
    target.mAnimLight = Utils.findRequiredViewAsType(source, R.id.sign_in_anim_light, "field 'mAnimLight'", ImageView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.sign_in_content_avatar, "field 'mAvatar'", KKSimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.sign_in_content_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sign_in_content_sub_title, "field 'mSubTitle'", TextView.class);
    target.mSignInBtn = Utils.findRequiredViewAsType(source, R.id.sign_in_btn, "field 'mSignInBtn'", TextView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.sign_in_close, "field 'mClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignInPopViewA target = this.target;
    // A second unbind call throws here, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mAnimBg = null;
    target.mAnimLight = null;
    target.mAvatar = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mSignInBtn = null;
    target.mClose = null;
  }
}
