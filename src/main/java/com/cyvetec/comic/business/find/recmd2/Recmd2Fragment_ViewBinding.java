/*
 * Butter Knife binding for Recmd2Fragment. The constructor finds the toolbar mask, the observable
 * recycler and the pull-to-load layout in the source view and assigns them to the fragment's
 * fields. unbind clears those fields and must be called only once.
 */
package com.cyvetec.comic.business.find.recmd2;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.github.observeable.ObservableRecyclerView;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;

public class Recmd2Fragment_ViewBinding implements Unbinder {
  private Recmd2Fragment target;

  public Recmd2Fragment_ViewBinding(Recmd2Fragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, and the quoted field name goes into that
    // error.
    target.mToolbarMakView = Utils.findRequiredView(source, R.id.toolbar_mask, "field 'mToolbarMakView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.find2Recycler, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.mLayoutPullToLoad = Utils.findRequiredViewAsType(source, R.id.layoutPullToLoad, "field 'mLayoutPullToLoad'", KKPullToLoadLayout.class);
  }

  @Override
  public void unbind() {
    Recmd2Fragment target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarMakView = null;
    target.mRecyclerView = null;
    target.mLayoutPullToLoad = null;
  }
}
