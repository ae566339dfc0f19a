package com.luck.picture.lib.tools;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

/**
 * Camera output files and picture rotation.
 */
public class PictureFileUtils {

    /**
     * A new file for a capture of the media kind (2 video .mp4, 3 audio .amr, else .jpg), in
     * outputCameraPath when given, else in the app's pictures folder.
     */
    public static File createCameraFile(Context context, int mimeType, String outputCameraPath) {
        File dir;
        if (!TextUtils.isEmpty(outputCameraPath)) {
            dir = new File(outputCameraPath);
        } else {
            // Null when shared storage is unavailable, so internal files are used instead.
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            dir = new File(dir, "Camera");
        }
        if (!dir.exists()) {
            // Creates only the folder; the file itself is not created here.
            dir.mkdirs();
        }
        String suffix;
        if (mimeType == PictureMimeType.ofVideo()) {
            suffix = ".mp4";
        } else if (mimeType == PictureMimeType.ofAudio()) {
            suffix = ".amr";
        } else {
            suffix = ".jpg";
        }
        // The name is the current time in ms with an IMG_ prefix, for video and audio too.
        return new File(dir, "IMG_" + System.currentTimeMillis() + suffix);
    }

    /** The rotation in degrees stored in the picture's EXIF, 0 when none or unreadable. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; mirrored orientations give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
