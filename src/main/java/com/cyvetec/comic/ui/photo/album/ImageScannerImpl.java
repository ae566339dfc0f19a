/*
 * Scans the device's external image store with a CursorLoader, newest id first, groups files with
 * a positive size by parent directory, and posts the result through a Handler to the callback
 * given to scan. buildViewData then turns that result into album folders: an "all images" folder
 * first, then one folder per directory in the order each was first seen. In both, items are marked
 * selected when their path appears in the list passed to the constructor. Each scan call replaces
 * the stored callback.
 */
package com.cyvetec.comic.ui.photo.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.businessbase.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片扫描
 */
public class ImageScannerImpl implements ImageScanner {

    private static final String TAG = "ImageScannerImpl";

    /**
     * Columns are read by position: index 0 (DATA) is the path and index 3 (SIZE) the byte size.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE
    };

    private ArrayList<ImageInfo> selectedImages;
    private OnScanImageFinish callback;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper and
     * delivers results there; a null callback or result is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImageScanResult result = (ImageScanResult) msg.obj;
            if (null == callback || null == result) {
                return;
            }

            callback.onScanFinish(result);
        }
    };

    public ImageScannerImpl(ArrayList<ImageInfo> selectedImages) {
        this.selectedImages = selectedImages;
    }

    @Override
    public void scan(final Context context, LoaderManager loaderManager, final OnScanImageFinish callback) {
        this.callback = callback;

        // Id 1000 with no arguments; a loader already existing under this id is reused instead of
        // being created again.
        loaderManager.initLoader(1000, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                LogUtil.d(TAG, "-----onCreateLoader-----");
                return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "_id DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                try {
                    LogUtil.d(TAG, "-----onLoadFinished-----");
                    // An empty cursor calls the callback directly with null rather than through
                    // the handler.
                    if (data.getCount() == 0) {
                        if (null != callback) {
                            callback.onScanFinish(null);
                        }
                        return;
                    }

                    int columnIndex = data.getColumnIndex(ImageScannerImpl.PROJECTION[0]);
                    ArrayList<File> parentDirs = new ArrayList<>();
                    ArrayList<File> allImages = new ArrayList<>();
                    HashMap<String, ArrayList<File>> parentFileAry = new HashMap<>();
                    // Rewinds to before the first row, since a reused cursor may already have been
                    // moved.
                    data.moveToPosition(-1);
                    while (data.moveToNext()) {
                        String path = data.getString(columnIndex);
                        if (null == path) {
                            continue;
                        }
                        File file = new File(path);

                        //大小为0的文件过滤掉
                        long fileSize = data.getLong(data.getColumnIndexOrThrow(ImageScannerImpl.PROJECTION[3]));
                        if (fileSize <= 0) {
                            continue;
                        }

                        File parentDir = file.getParentFile();
                        if (null == parentDir) {
                            continue;
                        }

                        //保存图片所在目录目录
                        if (!parentDirs.contains(parentDir)) {
                            parentDirs.add(parentDir);
                        }

                        //保存目录下所有的图片列表
                        String parentDirPath = parentDir.getAbsolutePath();
                        ArrayList<File> images = parentFileAry.get(parentDirPath);
                        if (null == images) {
                            images = new ArrayList<>();
                            parentFileAry.put(parentDirPath, images);
                        }
                        images.add(file);
                        allImages.add(file);
                    }

                    ImageScanResult result = new ImageScanResult();
                    result.setParentDirs(parentDirs);
                    result.setDirImageMap(parentFileAry);
                    result.allImages = allImages;
                    Message message = handler.obtainMessage();
                    message.obj = result;
                    handler.sendMessage(message);
                } catch (Exception exception) {
                    LogUtils.d(exception.getMessage());
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                LogUtil.d(TAG, "-----onLoaderReset-----");
            }
        });
    }

    @Override
    public AlbumViewData buildViewData(Context context, ImageScanResult result) {
        // Returns null for a null result, no directories, or no map.
        if (null == result) {
            return null;
        }

        List<File> parentDirs = result.getParentDirs();
        Map<String, ArrayList<File>> parentDirAry = result.getDirImageMap();
        if (null == parentDirs || parentDirs.size() <= 0 || null == parentDirAry) {
            return null;
        }

        //获取相册目录信息
        List<AlbumFolderInfo> albumFolders = new ArrayList<>();

        // Non-null here because the map was checked above, and the addAll that follows depends on
        // it.
        AlbumFolderInfo allFolder = createAllFolder(context, parentDirAry);
        if (null != allFolder) {
            albumFolders.add(allFolder);
        }

        List<ImageInfo> allImages = ImageInfo.fromFiles(result.allImages, selectedImages);
        allFolder.getImages().addAll(allImages);

        //获取每个相册目录下的图片列表
        int count = parentDirs.size();
        for (int i = 0; i < count; i++) {
            File dir = parentDirs.get(i);

            AlbumFolderInfo folder = new AlbumFolderInfo();
            folder.setFolderName(dir.getName());

            // Every directory in the list has a map entry with at least one file, because both are
            // filled in the same loop pass; the first file, the newest, becomes the folder cover.
            List<File> dirAry = parentDirAry.get(dir.getAbsolutePath());
            folder.setFolderDir(dirAry.get(0));
            List<ImageInfo> images = ImageInfo.fromFiles(dirAry, selectedImages);
            folder.setImages(images);
            albumFolders.add(folder);
        }

        AlbumViewData albumViewData = new AlbumViewData();
        albumViewData.setAlbumFolders(albumFolders);
        return albumViewData;
    }

    /**
     * The cover comes from the first key the HashMap iteration yields, so which directory supplies
     * it depends on hash order, not recency. Later keys are visited but change nothing.
     */
    private AlbumFolderInfo createAllFolder(Context context, Map<String, ArrayList<File>> parentDirAry) {
        if (null == parentDirAry) {
            return null;
        }

        //全部图片目录
        AlbumFolderInfo allFolder = new AlbumFolderInfo();
        allFolder.setFolderName(context.getString(R.string.all_image));
        allFolder.setImages(new ArrayList<>());

        boolean getFirst = true;
        //获取全部文件夹的封面
        Iterator<String> iterator = parentDirAry.keySet().iterator();
        while (iterator.hasNext()) {
            List<File> dirAry = parentDirAry.get(iterator.next());
            if (getFirst) {
                allFolder.setFolderDir(dirAry.get(0));
                getFirst = false;
            }
        }
        return allFolder;
    }
}
