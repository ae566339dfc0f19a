/*
 * Binds CommentEmitterView's editCommentView field to the comment_edit_new view, throwing if that
 * view is missing, and nulls the field on unbind. Calling unbind after the binding is cleared
 * throws IllegalStateException.
 */
package com.cyvetec.library.comment.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.business.emitter.EditCommentView;
import com.cyvetec.library.comment.R;

public class CommentEmitterView_ViewBinding implements Unbinder {
  private CommentEmitterView target;

  public CommentEmitterView_ViewBinding(CommentEmitterView target, View source) {
    this.target = target;

    target.editCommentView = Utils.findRequiredViewAsType(source, R.id.comment_edit_new, "field 'editCommentView'", EditCommentView.class);
  }

  @Override
  public void unbind() {
    CommentEmitterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCommentView = null;
  }
}
