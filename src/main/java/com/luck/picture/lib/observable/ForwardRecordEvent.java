package com.luck.picture.lib.observable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Hands the picked media on to the recording screen at the given position instead of returning
 * them as the picker's result.
 */
public class ForwardRecordEvent {
    public int position;
    public List<LocalMedia> medias;

    public ForwardRecordEvent(int position, List<LocalMedia> medias) {
        this.position = position;
        // The list is kept as passed, not copied, so later changes to it show here.
        this.medias = medias;
    }
}
