/*
 * Runs a local image picker for group posts. It queries the device's images and groups them into
 * folders, with an all-images "相机胶卷" folder first, then shows them in a four-column grid under a
 * collapsible preview pane. onCreate reads the request parameters from the Intent, builds the view
 * through the inner ImageSelectContainer and wires the folder popup, then starts loadPics, whose
 * result goes to loadGroupPics; that fills the shared folders and selectedImages lists and
 * refreshes the grid and popup. Coming back to the screen or taking a photo runs reloadPics, which
 * rebuilds the folders only when the image list changed. The Next action collects the adapter's
 * selection, fills in each image's size, and either opens SortPicActivity with the crop states
 * applied or returns the list to the caller.
 */
package com.minotia.localpic.pic_group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.preload.PictureResource
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.loading.IKKProgressLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.track.horadric.aop.TrackAspect
import com.luck.picture.lib.R
import com.luck.picture.lib.observable.ClosePicSelectEvent
import com.minotia.MediaConstant
import com.minotia.builder.pic.RequestPicParams
import com.minotia.builder.pic.SortEnumType
import com.minotia.builder.piccompress.RequestPicCompressParams
import com.minotia.data.MediaDataManager
import com.minotia.localpic.pic_base.BasePicActivityWithTakePhoto
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.localpic.pic_group.preview.BeanKKCropImageState
import com.minotia.localpic.pic_group.preview.DialogCallback
import com.minotia.localpic.pic_group.preview.PreviewSelectForGroupPostImageView
import com.minotia.localpic.pic_group.preview.StateRecordManager
import com.minotia.model.LocalImageModel
import com.minotia.model.LocalMediaModelFolder
import com.minotia.resultbean.MediaResultBean
import com.minotia.resultbean.MediaVerticesBean
import com.minotia.sortpost.act.SortPicActivity
import com.cyvetec.track.entity.AddPostIsPathClickModel
import com.yalantis.ucrop.util.BitmapLoadUtils
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.alignParentBottom
import org.jetbrains.kuaikan.anko.alignParentTop
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.backgroundResource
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

/**
 * The activity is also its own take-photo result listener, registered in onCreate, so a successful
 * capture triggers reloadPics.
 */
class PictureSelectorForGroupPicLocalActivity : BasePicActivityWithTakePhoto(),
                                                BasePicActivityWithTakePhoto.OnTakePhotoResultListener {

    /**
     * Created in onCreate before setContentView. Every grid, preview and folder-popup operation
     * goes through this container, and each call site uses safe calls in case it is null.
     */
    private var imageSelectContainer: ImageSelectContainer? = null
    /**
     * Built by showLoading. sendSelectedData reads it to block sending while it is showing, and
     * sendResults dismisses it.
     */
    private var loadingDialog: IKKProgressLoading? = null
    /**
     * Rebuilt in full by loadGroupPics. Index 0 is always the all-images "相机胶卷" folder, followed
     * by one folder per key of the grouped query, so folders[0].images is what the grid shows by
     * default.
     */
    val folders: ArrayList<LocalMediaModelFolder> = ArrayList()
    /**
     * Holds the full queried list after loadGroupPics, or the picked folder's images after a
     * folder choice. indexOfImage and showPreview index into this list, so positions refer to it
     * and not to the adapter's selection.
     */
    val selectedImages: ArrayList<LocalImageModel> = ArrayList()

    // 压缩参数
    var compressParams: RequestPicCompressParams? = null
    // 获取图片数据的参数(注:强制依赖传入,确保参数从上游传入)
    var picParams: RequestPicParams? = null

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("activity_life_process", "PictureSelectorForGroupPicLocalActivity onCreate")
        // Must run first, because loadPics and the later result handling depend on picParams and
        // baseParams. finish() does not stop the rest of onCreate, so loadPics guards against a
        // null picParams on its own.
        readIntentParams()
        setOnTakePhotoResultListener(this)
        imageSelectContainer = ImageSelectContainer()
        // Builds the whole view tree and assigns the toolbar. initFolderWindow below looks up the
        // folder title view inside that toolbar, so it must come after this call.
        imageSelectContainer?.setContentView(this)

        // When a folder is picked, a non-null list replaces selectedImages. The grid is then
        // refreshed from the first folder and the picked list, and the popup gets the folder list
        // again.
        imageSelectContainer?.initFolderWindow {
            if (it != null) {
                selectedImages.clear()
                selectedImages.addAll(it)
            }
            if (!CollectionUtils.isEmpty(folders)) {
                imageSelectContainer?.refreshImageGridView(folders[0].images, it)
            }
            imageSelectContainer?.setFolders(folders)
        }

        // The query finishes in a callback, so the grid stays empty until loadGroupPics runs.
        loadPics()
        showLoading()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.trace("activity_life_process", "PictureSelectorForGroupPicLocalActivity onResume")
    }

    private fun showLoading() {
        // The dialog is built non-cancelable, both by back press and by touching outside, and is
        // only stored here.
        loadingDialog =
            KKLoadingBuilder.NormalLoadingBuilder(this).setCancelable(false).setCanTouchCancelOutside(false).build()
    }


    private fun readIntentParams() {
        val args = intent
        if (args != null) {
            // 内容提供方基本参数透传
            baseParams = args.getParcelableExtra("data_for_request_base_builder")

            // 内容提供方图片参数透传
            picParams = args.getParcelableExtra("data_for_pic_builder")

            // 内容提供方压缩参数透传
            compressParams = args.getParcelableExtra("data_for_pic_compress_builder")
        }

        // picParams and baseParams are required and compressParams is optional. Without the two
        // required ones, the caller gets RESULT_CANCELED after a short toast.
        if (picParams == null || baseParams == null) {
            KKToast.makeTextWithStringAndDuration(getString(R.string.mediapicker_request_params_error), Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }


    override fun onRestart() {
        super.onRestart()
        // onRestart fires when the user comes back from another screen, such as the camera or the
        // sort page, so the gallery is queried again to pick up new or removed images.
        reloadPics()
    }

    private fun reloadPics() {
        // picParams is dereferenced with !!. This path is reached only after onCreate, and when
        // picParams is null readIntentParams has already called finish.
        MediaDataManager.queryImages(picParams!!.imageQueryRequest,
            object : MediaDataManager.RequestCallback<LocalImageModel> {
                override fun onResult(images: List<LocalImageModel>) {
                    // The reloaded list is applied only when
                    // PicActivityHelper.isImageListChanged reports a change against the first
                    // folder's images, once loadGroupPics has filled folders.
                    if (folders.isNotEmpty() && PicActivityHelper.isImageListChanged(images, folders[0].images)) {
                        // For example, if a new photo makes the query return 121 images while
                        // folders[0] holds 120, the folders and grid are rebuilt. An unchanged
                        // list leaves the current selection and scroll state alone.
                        loadGroupPics(images, false)
                    }
                }
            }, false)
    }

    /**
     * 加载图片数据
     */
    private fun loadPics() {
        // This is the first load. Unlike reloadPics, it applies the result without any comparison.
        Log.d("activity_life_process", "getPicDdata start")
        if (picParams == null) {
            return
        }

        MediaDataManager.queryImages(picParams!!.imageQueryRequest,
            object : MediaDataManager.RequestCallback<LocalImageModel> {
                override fun onResult(images: List<LocalImageModel>) {
                    loadGroupPics(images, false)
                }
            })
    }

    /**
     * 加载图片数据
     */
    private fun loadGroupPics(images: List<LocalImageModel>, reload: Boolean) {
        // A second query groups the same request by folder. The flat list passed in becomes the
        // all-images folder, and the grouped map becomes the per-folder entries.
        MediaDataManager.queryImagesGroupByFolder(picParams!!.imageQueryRequest,
            object : MediaDataManager.RequestGroupCallback<LocalImageModel> {
                override fun onResult(stringListMap: Map<String, List<LocalImageModel>>) {
                    Log.d("activity_life_process", "getPicDdata onLoadSuccess")
                    // Both shared lists are cleared before refilling, so repeated loads never
                    // duplicate folders or images.
                    selectedImages.clear()
                    folders.clear()
                    if (!CollectionUtils.isEmpty(images)) {
                        selectedImages.addAll(images)
                    }
                    imageSelectContainer?.setFolderTitle("相机胶卷")
                    // With 120 images and map keys "DCIM" and "Screenshots", folders ends up as
                    // [相机胶卷 (120), DCIM, Screenshots], in the map's key order.
                    folders.add(LocalMediaModelFolder().createImageFolder("相机胶卷", images, picParams))
                    for (key in stringListMap.keys) {
                        folders.add(LocalMediaModelFolder().createImageFolder(key, stringListMap[key], picParams))
                    }

                    if (!CollectionUtils.isEmpty(folders)) {
                        // The grid resets to the all-images folder, and the popup's title is set
                        // back to "相机胶卷" just above.
                        imageSelectContainer?.refreshImageGridView(folders[0].images, selectedImages)
                    }
                    imageSelectContainer?.setFolders(folders)
                }

            }, reload)
    }

    /**
     * Builds the picker UI with Anko and owns the views, the grid adapter and the folder popup.
     * Because it is an inner class, it reads and writes the activity's folders, selectedImages and
     * parameters directly.
     */
    inner class ImageSelectContainer : AnkoComponent<PictureSelectorForGroupPicLocalActivity> {

        private var toolbar: SelectImageToolbarView? = null
        private var bottomBar: SelectImageBottombarView? = null // 底部栏

        private var expandHint: TextView? = null // 点击展开预览的按钮文本框
        private var previewContainer: LinearLayout? = null // 预览区域容器
        private var recyclerView: RecyclerView? = null // 图片列表显示

        private var previewView: PreviewSelectForGroupPostImageView? = null
        private var collapsingToolbar: CollapsingToolbarLayout? = null
        private var appBarLayout: AppBarLayout? = null
        /**
         * The toolbar's folder title TextView, found in initFolderWindow. The popup updates its
         * text when a folder is picked.
         */
        var folderNameView : TextView?=null
            private set

        /**
         * Stays null when the toolbar has no folder title view, and then the title click,
         * setFolders and setFolderTitle do nothing.
         */
        var folderWindow: FolderPopForGroupPicPostWindow? = null
            private set

        /**
         * These fixed view ids exist so the RelativeLayout rules in createView can place the
         * coordinator between the toolbar and the bottom bar. They must stay unique within this
         * layout.
         */
        private val toolbarId = 6
        private val recyclerId = 7
        private val bottomBarId = 8
        private val previewId = 9
        private val coordinatorId = 10

        /**
         * Set to EXPANDED when the app bar is fully open and to COLLAPSED when it is fully
         * scrolled away, by the offset listener and by the grid's image callback.
         */
        var appBarState = AppBarState.IDLE

        /**
         * Four columns. scrollToPosition reads its first and last visible positions to decide how
         * to scroll.
         */
        val gridLayoutManager = GridLayoutManager(this@PictureSelectorForGroupPicLocalActivity, 4)

        /**
         * The last callback runs when an image in the grid becomes active. It ignores a null
         * image, opens the app bar so the preview shows, loads the image into the preview, and
         * scrolls the grid to that image's index in selectedImages.
         */
        val gridAdapter = SelectImageGridForGroupPicPostAdapter(this@PictureSelectorForGroupPicLocalActivity,
            picParams,
            {
            },
            {
                // 数据埋点
                AddPostIsPathClickModel.trackAddPostPathClick("相册页选择图片")
            },
            { activityImage, isStickLabel ->
                if (activityImage == null) return@SelectImageGridForGroupPicPostAdapter
                // 展开AppBar布局, 显示预览区域
                appBarLayout?.setExpanded(true)
                appBarState = AppBarState.EXPANDED
                imageSelectContainer?.updatePreview(activityImage, isStickLabel)
                scrollToPosition(indexOfImage(activityImage))
            })

        /**
         * Toggles the folder popup under the toolbar. It opens only when the image list is not
         * empty, so an empty gallery never shows an empty dropdown.
         */
        private val topbarTitleClickAction: () -> Unit = {  // On TopbarTitle Click
            folderWindow?.let {
                if (it.isShowing) {
                    it.dismiss()
                } else {
                    if (!CollectionUtils.isEmpty(selectedImages)) {
                        gridAdapter.selectImages
                        it.prepareShow()
                        it.showAsDropDown(toolbar)
                    }
                }
            }
        }


        /**
         * The first cancel only closes an open folder popup. Only a second cancel posts
         * ClosePicSelectEvent and finishes the screen.
         */
        private val cancelClickAction: () -> Unit = { // On Cancel Click
            if (folderWindow?.isShowing == true) {
                folderWindow?.dismiss()
            } else {
                // 数据埋点
                AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
                // 处理关闭事件
                EventBus.getDefault().post(ClosePicSelectEvent())
                finish()
            }
        }

        private val sendClickAction: () -> Unit = {  // 下一步 点击事件
            sendSelectedData()
        }

        private val takePhotoAction: () -> Unit = { // 拍照 点击事件
           startTakePhoto()
        }

        /**
         * 初始化文件夹选择弹窗
         *
         * @param folderSelectCallback  选择文件夹之后的回调
         */
        fun initFolderWindow(folderSelectCallback: ((ArrayList<LocalImageModel>?) -> Unit)?) {
            // Falls back to id 0 when the toolbar is missing, so the lookup just yields null
            // instead of throwing.
            folderNameView = toolbar?.findViewById(toolbar?.imageFolderId ?: 0) as? TextView
            if (folderNameView == null) return
            folderWindow = FolderPopForGroupPicPostWindow(this@PictureSelectorForGroupPicLocalActivity).apply {
                setFolderNameView(folderNameView)
                setArrowDrawables(ContextCompat.getDrawable(this@PictureSelectorForGroupPicLocalActivity, R.drawable.ic_arrow_up_gray),
                    ContextCompat.getDrawable(this@PictureSelectorForGroupPicLocalActivity, R.drawable.ic_arrow_down_gray))

                // Picking a folder updates the title text, closes the popup, and passes that
                // folder's images to the callback given by onCreate.
                setOnFolderSelectedListener { folderTitle, selectedImages -> // 点击文件夹之后
                    folderNameView?.text = folderTitle
                    folderWindow?.dismiss()
                    folderSelectCallback?.invoke(selectedImages)
                }
            }
        }

        /**
         * 设置图片文件夹列表
         *
         * @param folders  图片文件夹列表
         */
        fun setFolders(folders: List<LocalMediaModelFolder>) {
            folderWindow?.setFolders(folders)
        }

        /**
         * 设置标题栏的图片文件夹名称
         *
         * @param title  文件夹名
         */
        fun setFolderTitle(title: String) {
            folderWindow?.setSelectedFolderName(title)
        }


        /**
         * 刷新选择图片的GridView
         *
         * @param images
         * @param selectedImages
         */
        fun refreshImageGridView(images: ArrayList<LocalImageModel>?, selectedImages: ArrayList<LocalImageModel>?) {
            LogUtils.trace("activity_life_process", "refreshImageGridView")
            // The adapter gets the first list through restoreSelected and the second through
            // setImages. The preload supplier below reads positions from the second list, so its
            // order must match the grid's positions.
            gridAdapter.restoreSelected(images)
            gridAdapter.setImages(selectedImages)

            // Earlier scroll observers are removed first, so repeated refreshes keep only one
            // preload observer on the list.
            recyclerView?.clearOnScrollListeners()
            // The observable reports scroll position changes to ResourcePreloadManager. It
            // requests thumbnails for nearby positions at PicActivityHelper.thumbnailSize in both
            // dimensions, with rotation deferred.
            val observable = RecyclerViewPosChangeObservable()
            ResourcePreloadManager
                .preload(observable, object : PosBasedDataSupplier {
                    override fun getResource(pos: Int): PreloadableResource {
                        return PictureResource().apply {
                            picture = PictureModel.create(false)
                                .setUrl(selectedImages?.get(pos)?.name.orEmpty())
                                .setForceNoDefaultResize(true)
                                .setResizeWidth(PicActivityHelper.thumbnailSize)
                                .setResizeHeight(PicActivityHelper.thumbnailSize)
                                .setDeferRotation(true)
                        }
                    }
                }, 8)
            // Attaching the observable as a scroll listener is what drives the preloading. Without
            // this call the supplier above is never asked for anything.
            recyclerView?.addOnScrollListener(observable)
        }

        /**
         * 返回选择的数据
         *
         */
        private fun sendSelectedData() {
            // 封装选择的图片
            val selectedImages = gridAdapter.selectImages

            val mediaResultBeans = ArrayList<MediaResultBean>()

            for (selectedImage in selectedImages) {
                // Each selected model is converted in the adapter's selection order, and that
                // order carries through to the result list.
                mediaResultBeans.add(selectedImage.toMediaResultBean())
            }

            // 数据埋点
            AddPostIsPathClickModel.trackAddPostPathClick("相册页图片下一步")

            // 无图片选择, 前置判断
            val mediaSize = mediaResultBeans.size
            // An empty selection shows a toast and stops here, so sendResults never runs with an
            // empty list.
            if (mediaSize <= 0) {
                KKToast.makeTextWithStringAndDuration(getString(R.string.post_submit_next_need_select_first)).show()
                return
            }

            // When compression parameters were given, sending is skipped while the loading dialog
            // is showing. This keeps repeated taps from sending the same selection twice.
            if (compressParams != null) {
                if (loadingDialog?.isShowing() != true)
                    sendResults(mediaResultBeans)
            } else {
                sendResults(mediaResultBeans)
            }
        }

        /**
         * 更新图片选择状态
         */
        fun updateSelectedImages(selectedImages: ArrayList<MediaResultBean>?) {
            // Rebuilds LocalImageModel objects from the MediaResultBean list returned by a child
            // screen. A null list yields an empty selection.
            val images = ArrayList<LocalImageModel>().apply {
                selectedImages?.forEach {
                    add(it.toImageModel())
                }
            }
            gridAdapter.setSelectedImages(images)
            // setImages gets a fresh copy of the adapter's own localImages, so the grid rebinds
            // with the new selection without changing the images shown.
            gridAdapter.setImages(
                ArrayList<LocalImageModel>().apply {
                    addAll(gridAdapter.localImages)
                })
        }

        /**
         * 更新预览视图数据
         *
         */
        fun updatePreview(selectImage: LocalImageModel?, isStickLabel: Boolean?) {
            // A null image leaves the preview unchanged.
            if (selectImage == null) return
            previewView?.loadImage(selectImage,isStickLabel)
        }

        fun calcCollapseRatio(offset: Int, scrollRange: Int): Float {
            // Returns a ratio between 0 and 1. With offset -150 and scrollRange 300 it gives 0.5.
            // With offset -300, or a scrollRange of 0, it returns 1 from the first check, so there
            // is no division by zero.
            if (abs(offset) >= scrollRange) return 1f
            return minOf(abs(offset.toFloat()) / scrollRange * 1f, 1f)
        }

        fun indexOfImage(bean: LocalImageModel): Int {
            // Images are matched by id, not by identity. An image that is not in selectedImages
            // yields 0, so the grid then scrolls to the top.
            for (i in 0..selectedImages.size - 1) {
                if (selectedImages[i].id == bean.id) {
                    return i
                }
            }
            return 0
        }

        fun scrollToPosition(position: Int) {
            val first = gridLayoutManager.findFirstVisibleItemPosition()
            val last = gridLayoutManager.findLastVisibleItemPosition()
            // Positions above or at the first visible item, and positions past the last, use
            // smoothScrollToPosition. A visible item is scrolled by its child's top instead, which
            // brings its row to the top of the list.
            if (position <= first) {
                recyclerView?.smoothScrollToPosition(position)
            } else if (position <= last) {
                // getChildAt takes an index relative to the first visible item. With first = 8 and
                // position = 12 it reads child 4, and a top of 300px scrolls by 300. A missing
                // child scrolls by 0.
                val offset = recyclerView?.getChildAt(position - first).let {
                    it?.top
                }
                recyclerView?.smoothScrollBy(0, offset ?: 0)
            } else {
                recyclerView?.smoothScrollToPosition(position)
            }
        }


        override fun createView(ui: AnkoContext<PictureSelectorForGroupPicLocalActivity>): View {

            // 入口函数, 构建整个View
            return with(ui) {
                relativeLayout {
                    // The toolbar's title, cancel and Next actions are wired to the lambdas
                    // declared above.
                    toolbar = ankoView({ SelectImageToolbarView(it) }, theme = 0) {
                        id = toolbarId
                        onTitleClickAction = topbarTitleClickAction
                        onCancelClickAction = cancelClickAction
                        onNextClickAction = sendClickAction
                    }.lparams(width = matchParent, height = dimen(R.dimen.image_selector_toolbar_height)) {
                        alignParentTop()
                        centerHorizontally()
                    }

                    // The bottom bar's camera button starts the capture flow, and a successful
                    // capture then calls onPhotoSuccess.
                    bottomBar = ankoView({ SelectImageBottombarView(it) }, theme = 0) {
                        id = bottomBarId
                        onCameraClickAction = takePhotoAction
                    }.lparams(matchParent, wrapContent) {
                        alignParentBottom()
                        centerHorizontally()
                    }

                    ankoView({ CoordinatorLayout(it) }, theme = 0) {
                        id = coordinatorId

                        appBarLayout = ankoView({ AppBarLayout(it) }, theme = 0) appBar@{
                            layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
                            // AppBarLayout reports 0 when fully expanded and values down to
                            // -totalScrollRange as it collapses. The first branch uses the
                            // absolute value.
                            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
                                LogUtils.debug("AppBarState.p1$offset")
                                when {
                                    // Once the app bar has moved more than 100px, the "点击展开预览"
                                    // overlay appears over the preview, and its alpha follows the
                                    // collapse ratio. Near the top the overlay is hidden again.
                                    abs(offset) > 100 -> {
                                        // The visibility checks make onShown, onHidden and the
                                        // tracking calls fire once per transition, not on every
                                        // offset change.
                                        if (previewContainer?.visibility != View.VISIBLE) {
                                            previewContainer?.visibility = View.VISIBLE
                                            previewView?.onShown()
                                            // 数据埋点
                                            AddPostIsPathClickModel.trackAddPostPathClick("上滑收起预览区")
                                            LogUtils.debug("AppBarState.VISIBLE)")
                                        }

                                        previewContainer?.alpha = calcCollapseRatio(offset, totalScrollRange)
                                    }
                                    else -> {
                                        if (previewContainer?.visibility != View.GONE) {
                                            previewContainer?.visibility = View.GONE
                                            previewView?.onHidden()
                                            // 数据埋点
                                            AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
                                            LogUtils.debug("AppBarState.GONE)")
                                        }
                                    }
                                }

                                when {
                                    // Only the two ends change appBarState. An offset in between
                                    // leaves the stored state as it is and only logs.
                                    offset == 0 -> {
                                        if (appBarState != AppBarState.EXPANDED) {
                                            appBarState = AppBarState.EXPANDED
                                            LogUtils.debug("AppBarState.EXPANDED)")
                                        }
                                    }
                                    abs(offset) >= totalScrollRange -> {
                                        if (appBarState != AppBarState.COLLAPSED) {
                                            appBarState = AppBarState.COLLAPSED
                                            LogUtils.debug("AppBarState.COLLAPSED)")
                                        }
                                    }
                                    else -> {
                                        if (appBarState != AppBarState.IDLE) {
                                            LogUtils.debug("AppBarState.IDLE)")
                                        }
                                    }
                                }
                            })
                            ankoView({ CollapsingToolbarLayout(it) }, theme = 0) {
                                collapsingToolbar = this

                                // With SCROLL and EXIT_UNTIL_COLLAPSED, the 375dp pane scrolls up
                                // until it reaches this 50dp minimum height, and it stays pinned
                                // there instead of leaving the screen.
                                minimumHeight = dip(50)
                                layoutParams =
                                    AppBarLayout.LayoutParams(matchParent, dip(375)).apply {
                                        scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                                    }

                                frameLayout {
                                    // A tap inside the preview forwards the image and its label
                                    // flag to the grid adapter, which keeps the grid selection in
                                    // step with the large view. Parallax mode makes it slide
                                    // slower than the collapse.
                                    previewView = ankoView({ PreviewSelectForGroupPostImageView(it) }, theme = 0) {
                                        id = previewId
                                        this@appBar.setGravity(Gravity.CENTER)
                                        setViewActionChangedListener(object : PreviewSelectForGroupPostImageView.OnViewActionChangedListener {
                                            override fun onImageTapped(bean: LocalImageModel,
                                                                         isStickLabel: Boolean?) {
                                                gridAdapter.onBigShowSelectChanged(bean, isStickLabel)
                                            }

                                        })
                                        setOnClickListener {
                                            onPreviewClick(it)
                                        }
                                        layoutParams =
                                            CollapsingToolbarLayout.LayoutParams(matchParent, matchParent).apply {
                                                collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                                            }
                                        // The activity is passed as the preview's compress
                                        // listener.
                                        setCompressListener(this@PictureSelectorForGroupPicLocalActivity)
                                    }

                                    // A transparent container holding the black hint bar. Its
                                    // visibility and alpha are driven only by the offset listener,
                                    // and a tap on the hint expands the app bar again.
                                    linearLayout {
                                        previewContainer = this
                                        backgroundColor = resources.getColor(R.color.transparent)

                                        textView {
                                            expandHint = this
                                            text = "点击展开预览"
                                            textColor = resources.getColor(R.color.white)
                                            textSize = 12f
                                            padding = dip(16)
                                            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                                            backgroundResource = R.color.black
                                            setOnClickListener {
                                                onExpandClick(it)
                                            }
                                        }.lparams(width = matchParent, height = matchParent)

                                    }
                                }
                            }
                        }

                        // The layout behavior is created by reflection from the class name in a
                        // string resource. CoordinatorLayout uses it to place the list below the
                        // app bar and to let its scrolling collapse the app bar.
                        recyclerView = recyclerView {
                            id = recyclerId
                            layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                                behavior =
                                    Class.forName(resources.getString(R.string.appbar_scrolling_view_behavior)).newInstance() as CoordinatorLayout.Behavior<*>
                            }
                            setLayoutManager(gridLayoutManager)
                            setAdapter(gridAdapter)
                            // The decoration is given a 300dp value.
                            addItemDecoration(GirdLayoutBottomOffsetDecoration(dip(300)))
                        }
                    }.layoutParams =
                        RelativeLayout.LayoutParams(matchParent, matchParent).apply {
                            // These rules need the toolbar and bottom bar ids set above. Without
                            // them, the coordinator would fill the whole screen behind both bars.
                            addRule(RelativeLayout.BELOW, toolbarId)
                            addRule(RelativeLayout.ABOVE, bottomBarId)
                        }
                }
            }
        }

        // 预览区域点击事件
        private fun onPreviewClick(view: View) {
            // Only this preview click sends the "展开预览区" tracking event. The hint bar's click just
            // expands the app bar.
            appBarLayout?.setExpanded(true)

            // 数据埋点
            AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
        }

        private fun onExpandClick(view: View) {
            appBarLayout?.setExpanded(true)
        }
    }



    override fun onBackPressed() {
        // If the tracking hook reports the back press as handled, nothing else happens.
        if (TrackAspect.onBackPressedBefore()) {
            return
        }

        super.onBackPressed()
        AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
        //处理关闭事件
        EventBus.getDefault().post(ClosePicSelectEvent())
        finish()
    }

    override fun onPhotoSuccess(folderName: String) {
        // A successful capture goes through the same changed-list check as onRestart, so the new
        // photo appears in the grid.
        reloadPics()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("activity_life_process", "PictureSelectorForGroupPicLocalActivity onActivityResult$resultCode")
        if (resultCode == Activity.RESULT_OK) {
            // libIndex is the value sendResults passes to SortPicActivity.start. A matching OK
            // result forwards SortPicActivity's "result_data" list to the caller under
            // "data_for_media_result" and closes the picker.
            if (baseParams != null && requestCode == baseParams!!.libIndex) {
                val result = Intent()
                result.putParcelableArrayListExtra("data_for_media_result",
                    data?.getParcelableArrayListExtra("result_data"))
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }
        // Result code -3 carries an updated selection back from the child screen. A missing Intent
        // resets the selection to empty.
        if (resultCode == -3) {
            // 重置选择集合
            imageSelectContainer?.updateSelectedImages(if (data != null) data.getParcelableArrayListExtra("result_data") else null as ArrayList<MediaResultBean>?)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    // 提示是否切换长图
    fun showGuideToLongPic(picBean: LocalImageModel, callback: DialogCallback<String?>) {
        KKDialog.Builder(this).setTitleRes(R.string.mediapicker_tips_guide_to_long_title)
            .setMessageRes(R.string.mediapicker_tips_guide_to_long)
            .setCanceledOnTouchOutside(false)
            .setNegativeButton("取消", object : KKDialog.OnClickListener {
                override fun onClick(dialog: KKDialog, view: View) {
                    AddPostIsPathClickModel.trackAddPostPathClick("勾选需要裁剪的图片")
                    // Cancel keeps the image in the picker by marking it selected in the grid
                    // adapter, then reports completion to the caller's callback.
                    imageSelectContainer?.gridAdapter?.updateSelection(picBean, true)
                    dialog.dismiss()
                    callback.onComplete()
                }

            })
            .setPositiveButton("确认", object : KKDialog.OnClickListener {
                override fun onClick(dialog: KKDialog, view: View) {
                    dialog.dismiss()
                    AddPostIsPathClickModel.trackAddPostPathClick("勾选不可选图片")
                    AddPostIsPathClickModel.trackAddPostPathClick("图集相册页转为长图模式")
                    // Confirm returns OK with the "guide_to_longpic" flag and no media list. The
                    // picker closes with no transition animation, and the callback gets an empty
                    // result.
                    setResult(Activity.RESULT_OK, Intent().apply { this.putExtra("guide_to_longpic", true) })
                    finish()
                    overridePendingTransition(0, 0)
                    callback.onResult("")
                }

            }).setOnShowListener {

            }.show2()
    }

    // 提示原图比例超过 3:1 时是否仍按原比例展示
    fun showCropTipsDialog(picBean: LocalImageModel, callback: DialogCallback<String?>) {
        KKDialog.Builder(this).setTitleRes(R.string.mediapicker_tips_crop_title)
            .setMessageRes(R.string.mediapicker_tips_crop)
            .setCanceledOnTouchOutside(false)
            .setNegativeButton("取消", object : KKDialog.OnClickListener {
                override fun onClick(dialog: KKDialog, view: View) {
                    dialog.dismiss()
                    // Cancel just completes. Confirm passes the image's path to the callback, and
                    // the caller decides how to use it.
                    callback.onComplete()
                }
            })
            .setPositiveButton("确认", object : KKDialog.OnClickListener {
                override fun onClick(dialog: KKDialog, view: View) {
                    dialog.dismiss()
                    callback.onResult(picBean.path)
                }
            }).show2()
    }

    /**
     * 返回选择的数据
     *
     */
    protected fun sendResults(resultImages: ArrayList<MediaResultBean>) {

        // 后处理,长宽
        val imgs = arrayListOf<String?>()
        // Paths are collected in the same order as resultImages, so imgs[i] always belongs to
        // resultImages[i] in the loop below.
        resultImages.forEach {
            imgs.add(it.image?.pathBean?.path)
        }

        for (i in resultImages.indices) {
            // BitmapLoadUtils.getImageWH reads the size from the file path. Element 0 is stored as
            // width and element 1 as height, and results with no image object are skipped by the
            // safe calls.
            val ret = BitmapLoadUtils.getImageWH(imgs[i])
            resultImages[i].image?.width = ret[0]
            resultImages[i].image?.height = ret[1]
        }

        loadingDialog?.dismiss()
        if (picParams != null && baseParams != null) {
            // With the GroupWithSort type, crop states are applied and the list goes to
            // SortPicActivity. Its result comes back through onActivityResult. Any other type
            // returns the list to the caller at once.
            when(picParams!!.sortType){
                SortEnumType.GroupWithSort.value() -> {
                    restoreCropStates(resultImages)
                    LogUtils.trace("ResultList", GsonUtil.toJson(resultImages))
                    SortPicActivity.start(this@PictureSelectorForGroupPicLocalActivity,
                            resultImages,
                            picParams!!.initialIndex,
                            true,
                            0,
                            null,
                            null,
                            baseParams!!.libIndex)
                }
                else->{
                    val result = Intent()
                    result.putParcelableArrayListExtra("data_for_media_result", resultImages)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            }
        } else {
            // Without parameters, the list is returned directly as well, under the same
            // "data_for_media_result" key.
            val result = Intent()
            result.putParcelableArrayListExtra("data_for_media_result", resultImages)
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun onTakePhotoFailed() {

    }




    private fun restoreCropStates(resultImages: ArrayList<MediaResultBean>) {
        // Each cached crop state is matched to results through MediaConstant.getImageTitle. If any
        // key has no state, the method returns, and later keys are not applied.
        for (key in StateRecordManager.getStateCache().keys) {
            val st: BeanKKCropImageState = StateRecordManager.getState(key) ?: return
            for (result in resultImages) {
                if (MediaConstant.getImageTitle(result) == key) {
                    // SCALE_SELF clears the vertex points, so that image goes on uncropped at its
                    // own scale.
                    if (st.getScaleStyle() == BeanKKCropImageState.ScaleStyle.SCALE_SELF) {
                        // 复原状态
                        result.image?.vertexPoints = null
                        continue
                    }

                    // For any other style, a missing vertex bean is created. The state's left,
                    // top, right and bottom are then copied into x1, y1, x2 and y2.
                    if (result.image?.vertexPoints == null) {
                        result.image?.vertexPoints = MediaVerticesBean()
                    }
                    result.image?.vertexPoints?.x1 = st.getLeft()
                    result.image?.vertexPoints?.y1 = st.getTop()
                    result.image?.vertexPoints?.x2 = st.getRight()
                    result.image?.vertexPoints?.y2 = st.getBottom()
                }
            }
        }
    }

    //预览
    fun showPreview(position: Int) {
        // position indexes selectedImages. The empty check guards only against an empty list, so
        // position must also be smaller than its size.
        imageSelectContainer?.scrollToPosition(position)
        if (!CollectionUtils.isEmpty(selectedImages)) {
            imageSelectContainer?.updatePreview(selectedImages[position], null)
        }
    }




}
