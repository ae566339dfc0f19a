package com.cyvetec.comic.ui.photo.album;

/**
 * The album screen: shows the scanned folders and takes folder and image picks.
 */
public interface AlbumView {
    /**
     * Called once the scan is done, with the folders to list and the "all images" folder first.
     */
    void showAlbums(AlbumViewData info);

    void onFolderSelected(AlbumFolderInfo folderInfo);

    void onImageSelected(ImageInfo imageInfo);
}
