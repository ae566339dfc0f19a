/*
 * Serializable description of one album folder: its directory, display name and image list, with
 * the first image doubling as the cover. Equality and hashing cover all three fields.
 */
package com.cyvetec.comic.ui.photo.album;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class AlbumFolderInfo implements Serializable {

    private File folderDir;

    public File getFolderDir() {
        return folderDir;
    }

    public void setFolderDir(File folderDir) {
        this.folderDir = folderDir;
    }

    private String folderName;
    private List<ImageInfo> images;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * The folder's first image, shown as its cover; null for a folder without images.
     */
    public File getCoverFile() {
        // A null list, an empty list and a null first entry all give null.
        if (images == null || images.isEmpty() || images.get(0) == null) {
            return null;
        }
        return images.get(0).getFile();
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    /**
     * Compares name, image list and directory, each in a null-safe way; the lists match element by
     * element through ImageInfo.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AlbumFolderInfo that = (AlbumFolderInfo) o;

        if (getFolderName() != null ? !getFolderName().equals(that.getFolderName()) : that.getFolderName() != null) {
            return false;
        }
        if (getImages() != null ? !getImages().equals(that.getImages()) : that.getImages() != null) {
            return false;
        }
        return getFolderDir() != null ? getFolderDir().equals(that.getFolderDir()) : that.getFolderDir() == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier, a null field
        // counting as 0. For example, a folder with all fields null hashes to 0.
        int result = getFolderName() != null ? getFolderName().hashCode() : 0;
        result = 31 * result + (getImages() != null ? getImages().hashCode() : 0);
        result = 31 * result + (getFolderDir() != null ? getFolderDir().hashCode() : 0);
        return result;
    }
}
