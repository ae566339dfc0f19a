/*
 * Connects each view field of EditCommentView to the view with its id in the given source view,
 * and clears them again on unbind. The constructor runs every lookup once.
 * Utils.findRequiredViewAsType and findRequiredView throw when a view is missing or of the wrong
 * type, naming the field in the message. unbind clears the target reference first, so a second
 * call throws IllegalStateException, then sets every bound field to null.
 */
package com.cyvetec.comic.business.emitter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvetec.comic.library.model.kkcomment.R;
import com.cyvetec.library.ui.view.socialview.SocialEditText;

public class EditCommentView_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and serves as the sign that bindings are still live.
   */
  private EditCommentView target;

  public EditCommentView_ViewBinding(EditCommentView target, View source) {
    this.target = target;

    target.mEditView = Utils.findRequiredViewAsType(source, R.id.et_inputView, "field 'mEditView'", SocialEditText.class);
    target.mEditIcon = Utils.findRequiredViewAsType(source, R.id.iv_editIcon, "field 'mEditIcon'", ImageView.class);
    target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSendBtn'", TextView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_editRightIcon, "field 'mRightIcon'", ImageView.class);
    target.mSelectedMediaContainer = Utils.findRequiredViewAsType(source, R.id.ll_selectedMediaContainer, "field 'mSelectedMediaContainer'", LinearLayout.class);
    target.mMediaSelectContainer = Utils.findRequiredViewAsType(source, R.id.rl_mediaAddViewRoot, "field 'mMediaSelectContainer'", RelativeLayout.class);
    target.mAudioRecorderContainer = Utils.findRequiredViewAsType(source, R.id.audioRecorderContainer, "field 'mAudioRecorderContainer'", FrameLayout.class);
    target.editGuide = Utils.findRequiredViewAsType(source, R.id.edit_guide, "field 'editGuide'", LottieAnimationView.class);
    target.mImageAte = Utils.findRequiredViewAsType(source, R.id.imageAte, "field 'mImageAte'", ImageView.class);
    // Plain View fields need no cast, so findRequiredView is used.
    target.mViewAte = Utils.findRequiredView(source, R.id.mViewAte, "field 'mViewAte'");
    target.editBG = Utils.findRequiredView(source, R.id.edit_bg, "field 'editBG'");
    target.mVoperationLayout = Utils.findRequiredViewAsType(source, R.id.v_operationLayout, "field 'mVoperationLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditCommentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so adding a binding means updating both
    // places.
    target.mEditView = null;
    target.mEditIcon = null;
    target.mSendBtn = null;
    target.mRightIcon = null;
    target.mSelectedMediaContainer = null;
    target.mMediaSelectContainer = null;
    target.mAudioRecorderContainer = null;
    target.editGuide = null;
    target.mImageAte = null;
    target.mViewAte = null;
    target.editBG = null;
    target.mVoperationLayout = null;
  }
}
