package com.yalantis.ucrop;

import android.content.Intent;

import com.yalantis.ucrop.model.CutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the result of a multi-image crop (request code 609): the list of cut images.
 */
public class UCropMulti {

    public static final int REQUEST_MULTI_CROP = 609;
    public static final String EXTRA_INPUT_PATH_LIST = "com.yalantis.ucrop.InputPathList";
    public static final String EXTRA_OUTPUT_URI_LIST = "com.yalantis.ucrop.OutputUriList";

    public static List<CutInfo> getOutput(Intent intent) {
        List<CutInfo> result = intent.getParcelableArrayListExtra(EXTRA_OUTPUT_URI_LIST);
        return result != null ? result : new ArrayList<CutInfo>();
    }
}
