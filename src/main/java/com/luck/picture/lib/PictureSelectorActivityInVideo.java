/*
 * Lets the user browse device media by folder in a grid, pick items into a bottom strip, capture
 * new photos, videos or audio, and return the choice through the base activity's result helpers.
 * onCreate sets up the views in initViews, asks for storage permission and then runs loadMediaList
 * to fill the grid from LocalMediaLoader. Grid callbacks feed the bottom strip, preview, crop or
 * the final result. The three capture methods share request code 909, and onActivityResult reads
 * back the cameraPath and cameraUri they stored. Audio items play in a dialog backed by one
 * MediaPlayer and a progress runnable. EventBus and RxBus are registered in onCreate and released
 * in onDestroy.
 */
package com.luck.picture.lib;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cyvetec.guideview.DisplayMode;
import com.cyvetec.guideview.GuideViewHelper;
import com.cyvetec.guideview.LightType;
import com.cyvetec.guideview.style.CenterTopStyle;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.ImageUtils;
import com.cyvetec.library.base.utils.PackageUtils;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.permission.PermissionHelper;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.luck.picture.lib.adapter.BottomImageAdapter;
import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapterInVideo;
import com.luck.picture.lib.adapter.PictureImageGridAdapterInVideo;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.dialog.CustomDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.ImageUrlModel;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.observable.ClosePictureSelectEvent;
import com.luck.picture.lib.observable.CloseRotateEvent;
import com.luck.picture.lib.observable.EnterAnimEvent;
import com.luck.picture.lib.observable.ForwardRecordEvent;
import com.luck.picture.lib.observable.GuideClickEvent;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.tools.AttrsUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.LightStatusBarUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.luck.picture.lib.widget.FolderPopWindowInVideo;
import com.luck.picture.lib.widget.PhotoPopupWindow;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropMulti;
import com.yalantis.ucrop.model.CutInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 图片选择主页
 */
public class PictureSelectorActivityInVideo extends PictureBaseActivity implements View.OnClickListener, PictureAlbumDirectoryAdapterInVideo.OnItemClickListener, PictureImageGridAdapterInVideo.OnPhotoSelectChangedListener, PhotoPopupWindow.OnItemClickListener {
    private static final String TAG = "PictureSelectorActivityInVideo";
    private RelativeLayout mainLayout, titleLayout;
    private RecyclerView recyclerView;
    private RecyclerView bottomRecyclerView;
    private PictureImageGridAdapterInVideo adapter;
    private FolderPopWindowInVideo folderWindow;
    private TextView titleText, uploadText, emptyText, continueBtn;
    /**
     * Media shown in the grid for the current load. loadComplete replaces it, and captured media
     * is inserted at index 0 so the newest capture shows first.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Folders from the last load. updateFolderWithMedia treats the first entry as the folder that
     * holds every item.
     */
    private List<LocalMediaFolder> foldersList = new ArrayList<>();
    private PhotoPopupWindow popupWindow;
    /**
     * Restored from the instance-state keys written in onSaveInstanceState, or read from theme
     * attributes on a fresh start.
     */
    private int previewTextColor, completeTextColor;
    private LocalMediaLoader mediaLoadTask;
    private Animation animation = null;
    private boolean anim = false;

    private ImageView backImageView, icBackImg;
    private TextView durationTxt;
    private View recordView;
    private LinearLayout bottomLayout;

    //播放音频对话框
    public Handler handler = new Handler();
    /**
     * Created in prepareAudioPlayer for each audio dialog and released in onDestroy. The progress
     * runnable stops reposting while it is null.
     */
    public MediaPlayer mediaPlayer;
    // 每 200ms 刷新一次播放进度
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // When the player does not exist yet the runnable does not repost, so the loop
                // ends and must be posted again, which refreshAudioPlayState does once through
                // progressLoopStarted.
                if (mediaPlayer != null) {
                    currentTimeText.setText(DateUtils.formatDuration(mediaPlayer.getCurrentPosition()));
                    audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    audioSeekBar.setMax(mediaPlayer.getDuration());
                    totalTimeText.setText(DateUtils.formatDuration(mediaPlayer.getDuration()));
                    // Reposting itself keeps the seek bar and time labels moving until
                    // removeCallbacks is called on dismiss, on quit or in onDestroy.
                    handler.postDelayed(runnable, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private CustomDialog audioDialog;
    private TextView musicStatusText, currentTimeText, totalTimeText, playPauseText, stopText, quitText;
    private SeekBar audioSeekBar;
    /**
     * Passed to CustomDialog as the size argument after MATCH_PARENT. It is computed only in audio
     * mode, as screen height plus status bar height, and stays zero otherwise.
     */
    private int dialogWidth;
    /**
     * startTimeMillis is taken in onCreate and resumeTimeMillis in each onResume, so every resume
     * logs the time elapsed since creation.
     */
    long startTimeMillis, resumeTimeMillis;
    private BottomImageAdapter bottomAdapter;

    /**
     * Message codes used by this activity: 0 shows the loading dialog before media loading, 1
     * hides it in loadComplete, and 2 applies the light status bar.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showLoadingDialog();
                    break;
                case 1:
                    dismissLoadingDialog();
                    break;
                case 2:
                    LightStatusBarUtils.setLightStatusBar(PictureSelectorActivityInVideo.this, lightStatusBar);
                    break;
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes still measure from the original onCreate time, so the logged span grows
        // with each resume.
        resumeTimeMillis = System.currentTimeMillis();
        Log.i("一共耗时:", DateUtils.formatElapsed(startTimeMillis, resumeTimeMillis));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        // The check keeps a recreated or re-entered activity from registering twice, and onDestroy
        // unregisters under the same check.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        // The message runs on a later pass of the main looper, after onCreate has set the content
        // view the status bar change applies to.
        mainHandler.sendEmptyMessage(2);
        if (cameraOnly) {
            // The camera is launched only on a fresh start, so recreating the activity after
            // rotation or process death does not open the camera again.
            if (savedInstanceState == null) {
                PermissionHelper.INSTANCE.with(this)
                        .runtime()
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Function1<List<String>, Unit>() {
                            @Override
                            public Unit invoke(List<String> strings) {
                                // When image is captured, onActivityResult will be called
                                onCameraClick();
                                return null;
                            }
                        })
                        .defaultDeniedAction(this, new Function1<List<String>, Unit>() {
                            @Override
                            public Unit invoke(List<String> strings) {
                                closeActivity(true);
                                return null;
                            }
                        })
                        .start();
            }
            // Camera-only mode uses an empty layout and skips initViews, so adapter and grid views
            // stay null on this path. Later code guards on adapter for that reason.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.picture_empty);
        } else {
            if (transparentMode) {
                // 设置窗口透明
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setBackgroundDrawableResource(R.color.transparent);
            }
            setContentView(R.layout.picture_selector_in_video);
            initViews(savedInstanceState);
        }
        // Needed for handleCloseEvent. It is unregistered unconditionally in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds views, sets up the folder window, the capture popup, the grid and the bottom strip,
     * then requests storage permission before loading media. It also restores the selection and
     * colours, and builds the grid adapter last so it receives the restored selection.
     */
    private void initViews(Bundle savedInstanceState) {
        {
            this.titleLayout = (RelativeLayout) findViewById(R.id.rl_picture_title);
            this.backImageView = (ImageView) findViewById(R.id.picture_left_back);
            this.titleText = (TextView) findViewById(R.id.picture_title);
            this.recyclerView = (RecyclerView) findViewById(R.id.picture_recycler);
            this.emptyText = (TextView) findViewById(R.id.tv_empty);
            this.continueBtn = (TextView) findViewById(R.id.continueBtn);
            this.durationTxt = (TextView) findViewById(R.id.video_duration);

            this.bottomRecyclerView = (RecyclerView) findViewById(R.id.bottomRecyclerView);
            this.icBackImg = (ImageView) findViewById(R.id.icBack);
            this.recordView = findViewById(R.id.record);
            this.uploadText = (TextView) findViewById(R.id.upLoadPic);
            this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
            this.bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

            // Single selection mode hides the bottom strip, because tapping an item returns it
            // directly in handleMediaClick.
            if (selectionMode == 1) {
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
            initAnimation(displayCamera);
            popupWindow = new PhotoPopupWindow(this);
            // The popup only reports clicks in mixed mode, which is the one mode where
            // showCaptureOptions shows it instead of launching a capture directly.
            if (mimeType == PictureMimeType.ofAll()) {
                popupWindow.setOnItemClickListener(this);
            }

            if (mimeType == PictureMimeType.ofAudio()) {
                dialogWidth = ScreenUtils.getScreenHeight(context) + ScreenUtils.getStatusBarHeight(context);
            }
            backImageView.setOnClickListener(this);
            titleText.setOnClickListener(this);
            continueBtn.setOnClickListener(this);
            // Outside transparent mode mainLayout stays hidden. In transparent mode the title bar
            // is hidden, and onEnterAnimationComplete later shows mainLayout with a black
            // background.
            if (transparentMode) {
                titleLayout.setVisibility(View.GONE);
            } else {
                // 显示标题
                titleLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
            /*  底部 */
            if (icBackImg != null) {
                icBackImg.setOnClickListener(this);
            }
            if (recordView != null) {
                recordView.setOnClickListener(this);
            }

            if (uploadText != null) {
                uploadText.setOnClickListener(this);
            }

            titleText.setText(title);
            folderWindow = new FolderPopWindowInVideo(this, mimeType);
            // The arrow follows whichever label shows the folder name: uploadText in transparent
            // mode, the title otherwise, matching onFolderSelected.
            folderWindow.setArrowView(transparentMode ? uploadText : titleText);
            folderWindow.setOnItemClickListener(this);
            recyclerView.setHasFixedSize(true);
            // Grid of imageSpanCount columns with 2 dp gaps converted to pixels and no outer edge
            // spacing.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(this.imageSpanCount, ScreenUtils.dip2px(this, 2), false));
            recyclerView.setLayoutManager(new GridLayoutManager(this, this.imageSpanCount));
            /*底部图片*/
            bottomAdapter = new BottomImageAdapter(this);
            bottomRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearManager = new LinearLayoutManager(this);
            linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bottomRecyclerView.setLayoutManager(linearManager);
            bottomRecyclerView.setAdapter(bottomAdapter);
            bottomAdapter.setImages(originalImages);
            /*展示默认的引导页*/
            if (originalImages != null) {
                if (originalImages.size() == 0) {
                    popupWindow.canTakePhoto = true;
                    popupWindow.canRecordVideo = true;
                } else {
                    int tagType = originalImages.get(0).type;
                    if (tagType == 2) {
                        popupWindow.canTakePhoto = false;
                        popupWindow.canRecordVideo = false;
                    } else {
                        popupWindow.canTakePhoto = true;
                        popupWindow.canRecordVideo = false;
                    }
                }
            } else {
                popupWindow.canTakePhoto = true;
                popupWindow.canRecordVideo = true;
            }
            // The overlay and the GuideClickEvent post happen only while guideShown is false.
            if (!guideShown) {
                showGuideOverlay();
                EventBus.getDefault().post(new GuideClickEvent());
            }
            //滚动到底部列表末尾
            bottomRecyclerView.scrollToPosition(bottomAdapter.getItemCount() - 1);
            SimpleItemAnimator bottomAnimator = (SimpleItemAnimator) bottomRecyclerView.getItemAnimator();
            bottomAnimator.setSupportsChangeAnimations(false);

            /* 关闭动画, 保证长按修改颜色成功 */
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
        }
        // Built before the permission request because the grant callback reaches it through
        // loadMediaList.
        mediaLoadTask = new LocalMediaLoader(this, mimeType, isGif, filterVideo, videoMaxSecond, videoMinSecond, mediaFilter);
        PermissionHelper.INSTANCE.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> strings) {
                        // Message 0 shows the loading dialog, and loadComplete sends 1 to hide it
                        // whether or not folders were found.
                        mainHandler.sendEmptyMessage(0);
                        loadMediaList();
                        return null;
                    }
                })
                .defaultDeniedAction(this)
                .start();

        emptyText.setText(mimeType == PictureMimeType.ofAudio() ?
                getString(R.string.picture_audio_empty) : getString(R.string.picture_empty));
        StringUtils.applyTextStyle(emptyText, mimeType);
        // The keys match the ones written in onSaveInstanceState, so a recreated activity keeps
        // its selection and label colours.
        if (savedInstanceState != null) {
            selectionMedias = PictureSelector.obtainSelectorList(savedInstanceState);
            previewTextColor = savedInstanceState.getInt("preview_textColor");
            completeTextColor = savedInstanceState.getInt("complete_textColor");
        } else {
            previewTextColor = AttrsUtils.getAttrColor(this, R.attr.picture_preview_textColor);
            completeTextColor = AttrsUtils.getAttrColor(this, R.attr.picture_complete_textColor);
        }
        // Created after the selection is restored so setSelectedMedias receives the saved list
        // instead of the extras-provided one.
        adapter = new PictureImageGridAdapterInVideo(context, config);
        adapter.setOnPhotoSelectChangedListener(this);
        adapter.setSelectedMedias(selectionMedias);
        recyclerView.setAdapter(adapter);
        // Any carried-in original media turns on sameTypeOnly in the grid adapter.
        adapter.sameTypeOnly = !CollectionUtils.isEmpty(originalImages);
        String cameraImage = titleText.getText().toString().trim();
        // The camera tile stays enabled only when the title names the camera folder according to
        // StringUtils.isCameraFolder. onFolderSelected applies the same rule on every folder
        // change.
        this.showCamera = this.showCamera ? StringUtils.isCameraFolder(cameraImage) : this.showCamera;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving happens only when the grid adapter exists, so camera-only mode saves nothing and
        // restores with its defaults.
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            outState.putInt("preview_textColor", previewTextColor);
            outState.putInt("complete_textColor", completeTextColor);
            PictureSelector.saveSelectorList(outState, adapter.getSelectedMedias());
        }
    }

    // 入场动画结束
    @Override
    public void onEnterAnimationComplete() {
        // In transparent mode the content appears only after the window's entry animation ends,
        // and EnterAnimEvent lets listeners react at that moment.
        super.onEnterAnimationComplete();
        if (transparentMode) {
            mainLayout.setBackgroundResource(R.color.black);
            mainLayout.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new EnterAnimEvent());
        }
    }

    @Override
    protected void closeActivity(boolean isExitAnim) {
        // 执行退场动画
        if (transparentMode) {
            // Hiding mainLayout before the base close lets the exit transition run over an empty
            // transparent window.
            mainLayout.setVisibility(View.INVISIBLE);
        }
        super.closeActivity(isExitAnim);
    }

    /**
     * 初始化入场动画
     *
     * @param isDisplayCamera 为 true 时不使用入场动画
     */
    private void initAnimation(boolean isDisplayCamera) {
        if (!isDisplayCamera) {
            //set Animation
            animation = AnimationUtils.loadAnimation(this, R.anim.modal_in);
        }
        animation = isDisplayCamera ? null : AnimationUtils.loadAnimation(this, R.anim.modal_in);
    }

    /**
     * Loads every folder asynchronously and pushes the first folder's media to the grid when it
     * finishes.
     */
    protected void loadMediaList() {
        mediaLoadTask.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                DebugUtil.log("loadComplete:" + folders.size());
                // The first folder is marked checked. Its list replaces images only when it is at
                // least as long; for example, 5 items after a capture and a query returning 4
                // keeps the 5, and the folder window is not refreshed.
                if (folders.size() > 0) {
                    foldersList = folders;
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // 查询结果不少于当前列表时才替换
                    if (localImg.size() >= images.size()) {
                        images = localImg;
                        folderWindow.setFolders(folders);
                    }
                }
                // adapter is null in camera-only mode, so the grid and empty label are touched
                // only when initViews ran.
                if (adapter != null) {
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    adapter.setMedias(images);
                    emptyText.setVisibility(images.size() > 0
                            ? View.INVISIBLE : View.VISIBLE);
                }
                mainHandler.sendEmptyMessage(1);
            }
        });
    }

    public void showCaptureOptions() {
        // The double-click guard is skipped in camera-only mode so the launch from onCreate is
        // never swallowed.
        if (DoubleUtils.isFastDoubleClick() && !cameraOnly) {
            return;
        }

        switch (this.mimeType) {
            case 0://选择图片录视频录音
            {
                if (popupWindow != null) {
                    //弹出选择框
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // The drop-down anchors under mainLayout when cropping is enabled and under
                    // the title bar otherwise. Showing it again after a dismiss avoids stacking
                    // two instances.
                    popupWindow.showAsDropDown(enableCrop ? mainLayout : titleLayout);
                } else {
                    // Without a popup, mixed mode falls back to taking a photo.
                    takePhoto();
                }
                break;
            }
            case 1://单纯拍照
                takePhoto();
                break;
            case 2://视频
                recordVideo();
                break;
            case 3://录音
                recordAudio();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses how the capture target is exposed to the camera app according to the SDK level. From
     * Q a MediaStore row named after the file is inserted under DCIM with type image/jpeg and its
     * content URI is returned. From N a FileProvider URI with the package-name authority is used,
     * and older levels go through buildLegacyUri.
     */
    private Uri buildOutputUri(File outputFile) {
        Uri cameraPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 适配分区存储特性，拍照返回的uri需要这样获取
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputFile.getName());
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            cameraPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraPath = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputFile);
            } else {
                cameraPath = buildLegacyUri(outputFile);
            }
        }
        return cameraPath;
    }

    /**
     * 启动相机拍照
     */

    public void takePhoto() {
        // Capture runs only when some app resolves the intent; otherwise the call does nothing.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (PackageUtils.resolveComponent(cameraIntent) != null) {
            // Mixed mode (0) creates the file as type 1, the photo case in showCaptureOptions.
            // cameraPath and cameraUri are read back in onActivityResult under request code 909.
            File cameraFile = PictureFileUtils.createCameraFile(this, mimeType == 0 ? 1 : mimeType, this.outputCameraPath);
            cameraPath = cameraFile.getAbsolutePath();
            cameraUri = buildOutputUri(cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraIntent, 909);
        }
    }


    /**
     * recoder video
     */
    public void recordVideo() {
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (PackageUtils.resolveComponent(videoIntent) != null) {
            // Mixed mode (0) maps to type 2, the video case in showCaptureOptions. The duration
            // limit and quality come from the selector configuration.
            File cameraFile = PictureFileUtils.createCameraFile(this, mimeType == 0 ? 2 : mimeType, this.outputCameraPath);
            cameraPath = cameraFile.getAbsolutePath();
            Uri uri = cameraUri = buildOutputUri(cameraFile);
            DebugUtil.log(TAG, "video second:" + recordVideoSecond);
            videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
            startActivityForResult(videoIntent, 909);
        }
    }

    /**
     * record sound
     */
    public void recordAudio() {

        // Recording needs RECORD_AUDIO. A denial runs the default action with no callback, so the
        // activity stays open.
        PermissionHelper.INSTANCE.with(this)
                .runtime().permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> strings) {
                        Intent audioIntent = new Intent(android.provider.MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                        if (PackageUtils.resolveComponent(audioIntent) != null) {
                            // Audio keeps mimeType unchanged, because this path is reached only
                            // from the audio case of showCaptureOptions.
                            File cameraFile = PictureFileUtils.createCameraFile(PictureSelectorActivityInVideo.this, mimeType, outputCameraPath);
                            cameraPath = cameraFile.getAbsolutePath();
                            audioIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri = buildOutputUri(cameraFile));
                            startActivityForResult(audioIntent, 909);
                        }
                        return null;
                    }
                })
                .defaultDeniedAction(this, null)
                .start();
    }

    /**
     * Used below N. From M up to N a FileProvider URI under PictureFileProvider.AUTHORITY is
     * returned, and below M a plain file URI.
     */
    private Uri buildLegacyUri(File photoFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(context, PictureFileProvider.AUTHORITY, photoFile);
        }
        return Uri.fromFile(photoFile);
    }

    @Override
    public void onClick(View v) {
        // When TeenageAspect.isClickAllowed returns true the click is consumed here and no branch
        // below runs.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        // The branches are separate ifs, but a view has one id, so one branch runs per click.
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            // Back first closes an open folder window and only closes the activity, with its exit
            // animation, when no window is open.
            if (folderWindow.isShowing()) {
                folderWindow.dismiss();
            } else {
                closeActivity(true);
            }
        }

        if (id == R.id.picture_title || id == R.id.upLoadPic) {
            if (folderWindow.isShowing()) {
                folderWindow.dismiss();
            } else {
                // The folder list opens only when the grid has media. updateImageCount gets the
                // current selection so the folders can show what is already chosen.
                if (images != null && images.size() > 0) {
                    folderWindow.showAsDropDown(transparentMode ? mainLayout : titleLayout);
                    // 默认选择当前选择过的文件夹
                    List<LocalMedia> selectedImages = adapter.getSelectedMedias();
                    folderWindow.updateImageCount(selectedImages);
                }
            }
        }

        if (id == R.id.picture_id_preview) {
            List<LocalMedia> selectedImages = adapter.getSelectedMedias();
            List<LocalMedia> medias = new ArrayList<>();
            for (LocalMedia media : selectedImages) {
                medias.add(media);
            }
            // Preview goes through the static previewCallback starting at index 0 and does nothing
            // when no callback is set.
            if (PictureSelectionModel.previewCallback != null) {
                PictureSelectionModel.previewCallback.onPreviewImage(selectedImages, 0);
            }
        }

        if (id == R.id.continueBtn) {
            // This local list shadows the images field. It holds the adapter's selection, not the
            // grid contents.
            List<LocalMedia> images = adapter.getSelectedMedias();
            String mediaType = images.size() > 0 ? images.get(0).getMimeType() : "";
            //判断是否有素材 且是否是单多选模板如果多选则需要判断是否有原始素材
            if (images.size() <= 0 && (originalImages != null && originalImages.size() == 0)) {
                showToast("请先添加素材");
                return;
            }
            // An empty selection gives an empty type string, so neither the crop nor the compress
            // branch is taken.
            boolean eqImg = mediaType.startsWith("image");
            if (enableCrop && eqImg) {
                ArrayList<String> mediaPaths = new ArrayList<>();
                for (LocalMedia localMedia : images) {
                    String imagePath = localMedia.getPath();
                    mediaPaths.add(imagePath);
                }
                // Multi-crop results return through UCropMulti.REQUEST_MULTI_CROP in
                // onActivityResult.
                startMultiCrop(mediaPaths);
            } else if (isCompress && eqImg) {
                compressImage(images, recordPosition);
            } else {
                Log.i("forResult", "aaa id_ll_ok none ");
                // A positive recordPosition hands the selection to the recording screen by event
                // instead of returning it as the activity result.
                if (recordPosition > 0) {
                    EventBus.getDefault().post(new ForwardRecordEvent(recordPosition, images));
                } else {
                    onResult(images);
                }
            }
        }

        if (id == R.id.record) {
            // Closes without the exit animation, unlike the back button.
            closeActivity(false);
        }

        if (id == R.id.icBack) {
            // The CloseRotateEvent post comes before finish so its listeners react while this
            // activity is still alive.
            EventBus.getDefault().post(new CloseRotateEvent());
            finish();
        }
    }

    // 播放音频对话框初始化
    private void showAudioDialog(final String audioPath) {
        audioDialog = new CustomDialog(
                this.context,
                ViewGroup.LayoutParams.MATCH_PARENT,
                dialogWidth,
                R.layout.picture_audio_dialog,
                R.style.Theme_dialog);
        audioDialog.getWindow().setWindowAnimations(R.style.Dialog_Audio_StyleAnim);
        musicStatusText = (TextView) audioDialog.findViewById(R.id.tv_musicStatus);
        currentTimeText = (TextView) audioDialog.findViewById(R.id.tv_musicTime);
        audioSeekBar = (SeekBar) audioDialog.findViewById(R.id.musicSeekBar);
        totalTimeText = (TextView) audioDialog.findViewById(R.id.tv_musicTotal);
        playPauseText = (TextView) audioDialog.findViewById(R.id.tv_PlayPause);
        stopText = (TextView) audioDialog.findViewById(R.id.tv_Stop);
        quitText = (TextView) audioDialog.findViewById(R.id.tv_Quit);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareAudioPlayer(audioPath);
            }
        }, 30);
        // All three buttons share one listener type that carries the path, so stop and quit can
        // reload the same file.
        playPauseText.setOnClickListener(new audioOnClick(audioPath));
        stopText.setOnClickListener(new audioOnClick(audioPath));
        quitText.setOnClickListener(new audioOnClick(audioPath));
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags seek the player; progress set by the runnable does not loop back
                // into seekTo.
                if (b) {
                    mediaPlayer.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing by any route stops the progress loop and rewinds the source 30 ms
                // later, leaving the player prepared at position zero.
                handler.removeCallbacks(runnable);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetAudioSource(audioPath);
                    }
                }, 30);

                try {
                    if (audioDialog != null && audioDialog.isShowing()) {
                        audioDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The first post can run before the delayed prepare has created the player. In that case
        // the loop ends at once and refreshAudioPlayState starts it again.
        handler.post(runnable);
        audioDialog.show();
    }

    // Prepare audio player
    private void prepareAudioPlayer(String audioPath) {
        // A new player is created for each dialog. prepare() is synchronous, so a long or
        // unreadable file blocks or throws here, and errors are only printed.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            // Starts playback at once through the label toggle in refreshAudioPlayState.
            refreshAudioPlayState(); // 更新状态
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新音频播放状态
    private void refreshAudioPlayState() {
        if (mediaPlayer != null) {
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            audioSeekBar.setMax(mediaPlayer.getDuration());
        }
        // Both branches call togglePlayback. The check only decides which label pair is shown
        // next, and the player itself decides between pause and start.
        if (playPauseText.getText().toString().equals(getString(R.string.picture_play_audio))) {
            playPauseText.setText(getString(R.string.picture_pause_audio));
            musicStatusText.setText(getString(R.string.picture_play_audio));
            togglePlayback();
        } else {
            playPauseText.setText(getString(R.string.picture_play_audio));
            musicStatusText.setText(getString(R.string.picture_pause_audio));
            togglePlayback();
        }
        // The flag is set once per activity and never cleared here, so later dialogs rely on the
        // post in showAudioDialog to restart the loop.
        if (!progressLoopStarted) {
            handler.post(runnable);
            progressLoopStarted = true;
        }
    }

    // 停止时重置音频源位置
    public void resetAudioSource(String audioPath) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.seekTo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 播放或暂停
    public void togglePlayback() {
        // Pauses a playing player and starts a stopped or paused one. With no player it does
        // nothing.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean progressLoopStarted = false;  // 进度循环是否已启动
    /**
     * Read by updatePopupFlags to block photo capture. Nothing in this activity sets it to true.
     */
    private boolean cameraDisabled = false;      // 是否禁用相机

    /**
     * Click handler for the audio dialog buttons. It keeps the file path so stop and quit can
     * reload the source.
     */
    public class audioOnClick implements View.OnClickListener {

        private String mediaPath;

        public audioOnClick(String path) {
            this.mediaPath = path;
        }

        @Override
        public void onClick(View v) {
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_PlayPause) {
                refreshAudioPlayState();
            }
            // Stop rewinds the source and sets the label back to play, so the next press restarts
            // playback from zero.
            if (id == R.id.tv_Stop) {
                musicStatusText.setText(getString(R.string.picture_stop_audio));
                playPauseText.setText(getString(R.string.picture_play_audio));
                resetAudioSource(mediaPath);
            }
            // Quit repeats the dismiss listener's cleanup, and the dismiss call then fires that
            // listener, so the source is reset a second time.
            if (id == R.id.tv_Quit) {
                handler.removeCallbacks(runnable);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetAudioSource(mediaPath);
                    }
                }, 30);
                try {
                    if (audioDialog != null
                            && audioDialog.isShowing()) {
                        audioDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFolderSelected(String folderPath, List<LocalMedia> imageFolders) {
        // The camera tile is shown only for the camera folder, and only while showCamera is
        // enabled.
        adapter.setShowCamera(this.showCamera ? StringUtils.isCameraFolder(folderPath) : this.showCamera);
        // Transparent mode writes the folder name to uploadText, and the other mode writes it to
        // the title.
        if (transparentMode) {
            uploadText.setText(folderPath);
        } else {
            titleText.setText(folderPath);
        }
        // Only the adapter receives the folder's list; the images field keeps the list from the
        // last load, and captures are added to that field.
        adapter.setMedias(imageFolders);
        folderWindow.dismiss();
    }

    @Override
    public void onCameraClick() {
        // CAMERA permission gates every capture. A denial closes the activity only in camera-only
        // mode.
        PermissionHelper.INSTANCE.with(this)
                .runtime().permission(Manifest.permission.CAMERA).onGranted(new Function1<List<String>, Unit>() {
            @Override
            public Unit invoke(List<String> strings) {
                showCaptureOptions();
                return null;
            }
        }).defaultDeniedAction(this, new Function1<List<String>, Unit>() {
            @Override
            public Unit invoke(List<String> strings) {
                if (cameraOnly) {
                    closeActivity(true);
                }
                return null;
            }
        }).start();
    }

    @Override
    public void onSelectionChanged(List<LocalMedia> images) {
        // Every change to the grid selection rebuilds the bottom strip and the capture flags.
        addBottomMedia(images);
    }

    /* 拍照完成后更新数据*/
    @Override
    public void onMediaAdded(LocalMedia media) {
        // The capture flags are computed from this media alone, then it is appended to the strip
        // as a local file URL. Type is 1 for GIF, 2 for video and 0 otherwise, with GIF checked
        // first.
        List<LocalMedia> medias = new ArrayList<>();
        medias.add(media);
        updatePopupFlags(medias);
        ImageUrlModel imageUrlModel = new ImageUrlModel();
        imageUrlModel.isLocal = true;
        imageUrlModel.url = "file://" + media.getPath();
        imageUrlModel.width = media.getWidth();
        imageUrlModel.type = PictureMimeType.isGif(media.getMimeType()) ? 1 : PictureMimeType.isVideo(media.getMimeType()) ? 2 : 0;
        imageUrlModel.height = media.getHeight();
        imageUrlModel.size = media.getSize();
        bottomAdapter.addImage(imageUrlModel);
        bottomRecyclerView.scrollToPosition(bottomAdapter.getItemCount() - 1);
    }

    @Override
    public void onItemClick(LocalMedia media, int position) {
        // Resolves the tapped item against the adapter's current list, the same list the position
        // refers to.
        handleMediaClick(media, this.adapter.getMedias(), position);
    }

    /**
     * Acts on the tapped item by media type and selection mode. The type comes from medias at
     * position, while multi-select image preview shows the media argument.
     */
    public void handleMediaClick(LocalMedia media, List<LocalMedia> medias, int position) {
        LocalMedia localMedia = medias.get(position);
        String mediaType = localMedia.getMimeType();
        Bundle bundle = new Bundle();
        List<LocalMedia> resultMedias = new ArrayList<>();
        int mediaUtils = PictureMimeType.getMediaType(mediaType);
        DebugUtil.log(TAG, "mediaType:" + mediaUtils);
        switch (mediaUtils) {
            case PictureMimeType.TYPE_IMAGE:
                // In single mode an image returns at once, after cropping unless cropping is off
                // or the image is a GIF. GIFs skip the cropper.
                if (selectionMode == 1) {
                    if (enableCrop) {
                        originalPath = localMedia.getPath();
                        if (PictureMimeType.isGif(mediaType)) {
                            resultMedias.add(localMedia);
                            handleResult(resultMedias);
                        } else {
                            // originalPath is set first because the crop result in
                            // onActivityResult builds its LocalMedia from it.
                            startCrop(originalPath);
                        }
                    } else {
                        resultMedias.add(localMedia);
                        handleResult(resultMedias);
                    }
                } else {
                    List<LocalMedia> previewImages = new ArrayList<>();
                    // The whole list is stored in ImagesObservable for the preview, and onDestroy
                    // clears it.
                    ImagesObservable.getInstance().savePreviewMedias(medias);
                    previewImages.add(media);
                    if (PictureSelectionModel.previewCallback != null) {
                        PictureSelectionModel.previewCallback.onPreviewImage(previewImages, 0);
                    }
                }
                break;

            case PictureMimeType.TYPE_VIDEO:
                // 预览视频
                if (selectionMode == 1) {
                    // Single-mode video and audio go straight to onResult, while single-mode
                    // images go through handleResult.
                    resultMedias.add(localMedia);
                    onResult(resultMedias);
                } else {
                    bundle.putString("video_path", localMedia.getPath());
                    // In multi-select mode the video opens in PictureVideoPlayActivity with its
                    // path under "video_path".
                    launchActivity(PictureVideoPlayActivity.class, bundle);
                }
                break;
            case PictureMimeType.TYPE_AUDIO:
                // 播放音频
                if (selectionMode == 1) {
                    resultMedias.add(localMedia);
                    onResult(resultMedias);
                } else {
                    showAudioDialog(localMedia.getPath());
                }
                break;
        }
    }


    @Override
    public void onPhotoPopupItemClick(int index) {
        switch (index) {
            case 0://拍照
                if (popupWindow.canTakePhoto) {
                    takePhoto();
                } else {
                    showToast("当前不能拍照");
                }
                break;
            case 1://视频录制
                if (popupWindow.canRecordVideo) {
                    recordVideo();
                } else {
                    showToast("当前不能录视频");
                }
                break;
        }
    }

    /**
     * Recomputes which capture options the popup allows from a media list. Null leaves the flags
     * unchanged, and an empty list with originals also leaves them unchanged.
     */
    public void updatePopupFlags(List<LocalMedia> medias) {
        if (medias != null && medias.isEmpty() && (originalImages == null || originalImages.isEmpty())) {
            popupWindow.canTakePhoto = true;
            popupWindow.canRecordVideo = true;
        } else if (medias != null) {
            // Each item overwrites the flags, so the last item decides. For example, [image,
            // video] turns both off, while [video, image] allows photo (unless cameraDisabled) but
            // not video.
            for (LocalMedia media : medias) {
                if (PictureMimeType.isVideo(media.getMimeType())) {
                    if (popupWindow != null) {
                        popupWindow.canTakePhoto = false;
                        popupWindow.canRecordVideo = false;
                    }
                } else {
                    popupWindow.canTakePhoto = !cameraDisabled;
                    popupWindow.canRecordVideo = false;
                }
            }
        }
    }

    public void showGuideOverlay() {
        // Adding an overlay to a destroyed activity's window would fail, so the method returns
        // early.
        if (ActivityUtils.isActivityDestroyed(this)) return;
        ViewGroup container = (ViewGroup) getWindow().getDecorView();
        View textView = LayoutInflater.from(this).inflate(R.layout.layout_common_guide_video, container, false);
        ImageView imageView = (ImageView) textView.findViewById(R.id.img_guide);
        imageView.setImageResource(R.drawable.guide_view_video_3);
        // Highlights continueBtn with a circular light and places the inflated guide image
        // relative to it through CenterTopStyle. An outside or target tap dismisses it, and the
        // fade lasts 150 ms.
        GuideViewHelper.with(this)
                .addLightView(continueBtn, ResourcesUtils.dpToPx(Float.valueOf(5)), new CenterTopStyle(textView, -100, 0), LightType.Circle, 0)
                .dismissOnOutsideClick()
                .dismissOnTargetClick()
                .setAnimDuration(150)
                .show(DisplayMode.Add);
    }

    /**
     * Mirrors a selection into the bottom strip. It converts each item to a local-file model with
     * the same type codes as onMediaAdded, updates the duration label and replaces the strip's
     * selected part.
     */
    public void addBottomMedia(List<LocalMedia> images) {
        updatePopupFlags(images);
        List<ImageUrlModel> imagesList = new ArrayList<>();
        for (LocalMedia media : images) {
            ImageUrlModel imageUrlModel = new ImageUrlModel();
            imageUrlModel.isLocal = true;
            imageUrlModel.url = "file://" + media.getPath();
            imageUrlModel.width = media.getWidth();
            imageUrlModel.height = media.getHeight();
            imageUrlModel.type = PictureMimeType.isGif(media.getMimeType()) ? 1 : PictureMimeType.isVideo(media.getMimeType()) ? 2 : 0;
            imageUrlModel.size = media.getSize();

            imagesList.add(imageUrlModel);
        }
        showVideoDuration(images);

        bottomAdapter.replaceExtraImages(imagesList);
        bottomRecyclerView.scrollToPosition(bottomAdapter.getItemCount() - 1);
        // The flags are computed again from the adapter's selection at the end, so they follow the
        // adapter's list rather than the argument.
        updatePopupFlags(adapter.getSelectedMedias());
    }

    /* 展示视频时长*/
    private void showVideoDuration(List<LocalMedia> images) {
        // Only the first item decides. A video first item shows its duration, and anything else,
        // or an empty or null list, hides the label.
        if (images != null && images.size() > 0) {
            if (images.get(0).getMimeType().startsWith("video")) {
                durationTxt.setVisibility(View.VISIBLE);
                durationTxt.setText(DateUtils.formatDuration(images.get(0).getDuration()));
            } else {
                durationTxt.setVisibility(View.GONE);
            }
        } else {
            durationTxt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK produces media. A cancel closes camera-only mode, and result code 96
        // shows the error carried in the intent.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectImages = new ArrayList<>();
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    // 单图裁剪结果
                    String cutPath = Uri.parse("file://" + UCrop.getOutputString(data)).getPath();
                    // originalPath is the value stored before startCrop, from the grid tap or from
                    // a camera capture.
                    LocalMedia cutMedia = new LocalMedia(originalPath, 0, false, 0, 0, mimeType);
                    cutMedia.setCutPath(cutPath);
                    cutMedia.setCut(true);
                    String cutMimeType = PictureMimeType.createImageType(cutPath);
                    cutMedia.setMimeType(cutMimeType);
                    selectImages.add(cutMedia);
                    DebugUtil.log(TAG, "cut createImageType:" + cutMimeType);
                    handleResult(selectImages);
                    break;
                case UCropMulti.REQUEST_MULTI_CROP:
                    List<CutInfo> multipleResult = UCropMulti.getOutput(data);
                    for (CutInfo media : multipleResult) {
                        LocalMedia customLocalMedia = new LocalMedia();
                        // This local mimeType shadows the field; setMediaType below still reads
                        // the field through this.
                        String mimeType = PictureMimeType.createImageType(media.getPath());
                        customLocalMedia.setCut(true);
                        customLocalMedia.setPath(media.getPath());
                        customLocalMedia.setCutPath(media.getCutPath());
                        customLocalMedia.setMimeType(mimeType);
                        customLocalMedia.setMediaType(this.mimeType);
                        selectImages.add(customLocalMedia);
                    }
                    handleResult(selectImages);
                    break;
                // Shared by takePhoto, recordVideo and recordAudio, which set cameraPath and
                // cameraUri before launching.
                case 909:// 相机拍照完成
                    Bitmap bitmap = null;
                    // From Q the capture is read back through cameraUri, the MediaStore row made
                    // by buildOutputUri, before saveJpeg writes it to cameraPath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            // 保存图片
                            bitmap = BitmapFactory.decodeStream(context.getContentResolver().
                                    openInputStream(cameraUri));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        BitmapFactory.Options newOpts = new BitmapFactory.Options();
                        newOpts.inJustDecodeBounds = true;
                        bitmap = BitmapFactory.decodeFile(cameraUri.getPath(), newOpts);
                    }
                    ImageUtils.saveJpeg(cameraPath, bitmap);
                    // on take photo success
                    handleCameraData(data);
                    final File file = new File(cameraPath);
                    // Asks the media scanner to index the new file so it appears in the system
                    // gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    String createImageType = PictureMimeType.fileToType(file);
                    DebugUtil.log(TAG, "camera result:" + createImageType);

                    //旋转图片
                    if (this.mimeType != PictureMimeType.ofAudio()) {
                        // Rotation uses the angle read from the file's metadata and is skipped for
                        // audio.
                        rotateImage(PictureFileUtils.readPictureDegree(file.getAbsolutePath()), file);
                    }

                    LocalMedia imageMedia = new LocalMedia();
                    imageMedia.setPath(cameraPath);
                    boolean eqVideo = createImageType.startsWith("video");
                    // Duration is read for video captures and for audio mode. Audio is always
                    // labelled audio/mpeg, and other captures get a type from their path.
                    int duration = eqVideo ? PictureMimeType.getLocalVideoDuration(cameraPath) : 0;
                    String mediaMimeType;
                    if (this.mimeType == PictureMimeType.ofAudio()) {
                        duration = PictureMimeType.getLocalVideoDuration(cameraPath);
                        mediaMimeType = "audio/mpeg";
                    } else {
                        mediaMimeType = eqVideo ? PictureMimeType.createVideoType(cameraPath) : PictureMimeType.createImageType(cameraPath);
                    }
                    imageMedia.setMimeType(mediaMimeType);
                    imageMedia.setDuration(duration);
                    imageMedia.setMediaType(mimeType);
                    imageMedia.setWidth(1080);

                    /* 多选拍照完刷新adapter */
                    if (selectionMode == 1 || cameraOnly) {
                        boolean isImage = createImageType.startsWith("image");
                        if (enableCrop && isImage) {
                            originalPath = cameraPath;
                            startCrop(cameraPath);
                        } else if (isCompress && isImage) {
                            selectImages.add(imageMedia);
                            compressImage(selectImages);
                            if (this.adapter != null) {
                                images.add(0, imageMedia);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            selectImages.add(imageMedia);
                            onResult(selectImages);
                        }
                    } else {
                        // In multi-select mode the capture joins the grid and is auto-selected
                        // when there is room and it matches the first selected type, or nothing is
                        // selected. For example, with maxSelectNum 9 and two images selected, a
                        // new photo becomes the third; a new video stays unselected.
                        images.add(0, imageMedia);
                        if (adapter != null) {
                            List<LocalMedia> selectedImages = adapter.getSelectedMedias();
                            if (selectedImages.size() < this.maxSelectNum) {
                                String currentMediaType = selectedImages.size() > 0
                                        ? selectedImages.get(0).getMimeType() : "";
                                boolean mimeTypeSame = PictureMimeType.isSameType(currentMediaType, imageMedia.getMimeType());
                                if (mimeTypeSame || selectedImages.size() == 0) {
                                    if (selectedImages.size() < this.maxSelectNum) {
                                        selectedImages.add(imageMedia);
                                        adapter.setSelectedMedias(selectedImages);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // 刷新相册
                    if (this.adapter != null) {
                        // Keeps the folder popup counts and previews in step with the prepended
                        // capture.
                        updateFolderWithMedia(imageMedia);
                        //当拍照或录音完也去除预览界面
                        emptyText.setVisibility(images.size() > 0
                                ? View.INVISIBLE : View.VISIBLE);
                    }

                    //删除系统图库中重复的最新一条
                    if (this.mimeType != PictureMimeType.ofAudio()) {
                        int index = getLastImageId(eqVideo);
                        // -1 means no matching latest entry was found, so nothing is removed.
                        if (index != -1) {
                            removeImage(index, eqVideo);
                        }
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (cameraOnly) {
                closeActivity(true);
            }
        } else if (resultCode == 96) {
            // The error extra is read without a null check, so this result code must come with a
            // Throwable under that key.
            Throwable throwable = (Throwable) data.getSerializableExtra("com.luck.picture.lib.Error");
            showErrorMessage(throwable.getMessage());
        }
    }

    /**
     * 更新相册中的数据
     *
     * @param media
     */
    private void updateFolderWithMedia(LocalMedia media) {
        try {
            createNewFolder(foldersList);
            LocalMediaFolder newFolder = getImageFolder(media.getPath(), foldersList);
            LocalMediaFolder cameraFolder = null;
            // The first folder is treated as the all-media folder. It takes the grid list itself,
            // so its images follow the images field.
            if (foldersList.size() > 0) {
                cameraFolder = foldersList.get(0);
            }

            // Counts and previews change only when both the first folder and the folder matching
            // the media's path exist.
            if (cameraFolder != null && newFolder != null) {
                cameraFolder.setFirstImagePath(media.getPath());
                cameraFolder.setImages(images);
                cameraFolder.setImageNum(cameraFolder.getImageNum() + 1);
                newFolder.setImageNum(newFolder.getImageNum() + 1);
                newFolder.getImages().add(0, media);
                newFolder.setFirstImagePath(cameraPath);
                folderWindow.setFolders(foldersList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When TrackAspect.onBackPressedBefore returns true it handles the press and the activity
        // stays open.
        if (TrackAspect.onBackPressedBefore()) return;
        super.onBackPressed();
        // Transparent mode tells listeners to undo rotation before the activity finishes, as the
        // icBack button does.
        if (transparentMode) {
            EventBus.getDefault().post(new CloseRotateEvent());
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        // Reverses the registrations from onCreate, clears the preview list saved by
        // handleMediaClick, and stops the audio loop before releasing the player.
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        EventBus.getDefault().unregister(this);
        // 清空资源
        ImagesObservable.getInstance().clearPreviewMedias();

        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        if (mediaPlayer != null && handler != null) {
            handler.removeCallbacks(runnable);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Subscribe
    public void handleCloseEvent(ClosePictureSelectEvent closePictureSelectEvent) {
        finish();
    }

}
