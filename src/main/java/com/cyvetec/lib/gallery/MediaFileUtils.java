/*
 * Builds a media-store album-art content Uri by appending an album id, e.g. id 42 gives
 * .../albumart/42.
 */
package com.cyvetec.lib.gallery;

import android.content.ContentUris;
import android.net.Uri;

public class MediaFileUtils {
    public static Uri getAlbumArtUri(long album_id) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), album_id);
    }
}
