package com.luck.picture.lib.observable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the media handed to the preview screen, too many for an Intent.
 */
public class ImagesObservable {

    private static final ImagesObservable INSTANCE = new ImagesObservable();

    private final List<LocalMedia> previewMedias = new ArrayList<>();

    public static ImagesObservable getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the whole content; a null list leaves it empty.
     */
    public void savePreviewMedias(List<LocalMedia> medias) {
        previewMedias.clear();
        if (medias != null) {
            previewMedias.addAll(medias);
        }
    }

    public List<LocalMedia> readPreviewMedias() {
        // Returns a new list each time, but the LocalMedia objects in it are the stored ones.
        return new ArrayList<>(previewMedias);
    }

    public void clearPreviewMedias() {
        previewMedias.clear();
    }
}
