/*
 * Looks up the header view by id in the row's root view and hands it to a HeaderViewHolder, then
 * releases it in unbind, which may run only once.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;

public class AuthorAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AuthorAdapter.HeaderViewHolder target;

  public AuthorAdapter$HeaderViewHolder_ViewBinding(AuthorAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Fails when the binding is created if the layout has no header_view.
    target.headerView = Utils.findRequiredView(source, R.id.header_view, "field 'headerView'");
  }

  @Override
  public void unbind() {
    AuthorAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
  }
}
