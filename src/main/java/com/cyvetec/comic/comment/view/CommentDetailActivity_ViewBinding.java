/*
 * Fills the activity's annotated view fields by looking up each id in the given source view, and
 * clears them again on unbind. Each lookup is a required one, so a layout without one of these ids
 * fails during construction rather than leaving a null field. The target is held only until
 * unbind, which nulls every field it set.
 */
package com.cyvetec.comic.comment.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comment.R;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  private CommentDetailActivity target;

  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the failure message when the id is missing or the view has
    // another type.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBar'", ActionBar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", KKPullToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", AutoScrollPlayRecyclerView.class);
    target.mCommentEditLayout = Utils.findRequiredViewAsType(source, R.id.comment_edit_layout, "field 'mCommentEditLayout'", RelativeLayout.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", EditText.class);
    target.mSendLayout = Utils.findRequiredViewAsType(source, R.id.comment_send_layout, "field 'mSendLayout'", RelativeLayout.class);
    // Declared as a plain View, so this lookup skips the type cast the others perform.
    target.mCommentBg = Utils.findRequiredView(source, R.id.bg_comment, "field 'mCommentBg'");
    target.mBelowLayout = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'mBelowLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mainLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCommentEditLayout = null;
    target.mCommentEdit = null;
    target.mSendLayout = null;
    target.mCommentBg = null;
    target.mBelowLayout = null;
  }
}
