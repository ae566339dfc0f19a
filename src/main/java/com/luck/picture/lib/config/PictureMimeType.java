package com.luck.picture.lib.config;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Media kinds of the picker (1 image, 2 video, 3 audio; 0 all) and the MIME-type checks it makes.
 */
public final class PictureMimeType {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    public static int ofAudio() {
        return TYPE_AUDIO;
    }

    /** The media kind of a MIME type: 2 for video/*, 3 for audio/*, else 1. */
    public static int getMediaType(String mimeType) {
        if (mimeType == null) {
            return TYPE_IMAGE;
        }
        // Matched by prefix, so any video or audio subtype counts. Null and unknown types count as
        // images.
        if (mimeType.startsWith("video")) {
            return TYPE_VIDEO;
        }
        if (mimeType.startsWith("audio")) {
            return TYPE_AUDIO;
        }
        return TYPE_IMAGE;
    }

    public static boolean isGif(String mimeType) {
        // Only these two spellings count; other mixes of case do not.
        return mimeType != null && (mimeType.equals("image/gif") || mimeType.equals("image/GIF"));
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** True when both are of one media kind, or the first is empty (nothing chosen yet). */
    public static boolean isSameType(String first, String other) {
        // An empty first type accepts anything, so the first pick sets the kind.
        if (TextUtils.isEmpty(first)) {
            return true;
        }
        return getMediaType(first) == getMediaType(other);
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // No dot or a trailing dot gives no extension. A dot only in a folder name would yield the
        // rest of the path, so fileToType passes just the name.
        if (dot < 0 || dot == path.length() - 1) {
            return "";
        }
        // Locale.ROOT keeps lowercasing independent of the device language.
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** image/&lt;extension of path&gt;, image/jpeg when the path has none. */
    public static String createImageType(String path) {
        String ext = extension(path);
        // jpg becomes the registered image/jpeg. Other extensions are used as they are, e.g. png
        // gives image/png.
        if (ext.isEmpty() || ext.equals("jpg")) {
            return "image/jpeg";
        }
        return "image/" + ext;
    }

    /** video/&lt;extension of path&gt;, video/mp4 when the path has none. */
    public static String createVideoType(String path) {
        String ext = extension(path);
        return ext.isEmpty() ? "video/mp4" : "video/" + ext;
    }

    /** The MIME type a captured file gets from its extension. */
    public static String fileToType(File file) {
        if (file == null) {
            return "image/jpeg";
        }
        String name = file.getName();
        String ext = extension(name);
        if (ext.equals("mp4") || ext.equals("avi") || ext.equals("3gp") || ext.equals("mov")
                || ext.equals("mkv") || ext.equals("webm")) {
            return createVideoType(name);
        }
        if (ext.equals("mp3") || ext.equals("amr") || ext.equals("aac") || ext.equals("m4a")
                || ext.equals("wav") || ext.equals("ogg")) {
            // All the listed audio extensions get this one type.
            return "audio/mpeg";
        }
        // Anything else, including no extension, counts as an image.
        return createImageType(name);
    }

    /** Duration in ms of a local video or audio file, 0 when it can't be read. */
    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A non-numeric value throws and also ends up as 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Wrapped so that a failure here cannot replace the returned value.
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }
}
