/*
 * Lets the user pick local images from a grid with a collapsible preview header and a folder
 * popup, then returns the picks to the caller in a result Intent. onCreate reads the request
 * parcelables from the launching Intent and builds the layout through the inner
 * ImageSelectContainer. It then queries images and their folder grouping, and loadFolderGroups
 * rebuilds folders and selectedImages before pushing both into the grid and the popup. Tapping
 * next collects the adapter's selection, compresses it when compression parameters were given,
 * measures each image and finishes with RESULT_OK. Restarts and taken photos re-query, and results
 * from a delegated screen or a crop are forwarded in onActivityResult.
 */
package com.minotia.localpic.normal_pic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.cyvetec.client.library.resourcepreload.PosBasedDataSupplier
import com.cyvetec.client.library.resourcepreload.PreloadableResource
import com.cyvetec.client.library.resourcepreload.RecyclerViewPosChangeObservable
import com.cyvetec.client.library.resourcepreload.ResourcePreloadManager
import com.cyvetec.lib.gallery.view.AppBarState
import com.cyvetec.lib.gallery.view.widget.SelectImageBottombarView
import com.cyvetec.lib.gallery.view.widget.SelectImageToolbarView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.preload.PictureResource
import com.cyvetec.library.ui.loading.IKKProgressLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.track.horadric.aop.TrackAspect
import com.luck.picture.lib.compress.CompressConfig
import com.luck.picture.lib.compress.CompressImageOptionsForMediaResult
import com.luck.picture.lib.compress.CompressInterfaceForMediaResult
import com.luck.picture.lib.compress.LubanOptions
import com.luck.picture.lib.observable.ClosePicSelectEvent
import com.minotia.MediaConstant
import com.minotia.builder.base.RequestBaseParams
import com.minotia.builder.camera.RequestTakePhotoParams
import com.minotia.builder.pic.RequestPicParams
import com.minotia.builder.piccompress.RequestPicCompressParams
import com.minotia.data.MediaDataManager
import com.minotia.localpic.pic_base.BasePicActivityWithTakePhoto
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.localpic.pic_group.GirdLayoutBottomOffsetDecoration
import com.minotia.model.LocalImageModel
import com.minotia.model.LocalMediaModelFolder
import com.minotia.resultbean.MediaResultBean
import com.cyvetec.track.entity.AddPostIsPathClickModel
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.BitmapLoadUtils
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.above
import org.jetbrains.kuaikan.anko.alignParentBottom
import org.jetbrains.kuaikan.anko.alignParentTop
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.below
import org.jetbrains.kuaikan.anko.centerHorizontally
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dimen
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.horizontalPadding
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.setContentView
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView

/**
 * Registers itself as the take-photo listener so that a successful capture in the base class comes
 * back here through onPhotoSuccess.
 */
class PictureSelectorForNormalPicLocalActivity : BasePicActivityWithTakePhoto(),
    BasePicActivityWithTakePhoto.OnTakePhotoResultListener {
    /**
     * Created in onCreate only after readIntentParams has run. Calls made through it before then
     * do nothing because of the safe-call operator.
     */
    private var imageSelectContainer: ImageSelectContainer? = null

    /**
     * 相册组
     */
    val folders = ArrayList<LocalMediaModelFolder>()

    /**
     * Despite its name, this holds the images currently listed in the grid: the whole query result
     * after loadFolderGroups, or one folder's images after a popup pick. It is not the user's
     * checked set, which lives in gridAdapter.selectImages.
     */
    val selectedImages = ArrayList<LocalImageModel>()

    /**
     * The order matters. ImageSelectContainer builds its grid adapter from requestParams in a
     * property initializer, so readIntentParams must run first. bindFolderPopup looks up views
     * made by setContentView, so it must come after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentParams()
        imageSelectContainer = ImageSelectContainer()
        imageSelectContainer?.setContentView(this)
        // When the popup reports a folder, a non-null image list replaces selectedImages. The grid
        // is then refreshed and the popup gets the current folder list again. A null list leaves
        // selectedImages as it was.
        imageSelectContainer?.bindFolderPopup { selectedFolderImages: ArrayList<LocalImageModel>? ->
            if (selectedFolderImages != null) {
                selectedImages.clear()
                selectedImages.addAll(selectedFolderImages)
            }
            imageSelectContainer?.refreshImageGrid(folders[0].images, selectedFolderImages)
            imageSelectContainer?.updateFolders(folders)
        }

        // Does nothing when readIntentParams found no request parameters. In that case the
        // activity is already finishing.
        loadInitialMedia()
        // The loading dialog is created after the query starts. Until then, progressLoading is
        // null and every call on it is skipped.
        initLoading()
    }

    /**
     * Shown while compression runs and dismissed in finishWithResults. The next-button handler
     * checks isShowing so a second tap cannot start another compression.
     */
    private var progressLoading: IKKProgressLoading? = null

    private fun initLoading() {
        // Neither the back key nor a touch outside can cancel it, so it stays up until
        // finishWithResults dismisses it.
        progressLoading = KKLoadingBuilder.NormalLoadingBuilder(this)
            .setCancelable(false)
            .setCanTouchCancelOutside(false)
            .build()
    }

    var requestParams: RequestPicParams? = null
    /**
     * Only when this is non-null does the next button compress before returning. Its maxHeight,
     * maxWidth, maxSize and quality feed the compression options.
     */
    var compressParams: RequestPicCompressParams? = null

    /**
     * Reads four parcelables from the Intent. The base request parameters and the take-photo
     * parameters go into base-class properties, and the other two go into this class. Only
     * requestParams is required. Without it the activity cancels with RESULT_CANCELED and
     * finishes, while onCreate still goes on to build the layout.
     */
    private fun readIntentParams() {
        val intent = this.intent
        if (intent != null) {
            val baseBuilder =
                intent.getParcelableExtra<RequestBaseParams?>("data_for_request_base_builder")
            baseParams = baseBuilder
            requestParams =
                intent.getParcelableExtra<RequestPicParams?>("data_for_pic_builder")
            compressParams = intent
                .getParcelableExtra<RequestPicCompressParams?>("data_for_pic_compress_builder")
            val requestTakePhotoParams = intent
                .getParcelableExtra<RequestTakePhotoParams?>("data_for_take_photo_builder")
            takePhotoParams = requestTakePhotoParams
        }
        if (null == requestParams) {
            val defaultString =
                getString(com.luck.picture.lib.R.string.mediapicker_request_params_error)
            KKToast.makeTextWithStringAndDuration(defaultString, Toast.LENGTH_SHORT)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Coming back to this screen, for example from the camera or another app, re-queries storage
     * so images added or removed meanwhile can show up.
     */
    override fun onRestart() {
        super.onRestart()
        reloadMedia()
    }

    @Suppress("UNCHECKED_CAST")
    private fun reloadMedia() {
        val builder = requestParams
        MediaDataManager.queryImages(
            builder!!.imageQueryRequest, object : MediaDataManager.RequestCallback<LocalImageModel> {
                override fun onResult(newImages: List<LocalImageModel>) {
                    // The folder rebuild only runs when folders is non-empty and isImageListChanged
                    // reports a change for the fresh query against the current first folder's images.
                    if (!CollectionUtils.isEmpty(folders) && PicActivityHelper.isImageListChanged(
                            newImages,
                            folders[0].images as List<LocalImageModel>
                        )
                    ) {
                        // Passes false as isFirstHit, the opposite of the initial load. The value
                        // is handed straight to queryImagesGroupByFolder.
                        loadFolderGroups(newImages, false)
                    }
                }
            }, false
        )
    }

    /**
     * The first load of the screen. Every result is turned into folders through loadFolderGroups,
     * with isFirstHit set to true.
     */
    private fun loadInitialMedia() {
        if (null == requestParams) {
            return
        }
        MediaDataManager.queryImages(
            requestParams!!.imageQueryRequest, object : MediaDataManager.RequestCallback<LocalImageModel> {
                @Suppress("UNCHECKED_CAST")
                override fun onResult(newImages: List<LocalImageModel>) {
                    loadFolderGroups(newImages, true)
                }
            }
        )
    }

    /**
     * Runs a second query grouped by parent directory, then rebuilds all state from scratch in its
     * callback. Index 0 of folders is always a folder made from the flat newImages list under the
     * fixed title string. After it comes one folder per map key, in the map's iteration order. The
     * grid is then refreshed from folder 0, and the popup gets the new list.
     */
    private fun loadFolderGroups(newImages: List<LocalImageModel>, isFirstHit: Boolean) {
        MediaDataManager.queryImagesGroupByFolder(
            requestParams!!.imageQueryRequest,
            object : MediaDataManager.RequestGroupCallback<LocalImageModel> {
                override fun onResult(childMapByParentDir: Map<String, List<LocalImageModel>>) {
                    // Both lists are cleared before refilling, so repeated reloads replace the old
                    // contents instead of appending duplicates. An empty newImages leaves
                    // selectedImages empty.
                    selectedImages.clear()
                    folders.clear()
                    if (!CollectionUtils.isEmpty(newImages)) {
                        selectedImages.addAll(newImages)
                    }
                    imageSelectContainer?.setFolderTitle("相机胶卷")

                    folders.add(
                        LocalMediaModelFolder()
                            .createImageFolder(
                                "相机胶卷",
                                selectedImages,
                                requestParams
                            )
                    )

                    for (name in childMapByParentDir.keys) {
                        folders.add(
                            LocalMediaModelFolder()
                                .createImageFolder(
                                    name,
                                    childMapByParentDir[name],
                                    requestParams
                                )
                        )
                    }

                    // folders always holds at least the first folder at this point, so this check
                    // passes on every run.
                    if (!CollectionUtils.isEmpty(folders)) {
                        imageSelectContainer?.refreshImageGrid(folders[0].images, selectedImages)
                    }
                    imageSelectContainer?.updateFolders(folders)
                }
            }, isFirstHit
        )
    }

    /**
     * If TrackAspect.onBackPressedBefore returns true, the press is consumed and nothing else
     * happens. Otherwise the default back handling runs, a ClosePicSelectEvent is posted on the
     * default EventBus for other listeners, and finish is called.
     */
    override fun onBackPressed() {
        if (TrackAspect.onBackPressedBefore()) {
            return
        }
        super.onBackPressed()
        AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
        EventBus.getDefault().post(ClosePicSelectEvent())
        finish()
    }

    /**
     * The new photo is picked up by the same change-checked reload used on restart. folderName is
     * not used.
     */
    override fun onPhotoSuccess(folderName: String) {
        reloadMedia()
    }

    /**
     * Only RESULT_OK results are handled, and any other request code is ignored. A request code
     * equal to baseParams.libIndex forwards the other screen's "result_data" list under
     * "data_for_media_result". A crop result becomes a MediaResultBean holding the output and
     * input paths plus the output size. Both cases then finish this activity with RESULT_OK.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("activity_life_process", "PictureSelectorForNormalPicLocalActivity onActivityResult$resultCode")
        if (resultCode == RESULT_OK) {
            // Copies the base-class property into a local value so the null check smart-casts it
            // before libIndex is read.
            val baseParams = baseParams
            if (baseParams != null && requestCode == baseParams.libIndex) {
                val result = Intent()
                result.putParcelableArrayListExtra(
                    "data_for_media_result",
                    data?.getParcelableArrayListExtra<Parcelable>("result_data")
                )
                setResult(RESULT_OK, result)
                finish()
            } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
                // Both paths are asserted non-null, so a crop result Intent without them throws
                // here.
                val outputPath: String = UCrop.getOutputString(data)!!
                val originFilePath: String = UCrop.getInputString(data)!!
                val width: Int = UCrop.getOutputImageWidth(data)
                val height: Int = UCrop.getOutputImageHeight(data)
                val imageResult = Intent()
                imageResult.putExtra(
                    "data_for_crop_image_result",
                    MediaResultBean().buildImageResult(
                        outputPath,
                        originFilePath,
                        width, height,
                    )
                )
                setResult(RESULT_OK, imageResult)
                finish()
            }
        }
    }

    /**
     * Scrolls the grid first and then previews the image at the same index. The index must be in
     * range for selectedImages. Only emptiness is checked, so any other out-of-range index throws.
     */
    fun previewImageAt(index: Int) {
        imageSelectContainer?.scrollToPosition(index)
        if (!CollectionUtils.isEmpty(selectedImages)) {
            imageSelectContainer?.showPreview(
                selectedImages[index]
            )
        }
    }

    /**
     * Builds and owns the views: a toolbar on top, a bottom bar, and between them a coordinator
     * with a collapsing preview header above a four-column grid. It keeps view references in
     * nullable fields that are set in createView. As an inner class it reads and writes the
     * activity's selectedImages, folders and parameters directly.
     */
    inner class ImageSelectContainer : AnkoComponent<PictureSelectorForNormalPicLocalActivity> {
        private var toolbarView: SelectImageToolbarView? = null
        private var bottomBarView: SelectImageBottombarView? = null
        private var gridView: RecyclerView? = null
        private var previewView: PreviewSelectForNormalPostImageView? = null
        private var collapsingToolbar: CollapsingToolbarLayout? = null
        private var appBarLayout: AppBarLayout? = null
        private var previewContainer: LinearLayout? = null
        private var expandHint: TextView? = null

        /**
         * 顶部相册标题
         */
        var folderTitleView: TextView? = null
            private set

        /**
         * 顶部相册选择弹窗
         */
        var folderPopup: FolderPopForNormalPicPostWindow? = null
            private set

        /**
         * These ids exist so the relative-layout rules below can place the coordinator above the
         * bottom bar and below the toolbar.
         */
        private val toolbarId = 6
        private val gridId = 7
        private val bottomBarId = 8
        private val previewId = 9
        private val coordinatorId = 10

        /**
         * Kept in step with the header's offset by the offset listener: EXPANDED at offset 0,
         * COLLAPSED at the full scroll range, and IDLE in between. The grid's item-click handler
         * also sets it to EXPANDED.
         */
        var appBarState: AppBarState = AppBarState.IDLE

        /**
         * The same manager is given to the grid in createView. scrollToPosition uses it to read
         * which items are visible.
         */
        val layoutManager = GridLayoutManager(this@PictureSelectorForNormalPicLocalActivity, 4)

        /**
         * The first callback only records a tracking click. The second runs on an image tap with a
         * non-null bean: it expands the header, marks it EXPANDED, shows that image in the preview
         * and scrolls the grid to it.
         */
        private var gridAdapter = SelectImageGridForNormalPicPostAdapter(
            this@PictureSelectorForNormalPicLocalActivity, requestParams, {
                AddPostIsPathClickModel.trackAddPostPathClick("相册页选择图片")
            }) { bean: LocalImageModel? ->
            bean?.let {
                appBarLayout?.setExpanded(true)
                appBarState = AppBarState.EXPANDED
                imageSelectContainer?.showPreview(it)
                scrollToPosition(indexOfImage(it))
            }
        }

        /**
         * Must be called after setContentView, since it needs toolbarView. It returns without
         * making a popup when the toolbar has no TextView with that folder id. The popup is
         * anchored to the title view and given up and down arrow drawables. Picking a folder sets
         * the title, dismisses the popup and passes the folder's images to the caller's callback.
         */
        fun bindFolderPopup(onFolderSelected: ((ArrayList<LocalImageModel>?) -> Unit)?) {
            folderTitleView =
                toolbarView?.findViewById<View>(toolbarView?.imageFolderId ?: 0) as? TextView
            if (folderTitleView == null) {
                return
            }
            folderPopup = FolderPopForNormalPicPostWindow(this@PictureSelectorForNormalPicLocalActivity)
            folderPopup!!.setAnchorView(folderTitleView)
            folderPopup!!.setArrowIcons(
                ContextCompat.getDrawable(
                    baseContext, com.luck.picture.lib.R.drawable.ic_arrow_up_gray
                ), ContextCompat.getDrawable(baseContext, com.luck.picture.lib.R.drawable.ic_arrow_down_gray)
            )
            folderPopup!!.setOnFolderSelectedListener { title, images ->
                folderTitleView?.text = title
                folderPopup?.dismiss()
                onFolderSelected?.invoke(images)
            }
        }

        /**
         * 刷新文件夹选择项
         */
        fun updateFolders(folders: List<LocalMediaModelFolder>?) {
            folderPopup?.setFolders(folders)
        }

        /**
         * 设置相册标题
         */
        fun setFolderTitle(title: String) {
            // Only the popup gets the title. folderTitleView's text changes only when a folder is
            // picked.
            folderPopup?.setTitle(title)
        }

        /**
         * 更新图片列表选中效果
         */
        fun refreshImageGrid(allImages: ArrayList<LocalImageModel>?, selectedImages: ArrayList<LocalImageModel>?) {
            LogUtils.trace(
                "activity_life_process",
                "refreshImageGridView"
            )
            gridAdapter.restoreSelected(allImages)
            gridAdapter.updateImages(selectedImages)
            gridView?.clearOnScrollListeners()
            val observable = RecyclerViewPosChangeObservable()
            ResourcePreloadManager.preload(
                observable,
                object : PosBasedDataSupplier {
                    // Maps a grid position to a thumbnail load request for the image at that
                    // position in selectedImages. It asks for a square of
                    // PicActivityHelper.thumbnailSize on each side and defers rotation. A null
                    // list or a null previewPath gives an empty URL.
                    override fun getResource(pos: Int): PreloadableResource? {
                        val path: String =
                            selectedImages?.get(pos)?.previewPath() ?: ""
                        val pictureResource = PictureResource()
                        val pictureModel =
                            PictureModel.create(false)
                                .setUrl(path)
                                .setForceNoDefaultResize(true)
                                .setResizeWidth(PicActivityHelper.thumbnailSize)
                                .setResizeHeight(PicActivityHelper.thumbnailSize)
                                .setDeferRotation(true)
                        pictureResource.picture = pictureModel
                        return pictureResource
                    }
                }, 8
            )
            gridView?.addOnScrollListener(observable)
        }

        /**
         * A null image leaves the current preview unchanged.
         */
        fun showPreview(selectedImage: LocalImageModel?) {
            if (null == selectedImage) {
                return
            }
            previewView?.showMedia(selectedImage)
        }

        /**
         * Gives the overlay's alpha from the header offset. The magnitude is scaled linearly up to
         * 0.6 and drops to 0 once it reaches the range. Example: offset -150 with range 300 gives
         * 0.6 × 150 / 300 = 0.3, while offset -300 gives 0.
         */
        fun computeAlpha(offset: Int, range: Int): Float {
            return if (abs(offset) >= range) {
                0.0f
            } else 0.6f * (abs(offset.toFloat()) / range)
        }

        /**
         * Matches by id against selectedImages, not by object identity. An image that is not found
         * gives 0, the same value as the first image.
         */
        fun indexOfImage(bean: LocalImageModel): Int {
            var index = 0
            for (i in 0..selectedImages.size - 1) {
                if (selectedImages[i].id == bean.id) {
                    index = i
                    break
                }
            }
            return index
        }

        /**
         * Picks a scroll method from the visible window. Example: with items 8 to 19 visible,
         * position 12 is on screen. The child at index 12 - 8 = 4 gives its top in pixels, and
         * scrolling by that amount brings that row to the top of the grid. Positions at or before
         * the first visible item, or past the last, use smoothScrollToPosition instead.
         */
        fun scrollToPosition(position: Int) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (position <= firstVisible) {
                gridView?.smoothScrollToPosition(position)
            } else if (position <= lastVisible) {
                val offset: Int = gridView
                    ?.getChildAt(position - firstVisible)?.top ?: 0
                gridView?.smoothScrollBy(0, offset)
            } else {
                gridView?.smoothScrollToPosition(position)
            }
        }

        override fun createView(ui: AnkoContext<PictureSelectorForNormalPicLocalActivity>): View {
            return with(ui) {
                relativeLayout {
                    ankoView({ SelectImageToolbarView(it) }, theme = 0) {
                        id = toolbarId
                        // The title toggles the folder popup. It does nothing before
                        // bindFolderPopup has made the popup. An open popup is dismissed. A closed
                        // one opens below the title only when there are images, and then
                        // refreshSelection is called.
                        onTitleClickAction = setOnTitleClickAction@{
                            val window = folderPopup
                            if (null == window) {
                                return@setOnTitleClickAction
                            } else if (window.isShowing) {
                                window.dismiss()
                            } else {
                                if (CollectionUtils.isEmpty(selectedImages)) {
                                    return@setOnTitleClickAction
                                }
                                window.showAsDropDown(folderTitleView)
                                window.refreshSelection()
                            }
                        }
                        // The cancel button first closes an open popup. Otherwise it does what
                        // back does: it tracks the click, posts ClosePicSelectEvent and finishes.
                        onCancelClickAction = setOnCancelClickAction@{
                            if (folderPopup?.isShowing == true) {
                                folderPopup?.dismiss()
                            } else {
                                AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
                                EventBus.getDefault().post(ClosePicSelectEvent())
                                finish()
                            }
                        }
                        /**
                         * 完成
                         */
                        onNextClickAction = setOnNextClickAction@{
                            run {
                                // Converts the adapter's checked images before the count check, so
                                // an empty selection builds an empty list that is then thrown
                                // away.
                                val result = ArrayList<MediaResultBean>()
                                for (image in gridAdapter.selectImages) {
                                    result.add(image.toMediaResultBean())
                                }

                                AddPostIsPathClickModel.trackAddPostPathClick("长文图片相册下一步")
                                val selectCount = gridAdapter.selectImages.size
                                if (selectCount <= 0) {
                                    KKToast.makeTextWithStringAndDuration(
                                        getString(com.luck.picture.lib.R.string.post_submit_next_need_select_first)
                                    ).show()
                                    return@setOnNextClickAction
                                }
                                // With compression parameters, a second tap while the loading
                                // dialog is up is ignored. Without them, the results are returned
                                // straight away, and finishWithResults still measures every image.
                                if (null != compressParams) {
                                    if (progressLoading?.isShowing() == true) {
                                        return@setOnNextClickAction
                                    }
                                    compressAndReturn(result)
                                } else {
                                    finishWithResults(result)
                                }
                            }
                        }
                    }.lparams(
                        width = matchParent,
                        height = dimen(com.luck.picture.lib.R.dimen.image_selector_toolbar_height)
                    ) {
                        alignParentTop()
                        centerHorizontally()
                    }.also {
                        toolbarView = it
                    }
                    ankoView({ SelectImageBottombarView(it) }, theme = 0) {
                        id = bottomBarId
                        onCameraClickAction = setOnCameraClickAction@{
                            // Starts the base class's photo capture. A successful photo comes back
                            // through onPhotoSuccess and reloads the grid.
                            startTakePhoto()
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        alignParentBottom()
                        centerHorizontally()
                    }.also {
                        bottomBarView = it
                    }
                    ankoView({ CoordinatorLayout(it) }, theme = 0) {
                        id = coordinatorId
                        ankoView({ AppBarLayout(it) }, theme = 0) {
                            layoutParams = CoordinatorLayout.LayoutParams(
                                matchParent,
                                wrapContent
                            )
                            // The offset i is 0 when the header is fully open and grows more
                            // negative as it collapses. Past 100 pixels of collapse the
                            // tap-to-expand overlay is shown with the alpha from computeAlpha, and
                            // at 100 or less it is hidden. Tracking clicks are recorded only when
                            // the visibility actually changes.
                            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i: Int ->
                                val offset: Int = Math.abs(i)
                                if (offset > 100) {
                                    if (previewContainer?.visibility != View.VISIBLE) {
                                        previewContainer?.visibility = View.VISIBLE
                                        AddPostIsPathClickModel.trackAddPostPathClick("上滑收起预览区")
                                        LogUtils.debug("AppBarState.VISIBLE)")
                                    }
                                    previewContainer?.alpha =
                                        computeAlpha(i, totalScrollRange)
                                } else {
                                    if (previewContainer?.visibility != View.GONE) {
                                        previewContainer?.visibility = View.GONE
                                        AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
                                        LogUtils.debug("AppBarState.GONE)")
                                    }
                                }
                                // Each state change is written only on a real transition, so
                                // appBarState does not flip or log on every scroll frame.
                                if (i == 0) {
                                    if (appBarState != AppBarState.EXPANDED) {
                                        appBarState = AppBarState.EXPANDED
                                        LogUtils.debug("AppBarState.EXPANDED)")
                                    }
                                } else if (abs(i) >= totalScrollRange) {
                                    if (appBarState != AppBarState.COLLAPSED) {
                                        appBarState = AppBarState.COLLAPSED
                                        LogUtils.debug("AppBarState.COLLAPSED)")
                                    }
                                } else {
                                    if (appBarState != AppBarState.IDLE) {
                                        appBarState = AppBarState.IDLE
                                        LogUtils.debug("AppBarState.IDLE)")
                                    }
                                }
                            })
                            ankoView({ CollapsingToolbarLayout(it) }, theme = 0) {
                                // With a 375dp height, a 50dp minimum and exit-until-collapsed,
                                // the header collapses by the difference, which is the
                                // totalScrollRange the listener compares against, and leaves 50dp
                                // showing.
                                minimumHeight = dip(50)
                                layoutParams = AppBarLayout.LayoutParams(
                                    matchParent, dip(375)
                                ).apply {
                                    scrollFlags =
                                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                                }
                                frameLayout {
                                    ankoView({ PreviewSelectForNormalPostImageView(it) }, theme = 0) {
                                        id = previewId
                                        // resolves to the enclosing AppBarLayout
                                        gravity = Gravity.CENTER
                                        setOnClickListener {
                                            appBarLayout?.setExpanded(true)
                                            AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
                                        }
                                        layoutParams = CollapsingToolbarLayout.LayoutParams(matchParent, matchParent).apply {
                                            collapseMode =
                                                CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                                        }
                                        // The preview view gets this activity as its compress
                                        // listener.
                                        setCompressListener(this@PictureSelectorForNormalPicLocalActivity)
                                    }.also {
                                        previewView = it
                                    }
                                    // This overlay sits on top of the preview in the same frame.
                                    // The offset listener alone decides whether it is visible and
                                    // how transparent it is. Tapping its hint text reopens the
                                    // header.
                                    linearLayout {
                                        backgroundColor =
                                            resources.getColor(com.luck.picture.lib.R.color.transparent)
                                        textView {
                                            text = "点击展开预览"
                                            textColor =
                                                resources.getColor(com.luck.picture.lib.R.color.white)
                                            textSize = 12f
                                            horizontalPadding = dip(16)
                                            gravity = Gravity.BOTTOM or Gravity.CENTER
                                            backgroundColor =
                                                resources.getColor(com.luck.picture.lib.R.color.black)
                                            setOnClickListener {
                                                appBarLayout?.setExpanded(true)
                                            }
                                        }.lparams(matchParent, matchParent).also {
                                            expandHint = it
                                        }
                                    }.also {
                                        previewContainer = it
                                    }
                                }
                            }.also {
                                collapsingToolbar = it
                            }
                        }.also {
                            appBarLayout = it
                        }
                        recyclerView {
                            id = gridId
                            layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                                // Creates the grid's scrolling behavior by reflection, from the
                                // class name stored in a string resource. The named class needs a
                                // no-argument constructor, and an unknown name throws when the
                                // layout is built. Without this behavior the grid would not be
                                // laid out below the app bar or scroll with it.
                                behavior = Class.forName(resources.getString(com.luck.picture.lib.R.string.appbar_scrolling_view_behavior)).newInstance() as CoordinatorLayout.Behavior<*>?
                            }
                            layoutManager = this@ImageSelectContainer.layoutManager
                            adapter = gridAdapter
                            addItemDecoration(GirdLayoutBottomOffsetDecoration(dip(300)))
                        }.also {
                            gridView = it
                        }
                    }.lparams(matchParent, matchParent) {
                        above(bottomBarId)
                        below(toolbarId)
                    }

                }
            }
        }
    }

    /**
     * 压缩并返回结果
     */
    protected fun compressAndReturn(images: ArrayList<MediaResultBean>) {
        progressLoading?.show()
        if (null != compressParams) {
            val options: LubanOptions = LubanOptions.Builder()
                .setMaxHeight(compressParams!!.maxHeight)
                .setMaxWidth(compressParams!!.maxWidth)
                .setMaxSize(compressParams!!.maxSize)
                .setGear(compressParams!!.quality)
                .build()
            val cConfig = CompressConfig.ofLuban(options)
            CompressImageOptionsForMediaResult.of(
                this@PictureSelectorForNormalPicLocalActivity,
                cConfig,
                images,
                object : CompressInterfaceForMediaResult.CompressListener {
                    override fun onCompressSuccess(results: MutableList<MediaResultBean>) {
                        finishWithResults(results as ArrayList<MediaResultBean>)
                    }

                    override fun onCompressError(
                        results: MutableList<MediaResultBean>,
                        msg: String
                    ) {
                        finishWithResults(results as ArrayList<MediaResultBean>)
                    }
                }).start()
        }
    }

    /**
     * Before returning, it reads each result's width and height from the file path that
     * MediaConstant.getImageEditPath gives for it. The size is written into bean.image when that
     * is non-null. It then dismisses the loading dialog and finishes with RESULT_OK, with the list
     * under "data_for_media_result".
     */
    private fun finishWithResults(results: ArrayList<MediaResultBean>) {
        for (bean in results) {
            val bitmapSize =
                BitmapLoadUtils.getImageWH(MediaConstant.getImageEditPath(bean))
            bean.image?.width = bitmapSize[0]
            bean.image?.height = bitmapSize[1]
        }
        progressLoading?.dismiss()
        val result = Intent()
        result.putParcelableArrayListExtra(
            "data_for_media_result",
            results
        )
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * 拍照失败
     */
    override fun onTakePhotoFailed() {
    }

    companion object {}
}
