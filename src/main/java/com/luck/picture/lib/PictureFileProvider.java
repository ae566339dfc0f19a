package com.luck.picture.lib;

import androidx.core.content.FileProvider;

/**
 * Shares the picker's camera output files with the camera app.
 */
public class PictureFileProvider extends FileProvider {

    /**
     * Must equal the authority this provider is declared with in the manifest.
     */
    public static final String AUTHORITY = "com.dordero.asia.fareast.luckProvider";
}
