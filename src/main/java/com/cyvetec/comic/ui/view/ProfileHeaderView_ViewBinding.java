/*
 * Connects ProfileHeaderView's fields to its layout children and sends clicks on the login area,
 * the avatar container and the like area to onViewClicked. Each of the three click views is kept
 * in its own field so that unbind can remove its listener. The like area has a listener but no
 * field on the target. A lookup throws when a required child is missing or of the wrong type.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.pay.member.ui.view.KKUserNickView;

public class ProfileHeaderView_ViewBinding implements Unbinder {
  private ProfileHeaderView target;

  private View userContentView;
  private View avatarContentView;
  private View likeContentView;

  public ProfileHeaderView_ViewBinding(final ProfileHeaderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.content_login, "field 'userContent' and method 'onViewClicked'");
    target.userContent = view;
    userContentView = view;
    // DebouncingOnClickListener drops rapid repeat taps, then passes the clicked view on, and
    // onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", KKUserNickView.class);
    target.userDesc = Utils.findRequiredViewAsType(source, R.id.user_desc, "field 'userDesc'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", KKSimpleDraweeView.class);
    target.avatarHeadCharm = Utils.findRequiredViewAsType(source, R.id.avatar_head_charm, "field 'avatarHeadCharm'", KKSimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.avatar_content, "field 'avatarContent' and method 'onViewClicked'");
    // Found first as a plain View for the listener, then cast to FrameLayout for the field.
    target.avatarContent = Utils.castView(view, R.id.avatar_content, "field 'avatarContent'", FrameLayout.class);
    avatarContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_content, "method 'onViewClicked'");
    likeContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileHeaderView target = this.target;
    // Throws on a second call; fields are cleared before the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userContent = null;
    target.loginName = null;
    target.userDesc = null;
    target.avatar = null;
    target.avatarHeadCharm = null;
    target.avatarContent = null;

    // Listeners are set to null so the views stop referencing the target.
    userContentView.setOnClickListener(null);
    userContentView = null;
    avatarContentView.setOnClickListener(null);
    avatarContentView = null;
    likeContentView.setOnClickListener(null);
    likeContentView = null;
  }
}
