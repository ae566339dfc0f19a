/*
 * A full-screen pager for a list of images passed in by intent extras, with a page counter, a tap
 * or back press to close, and controls to fetch an image's original file or save it to the
 * gallery. Intent extras fill imageInfos, which feeds ImagePreviewAdapter. Each page change
 * updates currentIndex, and every download and visibility helper reads the current image from that
 * index. Downloads go through FileDownloader into a temporary file that is renamed when complete;
 * on a mobile network the request first goes through the main-looper handler to a size
 * confirmation dialog. The range of pages viewed is returned as the activity result and reported
 * to tracking on destroy, and LaunchImagePreview builds the starting intent.
 */
package com.cyvetec.comic.ui.photo.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordero.asia.fareast.R;
import com.kkliulishuo.filedownloader.BaseDownloadTask;
import com.kkliulishuo.filedownloader.FileDownloadListener;
import com.kkliulishuo.filedownloader.FileDownloader;
import com.cyvetec.app.KKFileSystem;
import com.cyvetec.github.chrisbanes.photoview.OnViewTapListener;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.base.listener.ThreadTask;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.base.utils.NoLeakHandlerInterface;
import com.cyvetec.library.base.utils.PackageUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.launch.LaunchParam;
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity;
import com.cyvetec.library.businessbase.mvp.BindP;
import com.cyvetec.library.businessbase.ui.dialog.CustomDialog;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.toast.KKToast;
import com.cyvetec.library.ui.view.InterceptLinearLayout;
import com.cyvetec.library.ui.view.acprogress.ACProgressPie;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.entity.ContentSavedToAlbumModel;
import com.cyvetec.track.entity.VisitPicViewPageModel;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.FileUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that hosts the pager and implements both the presenter's show/hide callbacks and the
 * photo view's tap listener, so a single tap on an image closes the screen.
 */
@ModelTrack(modelName = "ImagePreviewActivity")
public class ImagePreviewActivity extends BaseMvpActivity implements
        TouchSaveImageViewPresent.TouchSaveImageViewPresentListener, OnViewTapListener {

    /**
     * Log tag used when a download error is reported.
     */
    public static final String TAG = "KKMH" + ImagePreviewActivity.class.getSimpleName();

    @BindView(R.id.pager_title)
    TextView mPagerTitle;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.mTvProgress)
    TextView mTvProgress;

    @BindView(R.id.mTvReadSource)
    View mTvReadSource;

    @BindView(R.id.mTvPicSize)
    TextView mTvPicSize;

    @BindView(R.id.mImgViewDownload)
    public ImageView mImgViewDownload;

    @BindView(R.id.mImageDownload)
    View mImageDownload;

    @BindView(R.id.intercept_container)
    InterceptLinearLayout mInterceptContainer;

    @BindView(R.id.rootView)
    View rootView;

    /**
     * Fed with imageInfos in handleCreate; its autoplay position is kept equal to currentIndex on
     * every page change.
     */
    private ImagePreviewAdapter adapter;
    private List<ImageInfo> imageInfos;
    private int currentIndex;
    /**
     * A value of -1 means the title's total comes from the list size instead of from a
     * caller-supplied count.
     */
    private int displayMaxCount = -1;
    private String personalTitle;
    /**
     * Only ever dismissed and cleared here; nothing in this class assigns it.
     */
    private ACProgressPie progressDialog2;

    /**
     * Replaced in handleCreate by the intent extra, which is null when the extra was not supplied.
     */
    private String triggerPage = "无";
    /**
     * minReadIndex and maxReadIndex start at the opening index and only widen, so together they
     * bound every page index selected during this visit.
     */
    private int minReadIndex = 0;
    private int maxReadIndex = 0;
    private int userRating = 0;

    /**
     * Keeps all per-page state in step with the pager; everything after the first assignment reads
     * currentIndex, so it must be set first.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            // Example: opened at index 3, then swiped to 1 and later to 5, the range becomes min
            // 1, max 5.
            if (position < minReadIndex) {
                minReadIndex = position;
            }
            if (position > maxReadIndex) {
                maxReadIndex = position;
            }

            // Hides any progress text left over from a download on the previous page before the
            // controls are recomputed for the new one.
            adapter.setAutoPlayPosition(currentIndex);
            mTvProgress.setVisibility(View.GONE);
            presenter.cancelGoneTask();
            presenter.cancelVisibleTask();
            updateCurrentInfo();
            updatePagerTitle();
            refreshDownloadState();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * Main-looper handler shared with the presenter through bindHandler. Message 0 reveals the
     * title, message 1 handles an original-image request on a mobile network, and message 2 shows
     * a generic error toast. Each case returns early once the activity is finishing, so no UI is
     * touched after it closes.
     */
    private NoLeakHandler handler = new NoLeakHandler(Looper.getMainLooper(), new NoLeakHandlerInterface() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isFinishing()) {
                        return;
                    }
                    if (mPagerTitle.getVisibility() != View.VISIBLE) {
                        mPagerTitle.setVisibility(View.VISIBLE);
                    }
                    break;
                // Rechecks the cache when the message is handled, so an image cached in the
                // meantime gets a toast instead of a prompt.
                case 1:
                    if (isFinishing()) {
                        return;
                    }
                    if (KKFileSystem.INSTANCE.isImageCached(currentImageInfo.getBigImageUrl())) {
                        UIUtil.showToast(ImagePreviewActivity.this, R.string.toast_image_downloaded);
                    } else if (msg.obj != null) {
                        // obj carries the boxed file size set by requestOriginalDownload; it is
                        // converted through its string form to a long.
                        showMobileDownloadDialog(Long.valueOf(String.valueOf(msg.obj)));
                    } else {
                        UIUtil.showTextToast(ImagePreviewActivity.this, UIUtil.getString(R.string.error_code_600000));
                    }
                    break;
                case 2:
                    if (isFinishing()) {
                        return;
                    }
                    UIUtil.showTextToast(ImagePreviewActivity.this, UIUtil.getString(R.string.error_code_600000));
                    break;
            }
        }

        @Override
        public boolean isValid() {
            return true;
        }
    });

    /**
     * Bound through the BindP annotation; it gets the handler in handleCreate and calls back
     * onViewGone and onViewVisible to toggle the download controls.
     */
    @BindP
    public TouchSaveImageViewPresent presenter;
    /**
     * Only updated when Utility.getItem yields an item, so an index with no item leaves the
     * previous image in place.
     */
    private ImageInfo currentImageInfo;
    private CustomDialog bottomDialog;

    /**
     * Sets up the screen in a fixed order. Views are bound before anything touches them, the
     * intent is read before the adapter is built from imageInfos, and the page listener is added
     * before setCurrentItem so that jumping to a nonzero start index dispatches onPageSelected.
     * The presenter is given the handler last, then the controls are hidden and the activity
     * registers with EventBus, which handleDestroy undoes.
     */
    @Override
    public void handleCreate(Bundle savedInstanceState) {
        super.handleCreate(savedInstanceState);
        // The transparent window background is applied on every device except MIUI ones.
        if (!PackageUtils.isMiuiDevice()) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            imageInfos = intent.getParcelableArrayListExtra("INTENT_KEY_IMAGE_INFOS");
            // The chained assignment makes the read range start as the single opening page.
            currentIndex = maxReadIndex = minReadIndex = (intent.getIntExtra("INTENT_KEY_CURRENT_ITEM", 0));
            // When the extra is absent the default of -1 applies, so the title falls back to the
            // list size.
            displayMaxCount = intent.getIntExtra("INTENT_KEY_DISPLAY_MAX_COUNT", -1);
            personalTitle = intent.getStringExtra("INTENT_KEY_TITLE_FOR_PERSONAL");
            triggerPage = intent.getStringExtra("INTENT_KEY_TRIGGER_PAGE");
            userRating = intent.getIntExtra("INTENT_KEY_USER_RATING", 0);
            intent.getBooleanExtra("INTENT_KEY_CAN_SEND_DANMU", false);
            intent.getLongExtra("INTENT_KEY_POST_ID", 0);
        }

        mImageDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                saveImage(true);
                TrackAspect.onViewClickAfter(v);
            }
        });

        mTvReadSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                requestOriginalDownload();
                TrackAspect.onViewClickAfter(v);
            }
        });


        // The adapter is given the same list object held in imageInfos, so both read the same
        // ImageInfo items.
        adapter = new ImagePreviewAdapter(this, imageInfos);
        adapter.setAutoPlayPosition(currentIndex);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps two pages on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(currentIndex);

        // Returning false in both branches leaves the long press unconsumed; local images get no
        // menu at all.
        adapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isNotRemoteImage()) {
                    return false;
                }
                showSaveMenu();
                return false;
            }
        });

        adapter.setActionListener(new ImagePreviewAdapter.ImagePreviewActionListener() {
        });

        // Ensures currentImageInfo is set before any control can trigger a save.
        updateCurrentInfo();
        scheduleTitleShow();
        updatePagerTitle();
        // For a start index other than 0 the pager already called onPageSelected from
        // setCurrentItem, which refreshed the controls; index 0 is the pager's default, so nothing
        // is dispatched and the refresh must be done here.
        if (currentIndex == 0) {
            refreshDownloadState();
        }

        // The handler is bound before touchSaveImageViewGone is called on the presenter.
        presenter.bindHandler(handler);
        presenter.touchSaveImageViewGone();

        EventBus.getDefault().register(this);
    }

    /**
     * True only when the current image is not a GIF and its original is neither in the download
     * cache file store nor in the image cache; it drives both the read-original label and the
     * three-item menu.
     */
    private boolean canDownloadOriginal() {
        String originalUrl = imageInfos.get(currentIndex).getBigImageUrl();

        return !imageInfos.get(currentIndex).isGif() && !KKFileSystem.INSTANCE.hasCacheFile(originalUrl) && !KKFileSystem.INSTANCE.isImageCached(originalUrl);
    }

    /**
     * Checks only the image cache, so it stays true for a GIF or for an original sitting only in
     * the cache file store.
     */
    private boolean isOriginalNotCached() {
        String originalUrl = imageInfos.get(currentIndex).getBigImageUrl();

        return !KKFileSystem.INSTANCE.isImageCached(originalUrl);
    }

    /**
     * Recomputes every download control for the current page. Local images hide both controls. For
     * remote images the method returns early while progress text is showing, so an active
     * download's display is not overwritten.
     */
    private void refreshDownloadState() {
        if (isNotRemoteImage()) {
            mTvReadSource.setVisibility(View.GONE);
            mImageDownload.setVisibility(View.GONE);
        } else {
            if (mTvProgress.getVisibility() == View.VISIBLE) {
                return;
            }
            // The icon reflects the enableDownload flag only; the block on saving is enforced
            // later in saveImage.
            if (imageInfos.get(currentIndex).enableDownload) {
                mImgViewDownload.setImageResource(R.drawable.ic_download);
            } else {
                mImgViewDownload.setImageResource(R.drawable.ic_download_unable);
            }
            boolean needDownload = isOriginalNotCached();
            boolean canDownloadOriginal = canDownloadOriginal();
            // The size label and the read-original label share one condition and always appear or
            // hide together.
            mTvReadSource.setVisibility(canDownloadOriginal ? View.VISIBLE : View.GONE);
            mTvPicSize.setVisibility(canDownloadOriginal ? View.VISIBLE : View.GONE);
            // A size of 0 or less uses the text without a length instead of printing "0B".
            if (imageInfos.get(currentIndex).fileSize > 0) {
                String formatSize = formatSize(imageInfos.get(currentIndex).fileSize);
                mTvPicSize.setText(UIUtil.getString(R.string.look_origin_pic_length_in_dialog, formatSize));
            } else {
                mTvPicSize.setText(getString(R.string.look_origin_pic_in_dialog));
            }

            // The save icon shows whenever the original is not in the image cache, even when
            // canDownloadOriginal is false, as for GIFs.
            mImageDownload.setVisibility(needDownload ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Values of 1024 or more are shown in megabytes rounded up to two decimals, and smaller values
     * in bytes. Example: 5000000 gives 4.768..., rounded up to 4.77, shown as "4.77MB"; 1536 gives
     * 0.00146..., rounded up to "0.01MB"; 500 gives "500B".
     */
    public static String formatSize(long fileSize) {
        if (fileSize >= 1024) {
            double originImageSize = fileSize;
            double calculate = originImageSize / 1024.0 / 1024.0;
            return new BigDecimal(calculate).setScale(2, RoundingMode.UP).doubleValue() + "MB";
        } else {
            return fileSize + "B";
        }
    }

    /**
     * Bottom sheet opened by a long press. When the original can still be fetched it has three
     * rows: read the original with its size, save, and cancel. Otherwise it has two rows: save and
     * cancel. Each action dismisses the sheet through the same builder.
     */
    private void showSaveMenu() {
        boolean originalNotCached = canDownloadOriginal();

        final CustomDialog.Builder builder = CustomDialog.Builder.createFromLayout(this, originalNotCached ? R.layout.three_item_bottom_menu : R.layout.two_item_bottom_menu);
        // Calculated even for the two-row layout, where the text is not used; a size of 0 formats
        // as "0B".
        String formatSize = formatSize(imageInfos.get(currentIndex).fileSize);
        String originSize = UIUtil.getString(R.string.look_origin_pic_length, formatSize);
        if (originalNotCached) {
            builder.setText(com.luck.picture.lib.R.id.item_first, originSize);
            builder.setTextResource(com.luck.picture.lib.R.id.item_second, R.string.save_image);
            builder.setButtonClickListener(com.luck.picture.lib.R.id.item_first, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);
                    requestOriginalDownload();
                    builder.dismiss();
                    TrackAspect.onViewClickAfter(v);
                }
            });
            builder.setButtonClickListener(com.luck.picture.lib.R.id.item_second, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);

                    saveImage(true);
                    builder.dismiss();
                    TrackAspect.onViewClickAfter(v);
                }
            });
        } else {
            // The two-row layout uses the local R ids, while the three-row branch uses ids from
            // the picture library's R class, so each layout must define the ids it is paired with.
            builder.setTextResource(R.id.top_item, R.string.save_image);
            builder.setButtonClickListener(R.id.top_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);

                    saveImage(true);
                    builder.dismiss();
                    TrackAspect.onViewClickAfter(v);
                }
            });
        }
        builder.setButtonClickListener(R.id.item_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                builder.dismiss();
                TrackAspect.onViewClickAfter(v);
            }
        });

        builder.setWindowAnimations(com.luck.picture.lib.R.style.slide_bottom_anim);
        builder.setGravity(Gravity.BOTTOM);
        // The shown dialog is kept in bottomDialog.
        bottomDialog = builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * An image counts as remote when either its big or its thumbnail URL starts with "http", which
     * also covers "https". Only when neither does, or both are null, is it treated as local.
     */
    private boolean isNotRemoteImage() {
        String thumbnailUrl = imageInfos.get(currentIndex).getThumbnailUrl();
        String bigImageUrl = imageInfos.get(currentIndex).getBigImageUrl();
        // 本地图片屏蔽掉保存按钮
        if ((bigImageUrl != null && (bigImageUrl.startsWith("http") || bigImageUrl.startsWith("https"))
                || (thumbnailUrl != null && (thumbnailUrl.startsWith("http") || thumbnailUrl.startsWith("https"))))) {
            return false;
        } else {
            return true;
        }
    }

    private void updatePagerTitle() {
        if (personalTitle == null) {
            // Example: the third page of a nine-image list with no caller count passes (3, 9) to
            // the progress string; a caller count of 20 would pass (3, 20) instead.
            int displayMaxCount = this.displayMaxCount == -1 ? Utility.getSize(imageInfos) : this.displayMaxCount;
            mPagerTitle.setText(getString(R.string.progress_number_text, (currentIndex + 1), displayMaxCount));
        } else {
            mPagerTitle.setText(personalTitle);
        }
    }

    /**
     * The currentImageInfo it sets is read by the save paths and by handler message 1.
     */
    private void updateCurrentInfo() {
        ImageInfo imageInfo = Utility.getItem(imageInfos, currentIndex);
        if (imageInfo != null) {
            currentImageInfo = imageInfo;
        }
    }

    /**
     * Message 0 makes the title visible after 200 ms unless the activity is finishing.
     */
    private void scheduleTitleShow() {
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Stops the presenter's pending hide task first so the controls stay on screen while the
     * request runs.
     */
    private void requestOriginalDownload() {
        presenter.cancelGoneTask();

        // On a mobile network the request goes through handler message 1, which checks the cache
        // and asks for confirmation; on any other network the original is fetched straight into
        // the cache.
        if (NetworkUtil.isMobile()) {
            if (handler != null) {
                Message handlerMsg = handler.obtainMessage(1);
                handlerMsg.obj = currentImageInfo.fileSize;
                handler.sendMessage(handlerMsg);
            }
        } else {
            saveImage(false);
        }
    }

    /**
     * Shows the original's size and offers allow or refuse; allow fetches the original into the
     * cache. A size of 0 returns without showing a dialog, so on a mobile network an image with no
     * known size starts no download.
     */
    private void showMobileDownloadDialog(long imagesSize) {

        long imageSize = imagesSize;
        if (imageSize == 0) {
            return;
        }
        final CustomDialog.Builder builder = CustomDialog.Builder.createFromLayout(this, R.layout.dialog_download_image_mobile_network);
        TextView imageDesc = (TextView) builder.findViewById(R.id.image_desc);
        String originImageSizeDesc = UIUtil.getString(R.string.original_image_size_desc);
        String origin = formatSize(imageSize);
        StringBuilder stringBuilder = new StringBuilder();
        imageDesc.setText(stringBuilder.append(String.format(originImageSizeDesc, origin)));

        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);

                // One listener serves both buttons and branches on the view id; any other id only
                // runs the tracking hooks.
                switch (v.getId()) {
                    case R.id.btn_allow:
                        saveImage(false);
                        builder.dismiss();
                        break;
                    case R.id.btn_refuse:
                        builder.dismiss();
                        break;
                    default:
                        break;
                }
                TrackAspect.onViewClickAfter(v);
            }
        };


        // The width is fixed at a dimension resource and the height wraps the content.
        builder.setSize(UIUtil.getDimensionPixelSize(R.dimen.dimens_215dp), WindowManager.LayoutParams.WRAP_CONTENT);
        builder.setGravity(Gravity.CENTER)
                .setButtonClickListener(R.id.btn_refuse, buttonClickListener)
                .setButtonClickListener(R.id.btn_allow, buttonClickListener)
                .show();
    }

    /**
     * With isGallery true the image is saved to a public folder and announced to the media
     * scanner. With false the original is only fetched into the cache for viewing. The result
     * depends on which cache already holds the original: the image cache, the cache file store, or
     * neither.
     */
    private void saveImage(boolean isGallery) {
        presenter.cancelGoneTask();

        if (currentImageInfo == null) {
            return;
        }

        // The position is captured so callbacks that finish after a swipe still load and refresh
        // the page the save started on.
        final int currentPosition = currentIndex;
        ImageInfo info = Utility.getItem(imageInfos, currentPosition);

        // Tracking runs before the protection check, but it only records when enableDownload is
        // true, so blocked saves are not counted.
        trackSaveToAlbum(isGallery, info);
        // A disabled download only blocks saving to the gallery; fetching the original for viewing
        // is still allowed.
        if (!info.enableDownload && isGallery) {
            KKToast.Companion.makeText(getString(R.string.post_media_save_protection_pic), 0).show();
            return;
        }

        if (!FileUtil.isSdCardAvailable()) {
            UIUtil.showToast(R.string.sdcard_unmounted, Toast.LENGTH_SHORT);
            return;
        }

        // The extension test looks anywhere in the URL, not only at its end. When no known
        // extension is found, ".gif" or ".jpg" is appended to form the save name, depending on the
        // isGif flag. Example: a non-GIF URL ending in /abc becomes a name ending in /abc.jpg.
        boolean canSaveFormat = false;
        if (currentImageInfo.getBigImageUrl().contains(".jpg")
                || currentImageInfo.getBigImageUrl().contains(".jpeg")
                || currentImageInfo.getBigImageUrl().contains(".png")
                || currentImageInfo.getBigImageUrl().contains(".webp")
                || currentImageInfo.getBigImageUrl().contains(".gif")) {
            canSaveFormat = true;
        }

        boolean isGif = false;
        if (info != null && info.isGif()) {
            isGif = true;
        }

        // 后缀未知的情况
        final String unknownFormatSaveName = canSaveFormat ? currentImageInfo.getBigImageUrl() : isGif ? currentImageInfo.getBigImageUrl() + ".gif" : currentImageInfo.getBigImageUrl() + ".jpg";

        // 已经下载完毕的情况
        if (KKFileSystem.INSTANCE.isImageCached(currentImageInfo.getBigImageUrl())) {
            // Already in the image cache: no network use; the adapter reloads from local storage
            // and the controls are refreshed.
            adapter.loadLocalImage(isGallery, currentPosition);
            mTvProgress.setVisibility(View.GONE);
            refreshDownloadState();

            if (isGallery) {
                UIUtil.showToast(getString(R.string.save_to, "images"), Toast.LENGTH_LONG);
            }
        } else {
            // In the cache file store but not the image cache: only a gallery save does anything
            // here. It copies the cache file to the image cache path on a worker thread, then
            // scans the copy, reloads the page and shows the toast.
            if (KKFileSystem.INSTANCE.hasCacheFile(currentImageInfo.getBigImageUrl())) {
                if (isGallery) {
                    // The callback receives the directory, but this branch writes to the image
                    // cache path instead; when that path is empty, nothing is copied.
                    KKFileSystem.INSTANCE.getDirectoryWithPermission(1, new Function1<File, Unit>() {
                        @Override
                        public Unit invoke(File dirFile) {
                            final File sourceFile = KKFileSystem.INSTANCE.getCacheFile(currentImageInfo.getBigImageUrl());
                            String imageCachePath = KKFileSystem.INSTANCE.getImageCachePath(currentImageInfo.getBigImageUrl());
                            if (!TextUtils.isEmpty(imageCachePath)) {
                                final File targetFile = new File(imageCachePath);
                                ThreadPoolUtils.execute(new ThreadTask() {
                                    @Override
                                    public Object doInBackground() {
                                        FileUtil.copyFile(sourceFile, targetFile);
                                        return null;
                                    }

                                    @Override
                                    public void onResult(Object result) {
                                        // Runs after the copy has finished, so the media scanner
                                        // is pointed at a complete file.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(targetFile)));

                                        adapter.loadLocalImage(isGallery, currentPosition);
                                        mTvProgress.setVisibility(View.GONE);
                                        refreshDownloadState();
                                        if (isGallery) {
                                            UIUtil.showToast(getString(R.string.save_to, "images"), Toast.LENGTH_LONG);
                                        }

                                        // Reached only in the copy path; the plain cached path
                                        // above does not call it.
                                        presenter.touchSaveImageViewGone();
                                    }
                                });
                            }
                            return null;
                        }
                    });
                }
            } else {
                // gif 判断
                if (isGallery) {
                    // Not cached anywhere: for a gallery save the target file is chosen inside the
                    // granted directory, using the GIF helper for GIFs and the image helper for
                    // all others. No download starts when the helper returns null.
                    final String finalUnknownFormatSaveName = unknownFormatSaveName;
                    KKFileSystem.INSTANCE.getDirectoryWithPermission(1, new Function1<File, Unit>() {
                        @Override
                        public Unit invoke(File dirFile) {
                            String targetPath = null;
                            if (info != null && info.isGif()) {
                                File dirFileGif = KKFileSystem.INSTANCE.getOriginalGifFile(dirFile, finalUnknownFormatSaveName);
                                if (dirFileGif != null) {
                                    targetPath = dirFileGif.getAbsolutePath();
                                }
                            } else {
                                File dirFileJpeg = KKFileSystem.INSTANCE.getOriginalImageFile(dirFile, finalUnknownFormatSaveName);
                                if (dirFileJpeg != null) {
                                    targetPath = dirFileJpeg.getAbsolutePath();
                                }
                            }
                            if (targetPath != null) {
                                downloadOriginal(true, currentPosition, targetPath);
                            }
                            return null;
                        }
                    });
                } else {
                    // For a cache-only fetch the target is the cache file named after the save
                    // name; a null file aborts with an error toast before any download starts.
                    File dirFileJpeg = KKFileSystem.INSTANCE.getCacheFile(unknownFormatSaveName);
                    if (dirFileJpeg == null ) {
                        KKToast.makeTextRes(R.string.file_create_err).show();
                        return;
                    }
                    String targetPath = dirFileJpeg.getAbsolutePath();
                    downloadOriginal(false, currentPosition, targetPath);
                }
                // Called right after the download starts; onDownloadSaved loads the page again
                // once the file is in place.
                adapter.loadLocalImage(isGallery, currentPosition);
            }
        }
    }

    /**
     * Records a save event only for gallery saves of downloadable images that carry track data,
     * copying four fields from that data into the model.
     */
    private void trackSaveToAlbum(boolean isGallery, ImageInfo info) {
        //保存按钮的点击统计
        if (isGallery && info.enableDownload) {
            ContentSavedToAlbumModel model = (ContentSavedToAlbumModel) KKTrackAgent.getInstance().getModel(EventType.ContentSavedToAlbum);
            // The model is fetched even when no event is recorded.
            if (info != null && info.getTrack() != null) {
                model.PostID = info.getTrack().getPostID();
                model.ButtonName = info.getTrack().getButtonName();
                model.LabelIDs = info.getTrack().getLabelIDs();
                model.FeedType = info.getTrack().getFeedType();
                model.track();
            }
        }
    }

    /**
     * Downloads the current big image URL to path. The saveAndNotify flag selects the gallery
     * behaviour for success and failure. The listener callbacks update the progress text and
     * controls on screen.
     */
    private void downloadOriginal(final boolean saveAndNotify, final int position, final String path) {

        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(currentImageInfo.getBigImageUrl());
        // Writing to a "_tmp" sibling and renaming on completion keeps a partial file from ever
        // sitting at the final path, where the cache checks would find it.
        final String tmpPath = path + "_tmp";
        baseDownloadTask.setPath(tmpPath);
        baseDownloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                mTvReadSource.setVisibility(View.VISIBLE);
                if (mTvPicSize.getVisibility() == View.VISIBLE) {
                    mTvPicSize.setVisibility(View.GONE);
                }
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText("0%");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Example: 512000 of 2048000 bytes gives 0.25, shown as "25%". The float division
                // means a total of 0 does not throw.
                float percentage = soFarBytes / (totalBytes * 1f);
                int percent = (int) (percentage * 100);
                String mPercentage = percent + "%";
                mTvProgress.setText(mPercentage);

                if (LogUtil.enabled) {
                    Log.d(ImagePreviewActivity.class.getSimpleName(), "percentage: " + percentage + ", soFarBytes: " + soFarBytes + ", totalBytes: " + totalBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (LogUtil.enabled) {
                    Log.d(ImagePreviewActivity.class.getSimpleName(), "completed");
                    Log.d(ImagePreviewActivity.class.getSimpleName(), "path:" + path);
                }
                mTvProgress.setText(R.string.download_original_image_complete);
                File tmpFile = new File(tmpPath);
                File saveFile = new File(path);
                // If the rename fails, the file is not announced, the page is not reloaded and the
                // controls are not refreshed, but the completion text and the presenter call still
                // run.
                if (tmpFile.renameTo(saveFile)) {
                    ImagePreviewActivity.this.onDownloadSaved(saveAndNotify, path, position);
                }

                presenter.touchSaveImageViewGone();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            // The failure toast depends on the mode: a save failure for gallery saves, and for
            // cache fetches a download failure after dismissProgress.
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // 删除临时文件
                FileUtils.deleteFile(task.e());
                LogUtils.error(TAG, e, e.getMessage());
                if (saveAndNotify) {
                    UIUtil.showToast(R.string.save_failure, Toast.LENGTH_SHORT);
                } else {
                    dismissProgress();
                    UIUtil.showToast(R.string.download_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // 删除临时文件
                FileUtils.deleteFile(task.e());

                // Only cache fetches call dismissProgress here; gallery saves pass task.e() to
                // deleteFile and do nothing else.
                if (!saveAndNotify) {
                    dismissProgress();
                }
            }
        });
        baseDownloadTask.start();
    }


    /**
     * Final step of a successful download. A gallery save is handed to the media scanner and
     * confirmed with a toast; both modes then reload the page from the local file. The controls
     * are refreshed after 300 ms, posted through the main-looper handler.
     */
    private void onDownloadSaved(boolean saveAndNotify, String path, final int position) {
        if (saveAndNotify) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
            UIUtil.showToast(getString(R.string.save_to, "images"), Toast.LENGTH_LONG);
        }
        adapter.loadLocalImage(saveAndNotify, position);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDownloadState();
            }
        }, 300);
    }


    /**
     * Dismisses and clears the pie dialog only while it exists and is showing; otherwise nothing
     * is changed.
     */
    private void dismissProgress() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
    }

    /**
     * A true return from the tracking hook consumes the back press before the activity closes.
     */
    @Override
    public void onBackPressed() {
        // if onBackPressedBefore return true, then return
        if (TrackAspect.onBackPressedBefore()) {
            return;
        }
        finishWithResult();
    }


    /**
     * The isFinishing guard keeps a tap and a back press from both setting a result. The result is
     * the pair {minReadIndex, maxReadIndex}; example: opened at 3, swiped to 1 and 5, the caller
     * receives [1, 5].
     */
    public void finishWithResult() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("KEY_RESULT_RECORD_READ_COUNT", new int[]{minReadIndex, maxReadIndex});
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Any single tap on an image closes the preview and returns the read range.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        finishWithResult();
    }

    /**
     * Swipe-back is turned off for this screen.
     */
    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }


    /**
     * Unregisters from EventBus to balance the registration in handleCreate, detaches the page
     * listener, dismisses the dialog, and reports the pages viewed.
     */
    @Override
    public void handleDestroy() {
        super.handleDestroy();

        EventBus.getDefault().unregister(this);

        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        dismissProgress();
        // Every index between min and max counts, including pages only scrolled past; example: min
        // 1 and max 5 report 5 pictures.
        trackVisitPicView(triggerPage, (maxReadIndex - minReadIndex) + 1);
    }

    /**
     * Reports only when the trigger page is "PostPage" or "PostReplyPage"; comparing the literal
     * first means a null triggerPage simply skips tracking.
     */
    private void trackVisitPicView(String triggerPage, long readNumber) {
        if ("PostPage".equals(triggerPage) || "PostReplyPage".equals(triggerPage)) {
            VisitPicViewPageModel visitPicViewPageModel = (VisitPicViewPageModel) KKTrackAgent.getInstance().getModel(EventType.VisitPicViewPage);
            visitPicViewPageModel.TriggerPage = triggerPage;
            visitPicViewPageModel.PicNumber = readNumber;
            visitPicViewPageModel.Userlevel = com.cyvetec.library.account.api.model.User.getUserLevel(userRating);
            KKTrackAgent.getInstance().track(EventType.VisitPicViewPage);
        }
    }

    /**
     * Presenter callback that hides the read-original label, the save icon and the progress text
     * together.
     */
    @Override
    public void onViewGone() {
        mTvReadSource.setVisibility(View.GONE);
        mImageDownload.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
    }

    /**
     * Presenter callback; the controls are recomputed for the current page instead of simply
     * shown, so the visibility rules in refreshDownloadState still apply.
     */
    @Override
    public void onViewVisible() {
        refreshDownloadState();
    }

    /**
     * Builds the intent that opens the preview; the extra keys here must match the keys read in
     * handleCreate.
     */
    public static class LaunchImagePreview extends LaunchParam {
        private int currentItem = 0;
        private ArrayList<ImageInfo> images;
        private int userRating = 0;
        private int displayMaxCount = -1;
        private String title;
        private String triggerPage;
        private boolean canSendDanmu;

        private long postId;

        private LaunchImagePreview(List<ImageInfo> imageInfos, String triggerPage, User user) {
            // The images are copied into a new ArrayList, so later changes to the caller's list do
            // not reach the activity.
            images = new ArrayList<>(imageInfos);
            this.triggerPage = triggerPage;
            // With a null user the rating stays 0.
            if (user != null) {
                this.userRating = user.getUserRating();
            }
        }

        public static LaunchImagePreview create(List<ImageInfo> images, String triggerPage, User user) {
            return new LaunchImagePreview(images, triggerPage, user);
        }

        /**
         * Uses the same default trigger page as the activity field and a new User for the rating.
         */
        public static LaunchImagePreview create(List<ImageInfo> images) {
            return new LaunchImagePreview(images, "无", new User());
        }

        /**
         * Puts every field into the intent, including those still at their defaults, so the
         * activity always receives a value for each key.
         */
        public void launch(Context context) {
            Intent intent = new Intent();
            intent.setClass(context, ImagePreviewActivity.class);
            intent.putParcelableArrayListExtra("INTENT_KEY_IMAGE_INFOS", images);
            intent.putExtra("INTENT_KEY_USER_RATING", userRating);
            intent.putExtra("INTENT_KEY_TRIGGER_PAGE", triggerPage);
            intent.putExtra("INTENT_KEY_CURRENT_ITEM", currentItem);
            intent.putExtra("INTENT_KEY_DISPLAY_MAX_COUNT", displayMaxCount);
            intent.putExtra("INTENT_KEY_TITLE_FOR_PERSONAL", title);
            intent.putExtra("INTENT_KEY_CAN_SEND_DANMU", canSendDanmu);
            intent.putExtra("INTENT_KEY_POST_ID", postId);
            // FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Sets the opening page and returns this for chaining; the index is not range-checked
         * here.
         */
        public LaunchImagePreview setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }
    }

}
