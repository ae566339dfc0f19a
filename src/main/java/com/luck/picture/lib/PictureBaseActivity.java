package com.luck.picture.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cyvetec.library.base.utils.ImageUtils;
import com.cyvetec.library.ui.loading.IKKProgressLoading;
import com.cyvetec.library.ui.loading.KKLoadingBuilder;
import com.cyvetec.library.ui.toast.KKToast;
import com.luck.picture.lib.compress.CompressConfig;
import com.luck.picture.lib.compress.CompressImageOptionsForMediaResult;
import com.luck.picture.lib.compress.CompressInterfaceForMediaResult;
import com.luck.picture.lib.compress.LubanOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.ImageUrlModel;
import com.luck.picture.lib.observable.ForwardRecordEvent;
import com.minotia.resultbean.MediaResultBean;
import com.minotia.resultbean.MediaResultPathBean;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropMulti;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picker screens: reads the session options from PictureSelectionConfig, and does
 * the work around picking (loading dialog, crop, compression, returning the result, camera file
 * bookkeeping).
 */
public abstract class PictureBaseActivity extends FragmentActivity {

    protected Context context;
    protected PictureSelectionConfig config;

    protected int mimeType;
    protected int selectionMode;
    protected int maxSelectNum;
    protected int imageSpanCount;
    protected int recordVideoSecond;
    protected int videoQuality;
    protected int videoMaxSecond;
    protected int videoMinSecond;
    protected int recordPosition;
    protected boolean showCamera;
    protected boolean cameraOnly;
    protected boolean enableCrop;
    protected boolean isCompress;
    protected boolean isGif;
    protected boolean filterVideo;
    protected boolean displayCamera;
    protected boolean lightStatusBar;
    protected boolean transparentMode;
    protected boolean guideShown;
    protected String title;
    protected String outputCameraPath;
    protected String cameraPath;
    protected String originalPath;
    protected Uri cameraUri;
    protected List<String> mediaFilter;
    protected List<LocalMedia> selectionMedias;
    protected List<ImageUrlModel> originalImages;

    private IKKProgressLoading loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        config = PictureSelectionConfig.getInstance();
        mimeType = config.mimeType;
        selectionMode = config.selectionMode;
        maxSelectNum = config.maxSelectNum;
        showCamera = config.showCamera;
        enableCrop = config.enableCrop;
        imageSpanCount = config.imageSpanCount;
        recordVideoSecond = config.recordVideoSecond;
        videoQuality = config.videoQuality;
        videoMaxSecond = config.videoMaxSecond;
        videoMinSecond = config.videoMinSecond;
        recordPosition = config.recordPosition;
        cameraOnly = config.cameraOnly;
        isCompress = config.isCompress;
        isGif = config.isGif;
        filterVideo = config.filterVideo;
        displayCamera = config.displayCamera;
        lightStatusBar = config.lightStatusBar;
        transparentMode = config.transparentMode;
        guideShown = config.guideShown;
        title = config.title;
        outputCameraPath = config.outputCameraPath;
        mediaFilter = config.mediaFilter;
        selectionMedias = config.selectionMedias;
        originalImages = config.originalImages;
        super.onCreate(savedInstanceState);
    }

    protected void showToast(String msg) {
        KKToast.makeTextWithDuration(msg, 0).show();
    }

    protected void showErrorMessage(String msg) {
        showToast(msg);
    }

    protected void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        loadingDialog = new KKLoadingBuilder.NormalLoadingBuilder(this).<IKKProgressLoading>build();
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    protected void launchActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Closes the picker; the exit animation fades it out. */
    protected void closeActivity(boolean isExitAnim) {
        finish();
        if (isExitAnim) {
            overridePendingTransition(0, android.R.anim.fade_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /** Returns the picked media as the result of this screen and closes it. */
    protected void onResult(List<LocalMedia> images) {
        dismissLoadingDialog();
        setResult(RESULT_OK, PictureSelector.putIntentResult(images));
        closeActivity(true);
    }

    /** Picked images are compressed first when the session asks for it. */
    protected void handleResult(List<LocalMedia> images) {
        if (isCompress && !images.isEmpty() && PictureMimeType.getMediaType(images.get(0).getMimeType()) == PictureMimeType.ofImage()) {
            compressImage(images);
        } else {
            onResult(images);
        }
    }

    protected void compressImage(List<LocalMedia> images) {
        compressImage(images, 0);
    }

    /**
     * Compresses the picked images, then returns them, or hands them on to the recording screen
     * when recordPosition is positive.
     */
    protected void compressImage(final List<LocalMedia> images, final int recordPosition) {
        showLoadingDialog();
        final List<MediaResultBean> beans = new ArrayList<>();
        for (LocalMedia media : images) {
            MediaResultBean bean = new MediaResultBean();
            MediaResultBean.ImageBean image = new MediaResultBean.ImageBean();
            MediaResultPathBean pathBean = new MediaResultPathBean();
            pathBean.setPath(media.getPath());
            image.setPathBean(pathBean);
            image.setPictureType(media.getMimeType());
            bean.setImage(image);
            beans.add(bean);
        }
        CompressConfig compressConfig = CompressConfig.ofLuban(new LubanOptions.Builder()
                .setGear(LubanOptions.CUSTOM_GEAR)
                .setMaxSize(1024 * 1024)
                .build());
        CompressImageOptionsForMediaResult.of(this, compressConfig, beans,
                new CompressInterfaceForMediaResult.CompressListener() {
                    @Override
                    public void onCompressSuccess(List<MediaResultBean> results) {
                        for (int i = 0; i < images.size(); i++) {
                            String compressed = beans.get(i).getImage().getPathBean().getCropPath();
                            if (!TextUtils.isEmpty(compressed)) {
                                images.get(i).setCompressPath(compressed);
                            }
                        }
                        deliver();
                    }

                    @Override
                    public void onCompressError(List<MediaResultBean> results, String msg) {
                        deliver();
                    }

                    private void deliver() {
                        dismissLoadingDialog();
                        if (recordPosition > 0) {
                            EventBus.getDefault().post(new ForwardRecordEvent(recordPosition, images));
                        } else {
                            onResult(images);
                        }
                    }
                }).start();
    }

    private String cropOutputPath(String path) {
        File dir = new File(getCacheDir(), "crop");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + new File(path).getName()).getAbsolutePath();
    }

    /** Opens the crop screen for one picture; the result comes back under request code 69. */
    protected void startCrop(String path) {
        UCrop.of(path, cropOutputPath(path)).start(this);
    }

    /** Opens the crop screen for several pictures; the result comes back under request code 609. */
    protected void startMultiCrop(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        Intent intent = UCrop.of(paths.get(0), cropOutputPath(paths.get(0))).getIntent(this);
        intent.putStringArrayListExtra(UCropMulti.EXTRA_INPUT_PATH_LIST, paths);
        startActivityForResult(intent, UCropMulti.REQUEST_MULTI_CROP);
    }

    /** A recorder that returns its own file (video, audio) gives the capture path. */
    protected void handleCameraData(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            cameraPath = uri.getPath();
            return;
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    cameraPath = path;
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Turns the captured picture upright by the given EXIF rotation. */
    protected void rotateImage(int degree, File file) {
        if (degree <= 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ImageUtils.saveJpeg(file.getAbsolutePath(), rotated);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
    }

    private Uri mediaStoreUri(boolean isVideo) {
        return isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * The id of the newest gallery entry when it was added in the last few seconds, the copy some
     * camera apps save besides our file; -1 otherwise.
     */
    protected int getLastImageId(boolean isVideo) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(mediaStoreUri(isVideo),
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                long addedSeconds = cursor.getLong(1);
                long nowSeconds = System.currentTimeMillis() / 1000;
                return nowSeconds - addedSeconds <= 30 ? id : -1;
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    protected void removeImage(int id, boolean isVideo) {
        try {
            getContentResolver().delete(mediaStoreUri(isVideo), MediaStore.MediaColumns._ID + "=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception ignore) {
        }
    }

    /** Makes sure the "all media" folder exists at the head of the list. */
    protected void createNewFolder(List<LocalMediaFolder> folders) {
        if (folders.isEmpty()) {
            LocalMediaFolder folder = new LocalMediaFolder();
            folder.setName(mimeType == PictureMimeType.ofAudio() ? "所有音频" : "相机胶卷");
            folder.setFirstImagePath("");
            folders.add(folder);
        }
    }

    /** The folder holding the file at path, added to the list when missing. */
    protected LocalMediaFolder getImageFolder(String path, List<LocalMediaFolder> folders) {
        File dir = new File(path).getParentFile();
        String dirPath = dir == null ? "" : dir.getAbsolutePath();
        for (LocalMediaFolder folder : folders) {
            if (dirPath.equals(folder.getPath())) {
                return folder;
            }
        }
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName(dir == null ? "" : dir.getName());
        folder.setPath(dirPath);
        folder.setFirstImagePath(path);
        folders.add(folder);
        return folder;
    }
}
