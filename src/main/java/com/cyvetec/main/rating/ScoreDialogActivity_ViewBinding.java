/*
 * Fills the five view fields of ScoreDialogActivity from a root view and clears them again on
 * unbind. The constructor looks up each id in source and casts it to the field's type, and unbind
 * nulls those fields and forgets the target.
 */
package com.cyvetec.main.rating;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.ui.view.KKLayoutButton;

public class ScoreDialogActivity_ViewBinding implements Unbinder {
  private ScoreDialogActivity target;

  public ScoreDialogActivity_ViewBinding(ScoreDialogActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, and the quoted field name is
    // used to describe a failure.
    target.mStarBarView = Utils.findRequiredViewAsType(source, R.id.mStarBarView, "field 'mStarBarView'", StarBarView.class);
    target.mIVTopImage = Utils.findRequiredViewAsType(source, R.id.mIVTopImage, "field 'mIVTopImage'", ImageView.class);
    target.mKKLayoutButton = Utils.findRequiredViewAsType(source, R.id.mKKLayoutButton, "field 'mKKLayoutButton'", KKLayoutButton.class);
    target.mTVClose = Utils.findRequiredViewAsType(source, R.id.mTVClose, "field 'mTVClose'", TextView.class);
    target.mTVMessage = Utils.findRequiredViewAsType(source, R.id.mTVMessage, "field 'mTVMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ScoreDialogActivity target = this.target;
    // A second unbind throws because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStarBarView = null;
    target.mIVTopImage = null;
    target.mKKLayoutButton = null;
    target.mTVClose = null;
    target.mTVMessage = null;
  }
}
