package com.luck.picture.lib.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures, videos or audio from MediaStore off the main thread and groups
 * them by folder; the first folder holds everything. GIFs are left out unless isGif is set,
 * videos outside [videoMinSecond, videoMaxSecond] (seconds, 0 = no bound) when filterVideo is set,
 * any MIME type that a non-empty mediaFilter does not list, and files larger than the session's
 * maxFileSize (bytes, 0 = no bound).
 */
public class LocalMediaLoader {

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    private final Context context;
    private final int type;
    private final boolean isGif;
    private final boolean filterVideo;
    private final int videoMaxSecond;
    private final int videoMinSecond;
    private final List<String> mediaFilter;
    private final long maxFileSize;

    public LocalMediaLoader(Context context, int type, boolean isGif, boolean filterVideo,
                            int videoMaxSecond, int videoMinSecond, List<String> mediaFilter) {
        // The application context keeps the background query from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.type = type;
        this.isGif = isGif;
        this.filterVideo = filterVideo;
        this.videoMaxSecond = videoMaxSecond;
        this.videoMinSecond = videoMinSecond;
        this.mediaFilter = mediaFilter == null ? new ArrayList<String>() : mediaFilter;
        // Read once here; later changes to the session config do not affect this loader.
        this.maxFileSize = PictureSelectionConfig.getInstance().maxFileSize;
    }

    /**
     * Queries on a pool thread and calls the listener on the main thread. The list is empty when
     * nothing matched.
     */
    public void loadAllMedia(final LocalMediaLoadListener listener) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<LocalMediaFolder> folders = query();
                ThreadPoolUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadComplete(folders);
                    }
                });
            }
        });
    }

    private String selection() {
        String image = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        String video = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        String audio = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        if (type == PictureMimeType.ofImage()) {
            return image;
        } else if (type == PictureMimeType.ofVideo()) {
            return video;
        } else if (type == PictureMimeType.ofAudio()) {
            return audio;
        }
        // Any type other than image, video or audio lists images and videos together.
        return "(" + image + " OR " + video + ")";
    }

    private boolean accepted(String mimeType, long durationMs, long size) {
        // The MIME type must match exactly, so "image/jpg" and "image/jpeg" count as different.
        if (!mediaFilter.isEmpty() && !mediaFilter.contains(mimeType)) {
            return false;
        }
        if (maxFileSize > 0 && size > maxFileSize) {
            return false;
        }
        if (!isGif && PictureMimeType.isGif(mimeType)) {
            return false;
        }
        if (filterVideo && PictureMimeType.isVideo(mimeType)) {
            // Seconds are truncated: 59,999 ms counts as 59, so it fails a 60-second minimum.
            long seconds = durationMs / 1000;
            if (videoMinSecond > 0 && seconds < videoMinSecond) {
                return false;
            }
            if (videoMaxSecond > 0 && seconds > videoMaxSecond) {
                return false;
            }
        }
        return true;
    }

    private List<LocalMediaFolder> query() {
        List<LocalMedia> all = new ArrayList<>();
        Map<String, LocalMediaFolder> byDir = new LinkedHashMap<>();
        // The Files table holds every media kind; selection() narrows it by media type.
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION
        };
        Cursor cursor = null;
        // If the query fails, reading stops, and the items read up to then are still grouped and
        // returned.
        try {
            // Zero-byte rows are dropped by the query itself. Rows come newest first, so each
            // folder's first item and cover is its newest.
            cursor = context.getContentResolver().query(uri, projection, selection() + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0", null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mimeType = cursor.getString(1);
                long duration = cursor.getLong(5);
                // Rows without a path or MIME type are skipped.
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mimeType) || !accepted(mimeType, duration, cursor.getLong(4))) {
                    continue;
                }
                // position is the index this item will have in the all-items list.
                LocalMedia media = new LocalMedia(path, duration, false, all.size(), 0,
                        PictureMimeType.getMediaType(mimeType));
                media.setMimeType(mimeType);
                media.setWidth(cursor.getInt(2));
                media.setHeight(cursor.getInt(3));
                media.setSize(cursor.getLong(4));
                all.add(media);

                // A path with no parent directory is grouped under an empty path and name.
                File dir = new File(path).getParentFile();
                String dirPath = dir == null ? "" : dir.getAbsolutePath();
                // The LinkedHashMap keeps folders in the order first seen, so the folder holding
                // the newest item comes first.
                LocalMediaFolder folder = byDir.get(dirPath);
                if (folder == null) {
                    folder = new LocalMediaFolder();
                    folder.setName(dir == null ? "" : dir.getName());
                    folder.setPath(dirPath);
                    folder.setFirstImagePath(path);
                    byDir.put(dirPath, folder);
                }
                folder.getImages().add(media);
                folder.setImageNum(folder.getImageNum() + 1);
            }
        } catch (Exception ignore) {
        } finally {
            // Closed on every path, so the cursor is never left open.
            if (cursor != null) {
                cursor.close();
            }
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        // With no items there is no all-items folder either, and the result is empty.
        if (!all.isEmpty()) {
            LocalMediaFolder allFolder = new LocalMediaFolder();
            // These names must stay in line with StringUtils.isCameraFolder, which recognises the
            // all-items folder by them.
            allFolder.setName(type == PictureMimeType.ofAudio() ? "所有音频" : "相机胶卷");
            allFolder.setFirstImagePath(all.get(0).getPath());
            allFolder.setImages(all);
            allFolder.setImageNum(all.size());
            folders.add(allFolder);
            // The all-items folder always comes first, then the per-directory folders.
            folders.addAll(byDir.values());
        }
        return folders;
    }
}
