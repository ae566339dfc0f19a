/*
 * Binds AlbumActivity's view fields: the constructor looks up each id under the given root view
 * and writes the match into the activity's field. unbind() sets every one of those fields back to
 * null. The field-name strings are only used in the error raised when a required view is absent.
 */
package com.cyvetec.comic.ui.photo.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.ui.view.VerticalDrawerLayout;

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
    this.target = target;

    target.mSwitchLayout = Utils.findRequiredView(source, R.id.toolbar_switch_layout, "field 'mSwitchLayout'");
    // The AsType lookups also cast to the field's type, so an id bound to a view of another class
    // fails here.
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.toolbar_switch, "field 'mSwitcher'", ImageView.class);
    target.selectedFolderTitle = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar_center_title, "field 'selectedFolderTitle'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", VerticalDrawerLayout.class);
    target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.images_recycler_view, "field 'mImageRecyclerView'", RecyclerView.class);
    target.mFolderRecyclerView = Utils.findRequiredViewAsType(source, R.id.folder_recycler_view, "field 'mFolderRecyclerView'", RecyclerView.class);
    target.mSelectTextView = Utils.findRequiredViewAsType(source, R.id.select_text, "field 'mSelectTextView'", TextView.class);
    target.mSelectButton = Utils.findRequiredView(source, R.id.select_button, "field 'mSelectButton'");
  }

  @Override
  public void unbind() {
    AlbumActivity target = this.target;
    // A second unbind() fails fast instead of silently clearing again. The target is dropped first
    // so the binder no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchLayout = null;
    target.mSwitcher = null;
    target.selectedFolderTitle = null;
    target.mDrawerLayout = null;
    target.mImageRecyclerView = null;
    target.mFolderRecyclerView = null;
    target.mSelectTextView = null;
    target.mSelectButton = null;
  }
}
