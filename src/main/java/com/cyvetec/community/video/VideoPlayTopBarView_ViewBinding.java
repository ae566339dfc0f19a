/*
 * Binds VideoPlayTopBarView's toolbar, avatar, navigation button, name, follow controls and
 * creation time fields to views looked up by ID in source, and unbind clears them again. Lookups
 * fail at construction when a view is missing or of the wrong type, and a second unbind throws
 * IllegalStateException.
 */
package com.cyvetec.community.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.pay.member.ui.view.KKUserNickView;

public final class VideoPlayTopBarView_ViewBinding implements Unbinder {
  private VideoPlayTopBarView target;

  public VideoPlayTopBarView_ViewBinding(VideoPlayTopBarView target, View source) {
    this.target = target;

    // The first three are bound as plain Views, so only their presence is checked, not their
    // class.
    target.toolBarLayout = Utils.findRequiredView(source, R.id.tool_bar_user_layout, "field 'toolBarLayout'");
    target.avatarLayout = Utils.findRequiredView(source, R.id.author_avatar_layout, "field 'avatarLayout'");
    target.btnNav = Utils.findRequiredView(source, R.id.btn_nav, "field 'btnNav'");
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", KKSimpleDraweeView.class);
    target.vLayout = Utils.findRequiredViewAsType(source, R.id.user_v_layout, "field 'vLayout'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", KKUserNickView.class);
    // followView and followOpResultView are separate views, an ImageView and a TextView.
    target.followView = Utils.findRequiredViewAsType(source, R.id.attention, "field 'followView'", ImageView.class);
    target.followOpResultView = Utils.findRequiredViewAsType(source, R.id.op_attention_result, "field 'followOpResultView'", TextView.class);
    target.createTimeView = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayTopBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.toolBarLayout = null;
    target.avatarLayout = null;
    target.btnNav = null;
    target.userAvatar = null;
    target.vLayout = null;
    target.userName = null;
    target.followView = null;
    target.followOpResultView = null;
    target.createTimeView = null;
  }
}
