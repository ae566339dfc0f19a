/*
 * Lets the user pick images from the device gallery for a chart story and returns them, either
 * directly or after a crop, as the activity result. Intent extras are parsed in onCreate; if they
 * are missing, the activity toasts, cancels and finishes. Otherwise an inner AnkoComponent builds
 * the toolbar, the collapsing preview area and a four-column grid. Images are queried once as a
 * flat list and once grouped by folder, which fills the shared images and folders lists, with the
 * whole list as folders[0]. The Next button passes the adapter's selection to
 * handleSelectedImages, which either starts a crop (finished in onActivityResult) or finishes with
 * the results.
 */
package com.minotia.localpic.chartstory_pic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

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
import com.cyvetec.lib.gallery.view.widget.SelectImageToolbarView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.preload.PictureResource
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.track.horadric.aop.TrackAspect
import com.luck.picture.lib.R
import com.minotia.MediaConstant
import com.minotia.RequestPicCropParams
import com.minotia.builder.pic.RequestPicParams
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

import org.jetbrains.kuaikan.anko.*
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView

import kotlin.math.abs

/**
 * 展示图片选择器Activity
 */
open class PictureSelectorForChartStoryActivity : BasePicActivityWithTakePhoto(),
    BasePicActivityWithTakePhoto.OnTakePhotoResultListener {

    /**
     * Read from the intent in parseIntentParams; the screen is only set up when this is non-null,
     * and many later calls dereference it with !!.
     */
    private var requestParams: RequestPicParams? = null
    /**
     * Optional crop settings: when present, Next opens the crop screen for the first selected
     * image instead of returning the selection directly.
     */
    private var cropParams: RequestPicCropParams? = null
    private var selectContainer: ImageSelectContainer? = null
    /**
     * The list the grid shows and that indexOfImage and onImageSelected index into; it is replaced
     * when a folder is chosen and rebuilt by loadGroupedImages.
     */
    val images = ArrayList<LocalImageModel>()
    /**
     * Index 0 always holds the full query result, followed by one folder per group key; it is
     * filled only by loadGroupedImages.
     */
    val folders = ArrayList<LocalMediaModelFolder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // parseIntentParams may already have called finish, so the early return stops
        // ImageSelectContainer, whose init dereferences requestParams with !!, from being built
        // without params.
        parseIntentParams()
        if (requestParams == null) return
        setOnTakePhotoResultListener(this)
        selectContainer = ImageSelectContainer()
        // setContentView must run before setupFolderPopup, because the popup looks up the folder
        // title view inside the toolbar that createView builds.
        selectContainer?.setContentView(this)
        // A picked folder replaces images with that folder's list, and the grid gets
        // folders[0].images as its first argument and the picked list as its displayed images.
        // folders[0] exists by then, because the popup only opens when images is non-empty and
        // images is filled in the same callback as folders.
        selectContainer?.setupFolderPopup {
            it?.let {
                images.clear()
                images.addAll(it)
            }
            selectContainer?.refreshImageGridView(folders[0].images, it)
            selectContainer?.updateFolders(folders)
        }
        loadImages()
    }

    private fun parseIntentParams() {
        intent?.let {
            // Both extras are Parcelables under fixed keys; cropParams may stay null, which
            // selects the no-crop path in handleSelectedImages.
            requestParams = it.getParcelableExtra("data_for_pic_builder")
            cropParams = it.getParcelableExtra("data_for_pic_crop_builder")
        }
        if (requestParams == null) {
            // The duration argument 0 is passed straight to the toast helper.
            KKToast.makeTextWithStringAndDuration(getString(R.string.mediapicker_request_params_error), 0).show()
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Re-querying on restart lets the grid pick up photos added while the activity was
        // stopped, for example by the camera.
        reloadImages()
    }

    private fun reloadImages() {
        MediaDataManager
            .queryImages(requestParams!!.imageQueryRequest,
                object : MediaDataManager.RequestCallback<LocalImageModel> {
                    override fun onResult(retImages: List<LocalImageModel>) {
                        // Regrouping is skipped when isImageListChanged reports no change, so returning
                        // from the camera or background does not rebuild the grid needlessly.
                        if (folders.isNotEmpty() && PicActivityHelper.isImageListChanged(
                                    retImages,
                                    folders[0].images
                                )
                        ) {
                            loadGroupedImages(retImages, false)
                        }
                    }
                }, false)
    }

    private fun loadImages() {
        // parseIntentParams already calls finish when params are missing; this guard keeps the
        // queries from dereferencing null.
        if (requestParams == null) return
        MediaDataManager
            .queryImages(requestParams!!.imageQueryRequest,
                object : MediaDataManager.RequestCallback<LocalImageModel> {
                    override fun onResult(retImages: List<LocalImageModel>) {
                        // animate is true only for this first load; reloads pass false.
                        loadGroupedImages(retImages, true)
                    }
                })
        // Both queries run: the first loads with animation, and reloadImages then compares a fresh
        // result against folders[0] once folders has been filled.
        reloadImages()
    }

    /**
     * Builds folders from two results: firstImages, the flat list, becomes folder 0 and the grid
     * content, and the grouped query adds one folder per key. Both lists are cleared first, so
     * repeated calls replace the data instead of appending.
     */
    private fun loadGroupedImages(
        firstImages: List<LocalImageModel>,
        animate: Boolean
    ) {
        MediaDataManager.queryImagesGroupByFolder(
            requestParams!!.imageQueryRequest,
            object : MediaDataManager.RequestGroupCallback<LocalImageModel> {
                override fun onResult(retImages: Map<String, List<LocalImageModel>>) {
                    Log.d("activity_life_process", "getPicDdata onLoadSuccess")
                    //图片填充到adapter
                    images.clear()
                    folders.clear()
                    // A null or empty flat result leaves images empty, which also stops the folder
                    // popup from opening.
                    if (!CollectionUtils.isEmpty(firstImages)) {
                        images.addAll(firstImages)
                    }
                    selectContainer?.setFolderTitle("相机胶卷")
                    folders.add(
                        LocalMediaModelFolder().createImageFolder(
                            "相机胶卷",
                            firstImages, requestParams
                        )
                    )
                    // Folders after index 0 follow the iteration order of the returned map's keys.
                    for (s in retImages.keys) {
                        folders.add(
                            LocalMediaModelFolder().createImageFolder(
                                s,
                                retImages[s], requestParams
                            )
                        )
                    }
                    // The grid is refreshed only after both lists are rebuilt, so its adapter
                    // never sees a half-filled folder list.
                    selectContainer?.refreshImageGridView(folders[0].images, images)
                    selectContainer?.updateFolders(folders)
                }
            }, animate
        )
    }

    override fun onPhotoSuccess(imagePath: String) {
        // After a photo is taken, reloadImages compares the new query with folders[0] and regroups
        // only if the list changed.
        reloadImages()
    }

    override fun onBackPressed() {
        // If the tracking hook reports true, the back press is consumed and nothing else runs.
        if (TrackAspect.onBackPressedBefore()) {
            return
        }
        super.onBackPressed()
        AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
        // finish is also called after super.onBackPressed, so the activity closes even if the base
        // class handles back differently.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful crop started by handleSelectedImages is handled here; any other
            // result is left to the base class through the super call above.
            if (requestCode == UCrop.REQUEST_CROP && result != null) {
                // UCrop's output and input strings are dereferenced with !!, so a crop result
                // without them throws.
                val resultUri = UCrop.getOutputString(result)!!
                val inputPath = UCrop.getInputString(result)!!
                val cropWidth = UCrop.getOutputImageWidth(result)
                val cropHeight = UCrop.getOutputImageHeight(result)
                val intent = Intent()
                intent.putExtra(
                    "data_for_crop_image_result",
                    MediaResultBean().buildImageResult(
                        resultUri,
                        inputPath,
                        cropWidth,
                        cropHeight
                    ) as Parcelable?
                )
                // The crop result bean carries the output, the source path and the cropped size,
                // and is returned under its own key instead of the multi-image result key.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 图片选中后，滚动到选中的图片并显示预览图
     */
    fun onImageSelected(position: Int) {
        // The position must be a valid index into images whenever images is non-empty.
        selectContainer?.scrollToPosition(position)
        if (!CollectionUtils.isEmpty(images)) {
            selectContainer?.showPreview(images[position])
        }
    }

    protected fun handleSelectedImages(selectImages: ArrayList<LocalImageModel>) {
        // Each selected image gets its width and height by reading the file at imagePath before it
        // is cropped or converted to a result.
        for (image in selectImages) {
            val sizeArray =
                BitmapLoadUtils.getImageWH(image.imagePath)
            image.width = sizeArray[0]
            image.height = sizeArray[1]
        }
        if (cropParams != null) {
            // The previous file at the crop output URI is deleted first, so the crop writes to a
            // fresh file.
            FileUtils.deleteFile(cropParams!!.outputUri)
            // Only the first selected image is cropped; a null path becomes an empty string.
            var selectedPath = selectImages[0].imagePath ?: ""
            val cropOptions = UCrop.of(selectedPath, cropParams!!.outputUri)
                .withAspectRatio(cropParams!!.cropRatioX, cropParams!!.cropRatioY)
                .withMaxResultSize(cropParams!!.maxWidth, cropParams!!.maxHeight)
                .withMinResultSize(cropParams!!.minWidth, cropParams!!.minHeight)
                .withOptions(MediaConstant.createCropOptions())
                .withCropEnabled(cropParams!!.cropEnabled)
            // The crop screen returns through onActivityResult with UCrop.REQUEST_CROP.
            cropOptions.start(this)
        } else {
            // Without crop settings, every selected image is converted to a MediaResultBean and
            // returned as a parcelable list, then the activity finishes.
            val intent = Intent()
            val list: ArrayList<MediaResultBean> = ArrayList()
            for (it in selectImages) {
                list.add(it.toMediaResultBean())
            }
            intent.putParcelableArrayListExtra(
                "data_for_media_result",
                list
            )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onTakePhotoFailed() {

    }

    companion object {}

    /**
     * 图片选择器布局容器
     */
    inner class ImageSelectContainer :
        AnkoComponent<PictureSelectorForChartStoryActivity> {
        /**
         * Holds the hint overlay whose visibility and alpha follow the app bar offset.
         */
        private var previewContainer: LinearLayout? = null
        private var toolbar: SelectImageToolbarView? = null
        private var recyclerView: RecyclerView? = null
        private var previewView: PreviewSelectForChartStoryImageView? = null
        private var collapsingToolbar: CollapsingToolbarLayout? = null
        private var appBarLayout: AppBarLayout? = null
        private var folderTitleView: TextView? = null
        private var folderPopup: FolderPopForChartStoryWindow? = null
        private var previewHint: TextView? = null

        /**
         * These values are used as view ids so the RelativeLayout rules in createView can place
         * views relative to the toolbar.
         */
        private val toolbarId = 0x06
        private val recyclerId = 0x07
        private val previewBarId = 0x08
        private val previewImageId = 0x09
        private val coordinatorId = 0x0A

        /**
         * Updated by the app bar offset listener and by the adapter's preview callback.
         */
        private var appBarState: AppBarState = AppBarState.IDLE

        /**
         * Shared by the grid and by scrollToPosition, which reads its first and last visible
         * positions.
         */
        private val layoutManager = GridLayoutManager(this@PictureSelectorForChartStoryActivity, 4)
        private var gridAdapter: SelectImageGridForChartStoryAdapter

        /**
         * Runs after requestParams is known to be non-null; the first adapter callback only
         * records a tracking event.
         */
        init {
            gridAdapter = SelectImageGridForChartStoryAdapter(
                this@PictureSelectorForChartStoryActivity,
                requestParams!!,
                {
                    AddPostIsPathClickModel.trackAddPostPathClick("相册页选择图片")
                },
                {
                    // The second adapter callback expands the app bar, shows the image in the
                    // preview, and scrolls the grid to that image's index.
                    if (it != null) {
                        appBarLayout?.setExpanded(true)
                        setAppBarState(AppBarState.EXPANDED)
                        selectContainer?.showPreview(it)
                        scrollToPosition(indexOfImage(it))
                    }
                }
            )
        }

        /**
         * 点击多文件夹选择标题
         */
        private var onTitleClick: () -> Unit = {
            if (folderPopup != null) {
                // The popup toggles: a showing popup is dismissed, otherwise it opens below the
                // title only when images is non-empty.
                if (folderPopup!!.isShowing) {
                    folderPopup!!.dismiss()
                } else if (!CollectionUtils.isEmpty(
                        images
                    )
                ) {
                    folderPopup!!.showAsDropDown(folderTitleView)
                    folderPopup!!.refreshArrow()
                }
            }
        }

        /**
         * 点击取消
         */
        private var onCancelClick: () -> Unit = {
            if (folderPopup != null && folderPopup!!.isShowing) {
                // Cancel first closes an open folder popup; only when no popup is showing does it
                // record the event and finish the activity.
                folderPopup!!.dismiss()
            } else {
                AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
                finish()
            }
        }

        /**
         * 点击下一步
         */
        private var onNextClick: () -> Unit = {
            AddPostIsPathClickModel.trackAddPostPathClick("相册页图片下一步")
            if (gridAdapter.selectImages.size <= 0) {
                // Nothing is returned while no image is selected; a toast asks the user to choose
                // first.
                KKToast.makeTextWithStringAndDuration(
                    getString(R.string.post_submit_next_need_select_first)
                ).show()
            } else {
                handleSelectedImages(gridAdapter.selectImages)
            }
        }

        fun getFolderTitleView(): TextView? {
            return folderTitleView
        }

        fun getFolderPopup(): FolderPopForChartStoryWindow? {
            return folderPopup
        }

        fun setAppBarState(state: AppBarState) {
            this.appBarState = state
        }

        fun getAppBarState(): AppBarState {
            return appBarState
        }

        /**
         * 判断选择数据在数据源中的下标
         */
        fun indexOfImage(localMedia: LocalImageModel): Int {
            // Searches the outer images list, not any local list, comparing by id.
            val images = this@PictureSelectorForChartStoryActivity.images
            val size = images.size
            var i = 0
            if (size > 0) {
                while (size > i) {
                    if (images[i].id == localMedia.id) {
                        return i
                    }
                    i++
                }
            }
            // An image that is not found yields 0, so the caller scrolls to the top; for example,
            // with ids 5, 9, 12, looking up 9 returns 1 and looking up 7 returns 0.
            return 0
        }

        /**
         * 计算要滚动到的位置
         */
        fun scrollToPosition(targetPosition: Int) {
            var first = layoutManager.findFirstVisibleItemPosition()
            var last = layoutManager.findLastVisibleItemPosition()

            // A target at or above the first visible item is scrolled to with
            // smoothScrollToPosition.
            if (targetPosition <= first) {
                recyclerView?.smoothScrollToPosition(targetPosition)
            } else if (targetPosition <= last) {
                // For a visible target, the child at the offset from the first visible item is
                // taken and the list scrolls by its top, bringing that row to the top. For
                // example, first = 8 and target = 12 take child 4, and a top of 420 px scrolls
                // down 420 px.
                val topChildView = recyclerView?.getChildAt(targetPosition - first)
                val top = topChildView?.top
                recyclerView?.smoothScrollBy(0, top ?: 0)
            } else {
                // A target below the last visible item is also scrolled to with
                // smoothScrollToPosition.
                recyclerView?.smoothScrollToPosition(targetPosition)
            }
        }

        /**
         * 设置多文件夹弹框
         *
         * @param callback 多文件夹选择后回调
         */
        fun setupFolderPopup(
            callback: ((ArrayList<LocalImageModel>?) -> Unit)?
        ) {
            // The title view is found by id inside the toolbar. If it is missing, the popup is
            // never created, and the title and cancel handlers skip their popup branches.
            folderTitleView = toolbar?.findViewById<View>(toolbar?.imageFolderId ?: 0) as? TextView
            if (folderTitleView == null) {
                return
            }
            folderPopup = FolderPopForChartStoryWindow(this@PictureSelectorForChartStoryActivity)
            folderPopup?.run {
                setTitleView(getFolderTitleView())
                setArrowDrawables(
                    ContextCompat.getDrawable(
                        baseContext,
                        R.drawable.ic_arrow_up_gray
                    ),
                    ContextCompat.getDrawable(
                        baseContext,
                        R.drawable.ic_arrow_down_gray
                    )
                )
                // Choosing a folder sets the title text, closes the popup and hands the folder's
                // images to the activity's callback.
                setOnFolderSelectedListener { text, images ->
                    folderTitleView?.text = text
                    folderPopup?.dismiss()
                    val localImages: ArrayList<LocalImageModel> = ArrayList()
                    for (model in images) {
                        localImages.add(model)
                    }
                    callback?.invoke(images)
                }
            }
        }

        fun updateFolders(folders: MutableList<LocalMediaModelFolder>) {
            folderPopup?.updateFolders(folders)
        }

        fun setFolderTitle(folderTitle: String) {
            folderPopup?.setFolderTitle(folderTitle)
        }

        /**
         * 列表刷新
         */
        fun refreshImageGridView(
            images: ArrayList<LocalImageModel>?,
            locaImages: ArrayList<LocalImageModel>?
        ) {
            LogUtils.trace("activity_life_process", "refreshImageGridView")
            // The first list goes to the adapter's selection setter and the second to its display
            // list.
            gridAdapter.setSelectImages(images)
            gridAdapter.setLocalImages(locaImages)
            // Earlier listeners are removed so each refresh leaves exactly one preload observer on
            // the list.
            recyclerView?.clearOnScrollListeners()
            val posChangedObservable =
                RecyclerViewPosChangeObservable()
            ResourcePreloadManager.preload(
                posChangedObservable,
                object : PosBasedDataSupplier {
                    // The preloader asks for a resource by grid position; each one is a thumbnail
                    // request for that image's path, scaled to PicActivityHelper.thumbnailSize, or
                    // an empty URL when the list is null.
                    override fun getResource(pos: Int): PreloadableResource? {
                        return PictureResource().also {
                            it.picture = PictureModel.create(false)
                                    .setUrl(locaImages?.get(pos)?.imagePath ?: "")
                                    .setForceNoDefaultResize(true)
                                    .setResizeWidth(PicActivityHelper.thumbnailSize)
                                    .setResizeHeight(PicActivityHelper.thumbnailSize)
                                    .setDeferRotation(true)
                        }
                    }
                }, 8
            )
            recyclerView?.addOnScrollListener(posChangedObservable)
        }

        /**
         * 计算透明度
         */
        fun computeAlpha(verticalOffset: Int, totalScrollY: Int): Float {
            // Returns 0 once the bar is fully collapsed, which also covers a total range of 0 and
            // so avoids dividing by zero.
            if (abs(verticalOffset) >= totalScrollY) {
                return 0.0F
            }
            // The alpha rises from 0 up to 0.6 as the bar collapses: offset -300 with a range of
            // 600 gives 300 / 600 * 0.6 = 0.3.
            return abs(verticalOffset.toFloat()) / totalScrollY.toFloat() * 0.6F
        }

        /**
         * 显示预览
         */
        fun showPreview(localMedia: LocalImageModel?) {
            // A null image leaves the current preview unchanged.
            localMedia?.let {
                previewView?.showImage(it)
            }
        }

        /**
         * Lays out the toolbar at the top and, below it, a CoordinatorLayout holding a collapsing
         * preview app bar above the grid, and stores each view in the container's fields.
         */
        override fun createView(ui: AnkoContext<PictureSelectorForChartStoryActivity>): View {
            return with(ui) {
                relativeLayout {
                    toolbar = ankoView({ SelectImageToolbarView(it) }, theme = 0) {
                        id = toolbarId
                        onTitleClickAction = onTitleClick
                        onCancelClickAction = onCancelClick
                        onNextClickAction = onNextClick
                    }.lparams(width = matchParent, height = dimen(R.dimen.image_selector_toolbar_height)) {
                        alignParentTop()
                        centerHorizontally()
                    }
                    ankoView({ CoordinatorLayout(it) }, theme = 0) {
                        id = coordinatorId
                        appBarLayout = ankoView({ AppBarLayout(it) }, theme = 0) appBar@{
                            layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
                            // The offset i is 0 when the bar is fully expanded and grows more
                            // negative as it collapses.
                            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                                val offsetAbs = abs(i)
                                // Past 100 px of collapse, the hint overlay is shown with an alpha
                                // from computeAlpha. Otherwise it is hidden, and a tracking event
                                // is recorded only when the visibility actually changes.
                                if (offsetAbs > 100) {
                                    if (previewContainer?.visibility != View.VISIBLE) {
                                        previewContainer?.visibility = View.VISIBLE
                                        AddPostIsPathClickModel.trackAddPostPathClick("上滑收起预览区")
                                        LogUtils.debug("AppBarState.VISIBLE)")
                                    }
                                    previewContainer?.alpha =
                                        computeAlpha(i, appBarLayout.totalScrollRange)
                                } else if (previewContainer?.visibility != View.GONE) {
                                    previewContainer?.visibility = View.GONE
                                    AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
                                    LogUtils.debug("AppBarState.GONE)")
                                }
                                // The state becomes EXPANDED at offset 0 and COLLAPSED at the full
                                // scroll range; offsets in between leave it unchanged.
                                if (i == 0) {
                                    if (appBarState != AppBarState.EXPANDED) {
                                        appBarState = AppBarState.EXPANDED
                                        LogUtils.debug("AppBarState.EXPANDED)")
                                    }
                                } else if (abs(i) >= appBarLayout.totalScrollRange) {
                                    if (appBarState != AppBarState.COLLAPSED) {
                                        appBarState = AppBarState.COLLAPSED
                                        LogUtils.debug("AppBarState.COLLAPSED)")
                                    }
                                } else if (appBarState != AppBarState.IDLE) {
                                    LogUtils.debug("AppBarState.IDLE)")
                                }
                            })
                            collapsingToolbar = ankoView({ CollapsingToolbarLayout(it) }, theme = 0) {
                                // The collapsing area is 375 dp tall and keeps at least 50 dp when
                                // collapsed.
                                minimumHeight = dip(50)
                                layoutParams = AppBarLayout.LayoutParams(matchParent, dip(375)).apply {
                                    scrollFlags = 3
                                }
                                frameLayout {
                                    previewView = ankoView({ PreviewSelectForChartStoryImageView(it) }, theme = 0) {
                                        id = previewImageId
                                        this@appBar.gravity = Gravity.CENTER
                                        setOnClickListener { onPreviewClick(it) }
                                        layoutParams = CollapsingToolbarLayout.LayoutParams(matchParent, matchParent).apply {
                                            collapseMode = 2
                                        }
                                    }
                                    // The overlay covers the preview; its hint text, like the
                                    // preview itself, re-expands the app bar when tapped.
                                    previewContainer = linearLayout {
                                        backgroundColor =
                                            resources.getColor(R.color.transparent)
                                        previewHint = textView {
                                            text = "点击展开预览"
                                            textColor = resources.getColor(R.color.white)
                                            textSize = 12.0F
                                            bottomPadding = dip(16)
                                            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                                            backgroundColor = resources.getColor(R.color.black)
                                            setOnClickListener { onPreviewHintClick(it) }
                                        }.lparams(width = matchParent, height = matchParent)
                                    }
                                }
                            }
                        }
                        recyclerView = recyclerView {
                            id = recyclerId
                            layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                                // The behavior class is named by a string resource and created by
                                // reflection; it makes the grid scroll together with the app bar
                                // above it.
                                behavior =
                                    Class.forName(resources.getString(R.string.appbar_scrolling_view_behavior))
                                        .newInstance() as CoordinatorLayout.Behavior<*>
                            }
                            layoutManager = this@ImageSelectContainer.layoutManager
                            adapter = gridAdapter
                            // The decoration receives a 300 dp offset.
                            addItemDecoration(
                                GirdLayoutBottomOffsetDecoration(
                                    dip(
                                        300
                                    )
                                )
                            )
                        }
                    }.lparams(width = matchParent, height = matchParent) {
                        below(toolbarId)
                        above(previewBarId)
                    }


                }
            }
        }

        private fun onPreviewClick(view: View) {
            // A tap on the preview expands the app bar fully and records a tracking event; a tap
            // on the hint expands it without tracking.
            appBarLayout?.setExpanded(true)
            AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
        }

        private fun onPreviewHintClick(view: View) {
            appBarLayout?.setExpanded(true)
        }
    }
}
