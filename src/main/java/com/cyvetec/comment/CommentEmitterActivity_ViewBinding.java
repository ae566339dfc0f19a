/*
 * Looks up the root container, the emitter view and the lock layout by id in the source view and
 * stores them on the activity, failing if any is missing or of the wrong type. unbind sets them
 * back to null.
 */
package com.cyvetec.comment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.comment.R;
import com.cyvetec.library.comment.ui.CommentEmitterView;

public final class CommentEmitterActivity_ViewBinding implements Unbinder {
  private CommentEmitterActivity target;

  public CommentEmitterActivity_ViewBinding(CommentEmitterActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.comment_emitter_root, "field 'rootView'", ViewGroup.class);
    target.commentEmitterView = Utils.findRequiredViewAsType(source, R.id.comment_emitter_view, "field 'commentEmitterView'", CommentEmitterView.class);
    target.mLockLayout = Utils.findRequiredView(source, R.id.lock_layout, "field 'mLockLayout'");
  }

  @Override
  public void unbind() {
    CommentEmitterActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.commentEmitterView = null;
    target.mLockLayout = null;
  }
}
