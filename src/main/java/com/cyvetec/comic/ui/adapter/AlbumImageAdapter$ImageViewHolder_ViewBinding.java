/*
 * Binds the image, selection-mark and dynamic-marker fields of AlbumImageAdapter.ImageViewHolder
 * to views found by required ID lookups in the grid cell, and nulls them on unbind.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class AlbumImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private AlbumImageAdapter.ImageViewHolder target;

  public AlbumImageAdapter$ImageViewHolder_ViewBinding(AlbumImageAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.iv_album_item, "field 'image'", KKSimpleDraweeView.class);
    target.mSelected = Utils.findRequiredView(source, R.id.image_select, "field 'mSelected'");
    target.dynamic = Utils.findRequiredView(source, R.id.dynamic_picture, "field 'dynamic'");
  }

  @Override
  public void unbind() {
    // Taking target and nulling it first makes a second unbind throw IllegalStateException instead
    // of clearing twice.
    AlbumImageAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.mSelected = null;
    target.dynamic = null;
  }
}
