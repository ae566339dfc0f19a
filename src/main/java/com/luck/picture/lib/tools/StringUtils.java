package com.luck.picture.lib.tools;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * Text helpers of the picker.
 */
public class StringUtils {

    /**
     * Puts the drawable on one side of the text: 0 left, 1 top, 2 right, anything else bottom.
     */
    public static void modifyTextViewDrawable(TextView view, Drawable drawable, int index) {
        if (view == null) {
            return;
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        if (index == 0) {
            // The other three sides are cleared, which removes any drawable already on them.
            view.setCompoundDrawables(drawable, null, null, null);
        } else if (index == 1) {
            view.setCompoundDrawables(null, drawable, null, null);
        } else if (index == 2) {
            view.setCompoundDrawables(null, null, drawable, null);
        } else {
            view.setCompoundDrawables(null, null, null, drawable);
        }
    }

    /** The empty-list text for the media kind: audio or pictures. */
    public static void applyTextStyle(TextView view, int mimeType) {
        // view must not be null.
        view.setText(mimeType == PictureMimeType.ofAudio() ? "没有音频" : "没有图片");
    }

    /** Whether the folder (or its name) is the camera folder. */
    public static boolean isCameraFolder(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return false;
        }
        // A prefix match, so any name starting with one of these counts. LocalMediaLoader names
        // its all-items folder with two of them.
        return folder.startsWith("相机胶卷") || folder.startsWith("Camera Roll")
                || folder.startsWith("所有音频") || folder.startsWith("All audio");
    }
}
