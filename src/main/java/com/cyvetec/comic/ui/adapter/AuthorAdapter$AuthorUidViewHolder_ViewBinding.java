/*
 * Binds an AuthorUidViewHolder to the views in its row. The constructor finds the UID text and the
 * base layout by id and stores them on the holder, and unbind drops those references again. A
 * binding can be released once; a second unbind throws IllegalStateException.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;

public class AuthorAdapter$AuthorUidViewHolder_ViewBinding implements Unbinder {
  private AuthorAdapter.AuthorUidViewHolder target;

  public AuthorAdapter$AuthorUidViewHolder_ViewBinding(AuthorAdapter.AuthorUidViewHolder target,
      View source) {
    this.target = target;

    target.uidText = Utils.findRequiredViewAsType(source, R.id.uid_text, "field 'uidText'", TextView.class);
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.base_layout, "field 'baseLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AuthorAdapter.AuthorUidViewHolder target = this.target;
    // Clearing target before the fields is what makes any later unbind hit this null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uidText = null;
    target.baseLayout = null;
  }
}
