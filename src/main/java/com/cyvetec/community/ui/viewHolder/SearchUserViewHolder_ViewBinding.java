/*
 * Connects SearchUserViewHolder's annotated view fields to a row layout: the constructor looks
 * each one up in source by ID, type-checks it and assigns it, and unbind later clears them. A
 * missing or wrongly typed view fails at lookup, and the string argument names the field in that
 * error.
 */
package com.cyvetec.community.ui.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.pay.member.ui.view.KKUserNickView;

/**
 * Holds target only between construction and unbind.
 */
public class SearchUserViewHolder_ViewBinding implements Unbinder {
  private SearchUserViewHolder target;

  public SearchUserViewHolder_ViewBinding(SearchUserViewHolder target, View source) {
    this.target = target;

    target.mUserImgCover = Utils.findRequiredViewAsType(source, R.id.user_img_cover, "field 'mUserImgCover'", KKSimpleDraweeView.class);
    target.mUserV = Utils.findRequiredViewAsType(source, R.id.user_v, "field 'mUserV'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", KKUserNickView.class);
    target.mUserDesc = Utils.findRequiredViewAsType(source, R.id.user_desc, "field 'mUserDesc'", TextView.class);
    target.mBtnFollowLayout = Utils.findRequiredViewAsType(source, R.id.btn_follow_layout, "field 'mBtnFollowLayout'", ViewGroup.class);
    // mBtnFollow is only needed as a plain View, so no type check is made.
    target.mBtnFollow = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow'");
    target.mBtnFollowed = Utils.findRequiredViewAsType(source, R.id.followed, "field 'mBtnFollowed'", TextView.class);
    target.livingIV = Utils.findRequiredViewAsType(source, R.id.is_live_iv, "field 'livingIV'", ImageView.class);
    target.ivHeadCharmView = Utils.findRequiredViewAsType(source, R.id.iv_avatar_head_charm, "field 'ivHeadCharmView'", KKSimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SearchUserViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the view tree.
    target.mUserImgCover = null;
    target.mUserV = null;
    target.mUserName = null;
    target.mUserDesc = null;
    target.mBtnFollowLayout = null;
    target.mBtnFollow = null;
    target.mBtnFollowed = null;
    target.livingIV = null;
    target.ivHeadCharmView = null;
  }
}
