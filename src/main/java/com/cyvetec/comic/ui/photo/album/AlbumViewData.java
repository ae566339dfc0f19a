package com.cyvetec.comic.ui.photo.album;

import java.util.List;

/**
 * What the album screen shows: the "all images" folder first, then one folder per directory.
 */
public class AlbumViewData {
    private List<AlbumFolderInfo> albumFolders;

    /**
     * Null until setAlbumFolders is called; the list is held as given.
     */
    public List<AlbumFolderInfo> getFolders() {
        return albumFolders;
    }

    public void setAlbumFolders(List<AlbumFolderInfo> albumFolders) {
        this.albumFolders = albumFolders;
    }
}
