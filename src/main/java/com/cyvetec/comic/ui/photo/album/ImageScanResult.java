package com.cyvetec.comic.ui.photo.album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Images found on the device: their directories, the images of each directory (by path) and all
 * images newest first.
 */
public class ImageScanResult {
    private List<File> parentDirs;
    /**
     * The key is a directory path string, not the File, and the value holds that directory's
     * images.
     */
    private Map<String, ArrayList<File>> dirImageMap;
    /**
     * All images, newest first; there is no setter, so it is assigned directly.
     */
    public List<File> allImages;

    public List<File> getParentDirs() {
        return parentDirs;
    }

    public void setParentDirs(List<File> parentDirs) {
        this.parentDirs = parentDirs;
    }

    public Map<String, ArrayList<File>> getDirImageMap() {
        return dirImageMap;
    }

    public void setDirImageMap(Map<String, ArrayList<File>> dirImageMap) {
        this.dirImageMap = dirImageMap;
    }
}
