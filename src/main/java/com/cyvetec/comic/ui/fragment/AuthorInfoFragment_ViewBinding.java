/*
 * Fills the three view fields of an AuthorInfoFragment from a source view and clears them again on
 * unbind. The recycler view id comes from the picture library's R class, while the other two ids
 * come from the app's R class. Each lookup fails if the view is missing or has the wrong type.
 */
package com.cyvetec.comic.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.github.observeable.ObservableRecyclerView;
import com.luck.picture.lib.R;

public class AuthorInfoFragment_ViewBinding implements Unbinder {
  private AuthorInfoFragment target;

  public AuthorInfoFragment_ViewBinding(AuthorInfoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, com.dordero.asia.fareast.R.id.recycler_empty, "field 'mEmptyTextView'", TextView.class);
    target.mEmptyImageView = Utils.findRequiredViewAsType(source, com.dordero.asia.fareast.R.id.empty_view, "field 'mEmptyImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuthorInfoFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyTextView = null;
    target.mEmptyImageView = null;
  }
}
