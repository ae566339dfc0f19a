/*
 * Lets the user pick local images from a grid under a collapsible preview and returns them to the
 * caller, optionally after compression and a crop step. The companion start method puts the
 * request parameters into the intent; onCreate reads them back, builds the layout through the
 * inner ImageSelectContainer, and queries images through MediaDataManager. Query results fill
 * imageList and folderList, which the activity and the container share: folder 0 holds every image
 * from the flat query, and the others hold one group each. Pressing next runs onImagesSelected,
 * which goes through compress, then crop, then finish, skipping any step without parameters; a
 * crop ends the screen through onActivityResult.
 */
package com.minotia.localpic.default_pic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.cyvetec.lib.gallery.view.widget.SelectImageBottombarView
import com.cyvetec.lib.gallery.view.widget.SelectImageToolbarView
import com.cyvetec.library.base.ui.IActivity
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.preload.PictureResource
import com.cyvetec.library.ui.loading.IKKProgressLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.track.horadric.aop.TrackAspect
import com.luck.picture.lib.R
import com.luck.picture.lib.compress.CompressConfig
import com.luck.picture.lib.compress.CompressImageOptionsForMediaResult
import com.luck.picture.lib.compress.CompressInterfaceForMediaResult
import com.luck.picture.lib.compress.LubanOptions
import com.luck.picture.lib.tools.DoubleUtils
import com.minotia.MediaConstant
import com.minotia.RequestPicCropParams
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
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.padding
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.setContentView
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent
import kotlin.math.abs

open class PictureSelectorDefaultActivity : BasePicActivityWithTakePhoto(),
    BasePicActivityWithTakePhoto.OnTakePhotoResultListener {

    /**
     * Required picker parameters; when the intent lacks them the screen finishes right away, and
     * later code dereferences them with !!.
     */
    private var picParams: RequestPicParams? = null
    /**
     * Optional; when present, the selected images are compressed before the crop or finish step.
     */
    private var compressParams: RequestPicCompressParams? = null
    /**
     * Optional; when present, the first selected image is sent to UCrop instead of returning the
     * list directly.
     */
    private var cropParams: RequestPicCropParams? = null

    private var selectContainer: ImageSelectContainer? = null

    /**
     * Blocking dialog shown while compression runs; onImagesSelected also reads its isShowing
     * state to ignore repeated next presses.
     */
    private var progressLoading: IKKProgressLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If picParams is null, parseIntentParams has already called finish, so the return below
        // only skips building the UI.
        parseIntentParams()
        if (null == picParams) {
            return
        }
        setOnTakePhotoResultListener(this)
        // The container is created only after picParams is known to be non-null, because its
        // gridAdapter field reads picParams!! during construction.
        selectContainer = ImageSelectContainer().also {
            // setContentView must run before the calls below: they use the toolbar and bottom bar
            // views that createView assigns, and with those views still null they would do
            // nothing.
            it.setContentView(this)
        }
        selectContainer?.setBottomBarVisible(picParams?.isShowCamera)
        // On a folder pick, imageList is replaced by that folder's images, then the grid gets
        // folder 0's images as its select list and the picked list as its full list.
        selectContainer?.setupFolderWindow { list ->
            if (list != null) {
                imageList.clear()
                imageList.addAll(list)
            }
            selectContainer?.refreshImageGridView(folderList[0].images, list)
            selectContainer?.updateFolders(folderList)
        }
        loadPicData()
        initProgressLoading()
    }

    /**
     * 初始化聚聚加载等待
     */
    private fun initProgressLoading() {
        // Not cancelable by back or by an outside touch, so the dialog stays up until cropImages
        // dismisses it.
        progressLoading = KKLoadingBuilder.NormalLoadingBuilder(this)
            .setCancelable(false)
            .setCanTouchCancelOutside(false)
            .build() as IKKProgressLoading
    }

    /**
     * 解析获取跳转到当前页面的传入参数
     */
    private fun parseIntentParams() {
        intent?.apply {
            // These extra keys must match the ones written by start in the companion object.
            picParams = getParcelableExtra<RequestPicParams>("data_for_pic_builder")
            compressParams =
                getParcelableExtra<RequestPicCompressParams>("data_for_pic_compress_builder")
            cropParams = getParcelableExtra<RequestPicCropParams>("data_for_pic_crop_builder")
        }

        // Only the picker parameters are required; compress and crop parameters may be absent.
        if (null == picParams) {
            KKToast.makeTextWithStringAndDuration(
                getString(R.string.mediapicker_request_params_error),
                0
            )
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from another screen, such as the camera, may have changed the device's images,
        // so the list is checked again.
        reloadPicData()
    }

    private fun reloadPicData() {
        MediaDataManager.queryImages(picParams!!.imageQueryRequest,
            object : MediaDataManager.RequestCallback<LocalImageModel> {
                override fun onResult(models: List<LocalImageModel>) {
                    // Compares the fresh query with folder 0, which is built from the last full
                    // query, and rebuilds the folders only when they differ; this reads
                    // folderList[0], so a first load must already have filled the list.
                    if (PicActivityHelper.isImageListChanged(models, folderList[0].images)) {
                        requestPicData(models, false)
                    }
                }

            }, false
        )
    }

    /**
     * Shared with ImageSelectContainer: the images shown in the grid and the folder groups offered
     * by the folder window.
     */
    val imageList = ArrayList<LocalImageModel>()
    val folderList = ArrayList<LocalMediaModelFolder>()

    /**
     * 加载本地的图片资源
     */
    private fun loadPicData() {
        if (null == picParams) {
            return
        }

        MediaDataManager.queryImages(picParams!!.imageQueryRequest,
            object : MediaDataManager.RequestCallback<LocalImageModel> {
                override fun onResult(models: List<LocalImageModel>) {
                    // The first load always rebuilds the folders, passing true as isFirstLoad.
                    requestPicData(models, true)
                }
            }
        )
    }

    /**
     * Runs a second, grouped query and rebuilds both shared lists from scratch in its callback,
     * using models from the flat query for folder 0.
     */
    private fun requestPicData(models: List<LocalImageModel>, isFirstLoad: Boolean) {
        MediaDataManager.queryImagesGroupByFolder(picParams!!.imageQueryRequest,
            object : MediaDataManager.RequestGroupCallback<LocalImageModel> {
                override fun onResult(result: Map<String, List<LocalImageModel>>) {
                    Log.d("activity_life_process", "getPicDdata onLoadSuccess")
                    imageList.clear()
                    folderList.clear()
                    // An empty flat result leaves imageList empty, and folder 0 is still created
                    // from the same models.
                    if (!CollectionUtils.isEmpty(models)) {
                        imageList.addAll(models)
                    }
                    selectContainer?.setFolderTitle("相机胶卷")
                    folderList.add(
                        LocalMediaModelFolder().createImageFolder(
                            "相机胶卷",
                            models,
                            picParams
                        )
                    )
                    // One folder is added per group key, after folder 0, in the order the map
                    // returns its keys.
                    for (folderName in result.keys) {
                        folderList.add(
                            LocalMediaModelFolder().createImageFolder(
                                folderName,
                                result[folderName],
                                picParams
                            )
                        )
                    }
                    // Folder 0's images go to the adapter's select list and imageList to its full
                    // list, then the folder window receives the new list.
                    selectContainer?.refreshImageGridView(folderList[0].images, imageList)
                    selectContainer?.updateFolders(folderList)
                }
            }, isFirstLoad
        )
    }

    /**
     * 拍照成功
     */
    override fun onPhotoSuccess(folderName: String) {
        // A new photo only triggers the same changed-list check used on restart.
        reloadPicData()
    }

    override fun onBackPressed() {
        // When the tracking hook returns true, the back press is consumed and nothing else runs.
        if (TrackAspect.onBackPressedBefore()) {
            return
        }
        super.onBackPressed()
        AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UCrop.REQUEST_CROP is the request code the crop screen is started with here; only a
        // successful crop with data ends this screen. A cancelled crop leaves the picker open.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {
            // The !! makes a crop result that lacks either path throw instead of returning.
            val output = UCrop.getOutputString(data)!!
            val input = UCrop.getInputString(data)!!
            val width = UCrop.getOutputImageWidth(data)
            val height = UCrop.getOutputImageHeight(data)
            val intent = Intent()
            // A crop returns one image under this key, unlike finishWithResults, which returns a
            // list under a different key.
            intent.putExtra(
                "data_for_crop_image_result",
                MediaResultBean().buildImageResult(output, input, width, height)
            )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * The grid scrolls even when imageList is empty; only the preview is skipped then.
     */
    fun previewImageAt(index: Int) {
        selectContainer?.scrollToItem(index)
        if (!CollectionUtils.isEmpty(imageList)) {
            selectContainer?.previewImage(imageList[index])
        }
    }

    /**
     * Builds the screen's view tree and owns the grid, preview, app bar and folder window; the
     * activity drives it through these public methods.
     */
    private inner class ImageSelectContainer : AnkoComponent<PictureSelectorDefaultActivity> {

        /**
         * Overlay over the preview that becomes visible once the app bar is collapsed past a
         * threshold; its alpha follows the offset.
         */
        private var previewLayout: LinearLayout? = null
        private var toolbarView: SelectImageToolbarView? = null
        private var recyclerView: RecyclerView? = null
        private var previewView: PreviewSelectDefaultImageView? = null
        private var collapsingToolbar: CollapsingToolbarLayout? = null
        private var appBarLayout: AppBarLayout? = null
        var folderTitleView: TextView? = null//最上方的文件夹命名位置
            private set
        var folderWindow: FolderPopForDefaultWindow? = null
            private set
        private var previewTitleView: TextView? = null
        private var bottomBarView: SelectImageBottombarView? = null

        /**
         * View ids used by the relative layout to place the coordinator below the toolbar and
         * above the bottom bar.
         */
        private val toolbarId = 0x06
        private val recyclerId = 0x07
        private val bottomBarId = 0x08
        private val previewId = 0x09
        private val coordinatorId = 0x0a


        /**
         * Updated by image taps and by the app bar offset listener.
         */
        var appBarState: AppBarState = AppBarState.IDLE

        /**
         * Four columns; scrollToItem reads its first and last visible positions.
         */
        private val gridLayoutManager = GridLayoutManager(this@PictureSelectorDefaultActivity, 4)
        private val gridAdapter =
            SelectImageGridDefaultAdapter(this@PictureSelectorDefaultActivity, picParams!!, {
                AddPostIsPathClickModel.trackAddPostPathClick("相册页选择图片")
            }, { image ->
                image?.let {
                    appBarLayout?.setExpanded(true)
                    appBarState = AppBarState.EXPANDED
                    selectContainer?.previewImage(it)
                    scrollToItem(indexOfImage(it))
                }
            })

        /**
         * Only true shows the bar; false or null hides it as GONE, so the coordinator then extends
         * down to the parent's bottom.
         */
        fun setBottomBarVisible(b: Boolean?) {
            if (b == true) {
                bottomBarView?.visibility = View.VISIBLE
            } else {
                bottomBarView?.visibility = View.GONE
            }
        }

        /**
         * Linear search by id; returns 0 both when the first image matches and when no image does.
         */
        fun indexOfImage(
            localMedia: LocalImageModel,
        ): Int {
            val count: Int = imageList.size
            for (i in 0 until count) {
                if (imageList[i].id == localMedia.id) {
                    return i
                }
            }
            return 0
        }

        /**
         * Three cases: at or above the first visible row, or below the last,
         * smoothScrollToPosition brings the item into view; when visible, the grid scrolls by the
         * child's top so its row moves up. Example: first = 8, last = 19, index = 12 scrolls by
         * the top of child 4.
         */
        fun scrollToItem(index: Int) {
            val firstIndex: Int = gridLayoutManager.findFirstVisibleItemPosition()
            val lastIndex: Int = gridLayoutManager.findLastVisibleItemPosition()
            if (index <= firstIndex) {
                recyclerView?.smoothScrollToPosition(index)
            } else if (index <= lastIndex) {
                val item = (index - firstIndex)
                // A missing child yields 0, so no scroll happens.
                val top: Int = recyclerView?.getChildAt(item)?.top ?: 0
                recyclerView?.smoothScrollBy(0, top)
            } else {
                recyclerView?.smoothScrollToPosition(index)
            }
        }

        /**
         * Needs the toolbar from createView; without the folder title view it returns early,
         * leaving folderWindow null so updateFolders and setFolderTitle do nothing.
         */
        fun setupFolderWindow(itemPick: ((ArrayList<LocalImageModel>?) -> Unit)?) {
            folderTitleView =
                toolbarView?.findViewById<View>(toolbarView?.imageFolderId ?: 0) as? TextView
            if (null == folderTitleView) {
                return
            }

            folderWindow = FolderPopForDefaultWindow(this@PictureSelectorDefaultActivity)
                .apply {

                    val ctx = this@PictureSelectorDefaultActivity
                    // The folder list drops down under the title text.
                    anchorView = folderTitleView

                    setArrowDrawables(
                        ContextCompat.getDrawable(ctx.baseContext, R.drawable.ic_arrow_up_gray),
                        ContextCompat.getDrawable(ctx.baseContext, R.drawable.ic_arrow_down_gray)
                    )

                    // A folder pick shows its title, closes the window and hands that folder's
                    // images to itemPick.
                    setOnFolderSelectedListener { title, images ->
                        folderTitleView?.text = title
                        dismiss()

                        val resultList: MutableList<LocalImageModel?> = java.util.ArrayList()
                        for (img in images) {
                            resultList.add(img)
                        }

                        itemPick?.invoke(images)

                    }
                }
        }

        /**
         * Replaces the folder window's entries; called after every rebuild of folderList.
         */
        fun updateFolders(folders: MutableList<LocalMediaModelFolder>?) {
            folderWindow?.setFolders(folders)
        }

        fun setFolderTitle(title: String) {
            folderWindow?.setCurrentTitle(title)
        }

        /**
         * Each call clears all scroll listeners before adding a new preload observable, so
         * repeated refreshes do not stack listeners.
         */
        fun refreshImageGridView(
            imageSelectedList: ArrayList<LocalImageModel>?,
            imageAllList: ArrayList<LocalImageModel>?
        ) {
            LogUtils.trace("activity_life_process", "refreshImageGridView")
            gridAdapter.setSelectImages(imageSelectedList)
            gridAdapter.setLocalImages(imageAllList)
            recyclerView?.clearOnScrollListeners()
            val observable = RecyclerViewPosChangeObservable()
            ResourcePreloadManager
                .preload(observable, object : PosBasedDataSupplier {
                    override fun getResource(i: Int): PreloadableResource {
                        // A null list gives an empty url for every position.
                        val url: String = imageAllList?.get(i)?.name ?: ""
                        // Thumbnails are requested at PicActivityHelper.thumbnailSize in both
                        // dimensions.
                        return PictureResource().apply {
                            picture = PictureModel.create(false)
                                    .setUrl(url)
                                    .setForceNoDefaultResize(true)
                                    .setResizeWidth(PicActivityHelper.thumbnailSize)
                                    .setResizeHeight(PicActivityHelper.thumbnailSize)
                                    .setDeferRotation(true)
                        }
                    }
                }, 8)
            recyclerView?.addOnScrollListener(observable)
        }

        /**
         * The AppBarLayout offset is 0 when fully expanded and moves toward minus totalScrollRange
         * as it collapses.
         */
        private fun onAppBarOffsetChanged(
            appBarLayout: AppBarLayout,
            layout: AppBarLayout?,
            currentOffset: Int
        ) {
            // Beyond 100 px of collapse the overlay is shown with alpha rising with the offset;
            // closer to expanded it is hidden. The tracking events fire only when visibility
            // actually changes, not on every offset.
            if (abs(currentOffset) > 100) {
                if (previewLayout?.visibility != View.VISIBLE) {
                    previewLayout?.visibility = View.VISIBLE
                    AddPostIsPathClickModel.trackAddPostPathClick("上滑收起预览区")
                    LogUtils.debug("AppBarState.VISIBLE)")
                }
                previewLayout?.alpha =
                    calcPreviewAlpha(currentOffset, appBarLayout.totalScrollRange)
            } else {
                if (previewLayout?.visibility != View.GONE) {
                    previewLayout?.visibility = View.GONE
                    AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
                    LogUtils.debug("AppBarState.GONE)")
                }
            }
            // Offset 0 means expanded, and a magnitude at or past the scroll range means
            // collapsed.
            if (currentOffset == 0) {
                if (appBarState != AppBarState.EXPANDED) {
                    appBarState = AppBarState.EXPANDED
                    LogUtils.debug("AppBarState.EXPANDED)")
                }
            } else if (abs(currentOffset) >= appBarLayout.totalScrollRange) {
                if (appBarState != AppBarState.COLLAPSED) {
                    appBarState = AppBarState.COLLAPSED
                    LogUtils.debug("AppBarState.COLLAPSED)")
                }
            } else {
                if (appBarState != AppBarState.IDLE) {
                    LogUtils.debug("AppBarState.IDLE)")
                }
            }
        }

        /**
         * Alpha grows linearly up to 0.6 and drops to 0 at full collapse. Example: range 700,
         * offset -350 gives 350 / 700 * 0.6 = 0.3. With a range of 0 the first check always
         * returns 0, so there is no division by zero.
         */
        fun calcPreviewAlpha(offset: Int, totalScrollRange: Int): Float {
            if (abs(offset) >= totalScrollRange) {
                return 0f
            }
            val scrollDis = abs(offset.toFloat())
            return scrollDis / totalScrollRange * 0.6f
        }

        /**
         * A null image leaves the current preview unchanged.
         */
        fun previewImage(image: LocalImageModel?) {
            if (null == image) {
                return
            }
            previewView?.showMedia(image)
        }

        /**
         * Toolbar pinned to the top and bottom bar to the bottom; between them a CoordinatorLayout
         * holds the collapsing preview above the image grid.
         */
        override fun createView(ui: AnkoContext<PictureSelectorDefaultActivity>): View = with(ui) {

            relativeLayout {
                toolbarView = ankoView({ SelectImageToolbarView(it) }, theme = 0) {
                    id = toolbarId

                    onTitleClickAction = setOnTitleClickAction@{
                        // The title toggles the folder window, and it opens only once images have
                        // loaded.
                        folderWindow?.apply {
                            if (isShowing) {
                                dismiss()
                            } else {
                                if (!CollectionUtils.isEmpty(imageList)) {
                                    showAsDropDown(folderTitleView)
                                    rotateArrowUp()
                                }
                            }
                        }
                    }
                    // Cancel first closes an open folder window; only with the window closed does
                    // it leave the screen.
                    onCancelClickAction = setOnCancelClickAction@{
                        if (folderWindow?.isShowing == true) {
                            folderWindow?.dismiss()
                        } else {
                            AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
                            this@PictureSelectorDefaultActivity.finish()
                        }
                    }
                    onNextClickAction = setOnNextClickAction@{
                        AddPostIsPathClickModel.trackAddPostPathClick("相册页图片下一步")

                        // Next needs at least one selected image; otherwise a toast is shown and
                        // nothing is returned.
                        if (gridAdapter.selectImages.size <= 0) {
                            KKToast.makeTextWithStringAndDuration(
                                this@PictureSelectorDefaultActivity.getString(R.string.post_submit_next_need_select_first)
                            ).show()
                        } else {
                            onImagesSelected(gridAdapter.selectImages)
                        }
                    }

                }.lparams(matchParent, dimen(R.dimen.image_selector_toolbar_height)) {
                    alignParentTop()
                    centerHorizontally()
                }

                bottomBarView = ankoView({ SelectImageBottombarView(it) }, theme = 0) {
                    id = bottomBarId

                    // The camera result comes back through onPhotoSuccess, which reloads the
                    // images.
                    onCameraClickAction = setOnCameraClickAction@{
                        this@PictureSelectorDefaultActivity.startTakePhoto()
                    }

                }.lparams(matchParent, wrapContent) {
                    alignParentBottom()
                    centerHorizontally()
                }

                ankoView({ CoordinatorLayout(it) }, theme = 0) {
                    id = coordinatorId

                    appBarLayout = ankoView({ AppBarLayout(it) }, theme = 0) {
                        layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
                        // Every offset change feeds the preview overlay and the app bar state.
                        addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, i ->
                            onAppBarOffsetChanged(
                                this,
                                layout,
                                i
                            )
                        })

                        // 375dp tall with a 50dp minimum; the scroll flags let the grid collapse
                        // it down to that minimum.
                        collapsingToolbar = ankoView({ CollapsingToolbarLayout(it) }, theme = 0) {
                            setMinimumHeight(dip(50))
                            layoutParams = AppBarLayout.LayoutParams(matchParent, dip(375)).apply {
                                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                            }

                            frameLayout {
                                previewView = ankoView({ PreviewSelectDefaultImageView(it) }, theme = 0) {
                                    id = previewId

                                    setGravity(Gravity.CENTER)
                                    // Tapping the preview expands the app bar again.
                                    setOnClickListener {
                                        appBarLayout?.setExpanded(true)
                                        AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
                                    }
                                    layoutParams = CollapsingToolbarLayout.LayoutParams(matchParent, matchParent).apply {
                                        collapseMode =
                                            CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                                    }
                                }

                                // A full-size overlay over the preview; onAppBarOffsetChanged
                                // toggles it and sets its alpha.
                                previewLayout = linearLayout {
                                    backgroundColor = resources.getColor(R.color.transparent)

                                    previewTitleView = textView {
                                        text = "点击展开预览"
                                        textColor = resources.getColor(R.color.white)
                                        textSize = 12f
                                        padding = dip(16)
                                        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                                        backgroundColor = resources.getColor(R.color.black)
                                        setOnClickListener {
                                            appBarLayout?.setExpanded(true)
                                        }
                                    }.lparams(
                                        matchParent,
                                        matchParent
                                    )

                                }
                            }

                        }
                    }

                    // The behavior attached below links this grid's scrolling to the app bar's
                    // collapse.
                    recyclerView = recyclerView {
                        id = recyclerId
                        // the scrolling behavior class is looked up by the name kept in resources
                        layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                            behavior = Class.forName(resources.getString(R.string.appbar_scrolling_view_behavior))
                                .newInstance() as CoordinatorLayout.Behavior<*>
                        }

                        // The same manager and adapter instances that scrollToItem and
                        // refreshImageGridView use.
                        layoutManager = gridLayoutManager
                        adapter = gridAdapter
                        addItemDecoration(
                            GirdLayoutBottomOffsetDecoration(
                                dip(300)
                            )
                        )

                    }

                }.lparams(matchParent, matchParent) {
                    // Depends on the toolbar and bottom bar ids set above in this layout.
                    below(toolbarId)
                    above(bottomBarId)
                }
            }

        }


    }

    /**
     * Converts each selection to a result bean, then takes the first step that applies: compress,
     * crop, or finish.
     */
    protected fun onImagesSelected(selectImages: ArrayList<LocalImageModel>) {
        val medias = ArrayList<MediaResultBean>()
        for (image in selectImages) {
            medias.add(image.toMediaResultBean())
        }

        if (null != compressParams) {
            //回调前先选择压缩图片
            if (progressLoading?.isShowing() != true) {
                compressImages(medias)
            }
        } else {
            if (null != cropParams) {
                cropImages(medias)
            } else {
                finishWithResults(medias)
            }
        }
    }

    /**
     * 压缩图片
     */
    private fun compressImages(medias: ArrayList<MediaResultBean>) {
        // The dialog stays up until cropImages dismisses it after compression.
        progressLoading?.show()
        compressParams?.apply {
            // Limits and quality come straight from the caller's compress parameters.
            val lubanOptions: LubanOptions = LubanOptions.Builder()
                .setMaxHeight(maxHeight)
                .setMaxWidth(maxWidth)
                .setMaxSize(maxSize)
                .setGear(quality)
                .build()

            val config: CompressConfig = CompressConfig
                .ofLuban(lubanOptions)

            CompressImageOptionsForMediaResult.of(
                this@PictureSelectorDefaultActivity,
                config,
                medias,
                object : CompressInterfaceForMediaResult.CompressListener {
                    // Compression hands its list to cropImages; the cast assumes the listener
                    // receives an ArrayList.
                    override fun onCompressSuccess(images: List<MediaResultBean>) {
                        cropImages(images as ArrayList<MediaResultBean>)
                    }

                    // On error, the list the compressor reports is still passed on, so the flow
                    // continues to crop or finish.
                    override fun onCompressError(images: List<MediaResultBean>, msg: String) {
                        cropImages(images as ArrayList<MediaResultBean>)
                    }

                }
            ).start()
        }
    }

    /**
     * 图片裁剪
     */
    private fun cropImages(medias: ArrayList<MediaResultBean>) {
        // Reads each image's real width and height from the file at its edit path: index 0 is
        // width, index 1 is height.
        for (media in medias) {
            val imageSize = BitmapLoadUtils.getImageWH(MediaConstant.getImageEditPath(media))
            media.image?.width = imageSize[0]
            media.image?.height = imageSize[1]
        }

        progressLoading?.dismiss()
        // apply returns cropParams itself, so the elvis branch runs only when cropParams is null.
        cropParams?.apply {
            // Any existing file at the output uri is deleted before the crop starts.
            FileUtils.deleteFile(outputUri)

            // Only the first media is cropped; the crop result returns through onActivityResult
            // with UCrop.REQUEST_CROP.
            val path = MediaConstant.getImageEditPath(
                medias[0]
            )

            UCrop.of(path, outputUri)
                .withAspectRatio(cropRatioX, cropRatioY)
                .withMaxResultSize(maxWidth, maxHeight)
                .withMinResultSize(minWidth, minHeight)
                .withCropDirectory(MediaConstant.cropDirectory)
                .withCropEnabled(cropEnabled)
                .start(this@PictureSelectorDefaultActivity)
        } ?: finishWithResults(medias)
    }

    /**
     * Returns the whole list under the media result key and closes the screen.
     */
    private fun finishWithResults(medias: ArrayList<MediaResultBean>) {
        val intent = Intent()
        intent.putParcelableArrayListExtra("data_for_media_result", medias)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onTakePhotoFailed() {
    }

    companion object {
        /**
         * @param requestPicParams 相册参数
         * @param compressParams 图片压缩参数
         * @param cropParams 图片裁剪参数
         */
        fun start(
            activity: Activity,
            requestPicParams: RequestPicParams,
            compressParams: RequestPicCompressParams?,
            cropParams: RequestPicCropParams?,
            takePhotoParams: RequestTakePhotoParams?,
            requestBaseParams: RequestBaseParams,
            callback: IActivity.StartResultCallback?
        ) {
            // A second call in quick succession is dropped, so double taps cannot open two
            // pickers.
            if (DoubleUtils.isFastDoubleClick()) {
                return
            }
            val intent = Intent()
            intent.setClass(activity, PictureSelectorDefaultActivity::class.java)
            // Keys match those read in parseIntentParams; optional parameters are added only when
            // present.
            intent.putExtra("data_for_pic_builder", requestPicParams)
            if (compressParams != null) {
                intent.putExtra("data_for_pic_compress_builder", compressParams)
            }
            if (cropParams != null) {
                intent.putExtra("data_for_pic_crop_builder", cropParams)
            }
            if (takePhotoParams != null) {
                intent.putExtra("data_for_take_photo_builder", takePhotoParams)
            }
            intent.putExtra("data_for_request_base_builder", requestBaseParams)


            // With a callback, the launching activity must implement IActivity or the cast throws;
            // without one, libIndex serves as the request code.
            if (callback != null) {
                (activity as IActivity).startActivityForResult(intent, callback)
            } else {
                activity.startActivityForResult(intent, requestBaseParams.libIndex)
            }
        }
    }
}
