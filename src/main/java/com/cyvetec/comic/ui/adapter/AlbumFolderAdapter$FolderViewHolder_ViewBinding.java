/*
 * Binds the three view fields of AlbumFolderAdapter.FolderViewHolder to views found by ID in the
 * folder row layout, and clears them again on unbind.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class AlbumFolderAdapter$FolderViewHolder_ViewBinding implements Unbinder {
    private AlbumFolderAdapter.FolderViewHolder target;

    /**
     * Each lookup is required and typed, so a layout that lacks one of these IDs, or holds a view
     * of another type there, fails here rather than at first use.
     */
    public AlbumFolderAdapter$FolderViewHolder_ViewBinding(AlbumFolderAdapter.FolderViewHolder target, View source) {
        this.target = target;

        target.folderIcon = Utils.findRequiredViewAsType(source, R.id.iv_album_cover, "field 'folderIcon'", KKSimpleDraweeView.class);
        target.folderName = Utils.findRequiredViewAsType(source, R.id.tv_directory_name, "field 'folderName'", TextView.class);
        target.folderSelected = Utils.findRequiredViewAsType(source, R.id.iv_select_icon, "field 'folderSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reading target and then nulling it makes a second unbind throw, so the bindings can be
        // released only once.
        AlbumFolderAdapter.FolderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.folderIcon = null;
        target.folderName = null;
        target.folderSelected = null;
    }
}
