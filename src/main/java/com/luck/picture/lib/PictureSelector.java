package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a picker session for an Activity, and carries picked media in the picker's result Intent
 * and in saved instance state. a(Intent) is the short name callers use for obtainMultipleResult.
 */
public final class PictureSelector {

    /**
     * putIntentResult and obtainMultipleResult must both use this key.
     */
    private static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    private static final String EXTRA_SELECT_LIST = "selectList";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** A session that picks media of the given kind from the device's albums. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /** A session that takes a new picture (or video, audio) with the camera. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    Activity getActivity() {
        return activity;
    }

    public static Intent putIntentResult(List<LocalMedia> medias) {
        // The extra needs an ArrayList, so the list is copied. Later changes to medias do not
        // reach the Intent.
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(medias));
    }

    /** The media the picker returned; empty when there are none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // A null Intent and a missing extra both give an empty list, never null.
        List<LocalMedia> result = data == null ? null : data.<LocalMedia>getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    public static void saveSelectorList(Bundle outState, List<LocalMedia> selectedImages) {
        // outState must not be null. The list is copied, so any List may be passed.
        outState.putParcelableArrayList(EXTRA_SELECT_LIST, new ArrayList<>(selectedImages));
    }

    public static List<LocalMedia> obtainSelectorList(Bundle bundle) {
        // A null bundle, as on first creation, gives an empty list.
        List<LocalMedia> list = bundle == null ? null : bundle.<LocalMedia>getParcelableArrayList(EXTRA_SELECT_LIST);
        return list == null ? new ArrayList<LocalMedia>() : list;
    }
}
