/*
 * Runs a local picture picker for long-image posts. It reads request parameters and optional
 * compression parameters from the intent, queries device images, groups them into folders and
 * shows them in a four-column grid under a collapsing preview area. The inner ImageSelectContainer
 * builds the view tree, owns the grid adapter and the folder popup, and handles the toolbar's
 * title, cancel and next taps. The query callbacks and the container both read and rewrite the
 * activity's images and folders lists; once loading finishes, folders[0] is the combined folder.
 * On next, the selected images are checked, optionally compressed and measured from their files.
 * They are then returned directly or passed through the sorting page, whose result comes back
 * through onActivityResult.
 */
package com.minotia.localpic.long_pic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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
import com.cyvetec.lib.gallery.view.widget.SelectImageToolbarView
import com.cyvetec.library.base.utils.CollectionUtils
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
import com.luck.picture.lib.observable.ClosePicSelectEvent
import com.minotia.builder.pic.RequestPicParams
import com.minotia.builder.pic.SortEnumType
import com.minotia.builder.piccompress.RequestPicCompressParams
import com.minotia.data.MediaDataManager
import com.minotia.localpic.pic_base.BasePicActivityWithTakePhoto
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.localpic.pic_group.GirdLayoutBottomOffsetDecoration
import com.minotia.model.LocalImageModel
import com.minotia.model.LocalMediaModelFolder
import com.minotia.resultbean.MediaResultBean
import com.minotia.sortpost.act.SortPicActivity
import com.cyvetec.track.entity.AddPostIsPathClickModel
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.BitmapLoadUtils
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.design.appBarLayout
import org.jetbrains.kuaikan.anko.design.collapsingToolbarLayout
import org.jetbrains.kuaikan.anko.design.coordinatorLayout
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.alignParentTop
import org.jetbrains.kuaikan.anko.below
import org.jetbrains.kuaikan.anko.centerHorizontally
import org.jetbrains.kuaikan.anko.dimen
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.setContentView
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.topOf
import org.jetbrains.kuaikan.anko.wrapContent

open class PictureSelectorForLongPicLocalActivity : BasePicActivityWithTakePhoto(), BasePicActivityWithTakePhoto.OnTakePhotoResultListener {
    /**
     * Created only after picParams is known to be non-null, because its init block dereferences
     * picParams with !!.
     */
    private var imageSelectContainer: ImageSelectContainer? = null
    /**
     * Required request; when it is null after readIntentParams, the activity finishes without
     * building any view.
     */
    private var picParams: RequestPicParams? = null
    /**
     * Optional; a non-null value makes the next button compress the images before returning them
     * instead of returning them as they are.
     */
    private var compressParams: RequestPicCompressParams? = null
    /**
     * Filled by loadGroupedImages: index 0 is the combined folder built from the full query
     * result, followed by one folder per group key.
     */
    val folders = ArrayList<LocalMediaModelFolder>()
    /**
     * The images currently shown in the grid; a folder pick replaces its contents, and
     * indexOfImage and selectImageAt look positions up in it.
     */
    val images = ArrayList<LocalImageModel>()
    private var progressLoading: IKKProgressLoading? = null

    /**
     * The order matters. Parameters are read first so a bad request can return early. The
     * container must exist before setupFolderPopup, which looks up the folder title inside the
     * toolbar created by setContentView. The loader must exist before any next tap can start
     * compression.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentParams()
        if (null == picParams) return
        setOnTakePhotoResultListener(this)
        imageSelectContainer = ImageSelectContainer()
        imageSelectContainer?.setContentView(this)
        // On a folder pick, a non-null list replaces images; the grid is then rebound with the
        // combined folder as the source for restoring the selection and the picked list as the
        // visible images.
        imageSelectContainer?.setupFolderPopup { result ->
            if (result != null) {
                //根据目录选择重新加载数据
                images.clear()
                images.addAll(result)
            }
            imageSelectContainer?.refreshImageGridView(folders[0].images, result)
            imageSelectContainer?.setFolders(folders)
        }

        createProgressLoading()

        loadImages()
    }

    private fun createProgressLoading() {
        // Built so it cannot be cancelled by back or an outside touch, which keeps the user on the
        // page while compression runs.
        progressLoading = KKLoadingBuilder.NormalLoadingBuilder(this)
                .setCancelable(false)
                .setCanTouchCancelOutside(false).build()
    }

    private fun readIntentParams() {
        if (null != intent) {
            // Both extras are Parcelables under fixed keys; a missing extra leaves the field null.
            picParams = intent.getParcelableExtra("data_for_pic_builder")
            //解析压缩相关的数据
            compressParams = intent.getParcelableExtra("data_for_pic_compress_builder")
        }

        // `finish()` does not stop `onCreate`. `onCreate` returns early on a null `picParams`,
        // so no view is built and no query is made.
        if (null == picParams) {
            KKToast.makeTextWithStringAndDuration(getString(R.string.mediapicker_request_params_error), Toast.LENGTH_SHORT)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

    }

    /**
     * Re-queries whenever the activity comes back to the foreground, so photos added or removed in
     * the meantime can show up.
     */
    override fun onRestart() {
        super.onRestart()
        reloadImages()
    }

    private fun reloadImages() {
        // Passes false as the last argument, while loadImages uses the default; only a changed
        // list triggers regrouping, and even then with false.
        MediaDataManager.queryImages(picParams!!.imageQueryRequest, object : MediaDataManager.RequestCallback<LocalImageModel> {
            override fun onResult(models: List<LocalImageModel>) {
                // Compares against `folders[0]`, the all-images folder, once `loadGroupedImages`
                // has filled `folders`.
                if (folders.isNotEmpty() && PicActivityHelper.isImageListChanged(models, folders[0].images)) {
                    //图片有更新
                    loadGroupedImages(models, false)
                }
            }
        }, false)
    }

    /**
     * Builds the layout through Anko: a toolbar on top, then a coordinator holding a collapsing
     * app bar with the preview and a grid that scrolls under it. It also keeps references to the
     * views it creates so the activity can refresh data and drive the preview later.
     */
    private inner class ImageSelectContainer : AnkoComponent<PictureSelectorForLongPicLocalActivity> {
        private var toolbarView: SelectImageToolbarView? = null
        private var recyclerView: RecyclerView? = null
        private var previewView: PreviewSelectForLongPostImageView? = null
        private var collapsingToolbar: CollapsingToolbarLayout? = null
        private var appBarLayout: AppBarLayout? = null
        private var folderTextView: TextView? = null
        private var previewHintView: TextView? = null
        private var previewContainer: LinearLayout? = null
        /**
         * Created in setupFolderPopup; it stays null if the toolbar has no folder title view, and
         * every later call on it is null-safe.
         */
        private var folderPopup: FolderPopForLongPicPostWindow? = null

        /**
         * Fixed view ids, so the RelativeLayout rules in createView can place the coordinator
         * below the toolbar.
         */
        private val toolbarId = 6
        private val recyclerId = 7
        private val bottomAnchorId = 8
        private val previewId = 9
        private val coordinatorId = 10

        /**
         * Set to EXPANDED when the app bar offset reaches 0 or an image tap expands it, and to
         * COLLAPSED when the offset reaches the full scroll range.
         */
        private var appBarState: AppBarState = AppBarState.IDLE

        /**
         * Converts the returned result beans back into image models and makes them the adapter's
         * selection. It then hands the adapter a new list holding the same local images, so the
         * grid is rebound with the new selection. A null list clears the selection.
         */
        fun setSelectedImages(dataList: ArrayList<MediaResultBean>?) {
            val data = ArrayList<LocalImageModel>()
            dataList?.run {
                for (result in dataList) {
                    data.add(result.toImageModel())
                }
            }
            imageAdapter.setSelectImages(data)
            val localImages = ArrayList<LocalImageModel>()
            localImages.addAll(imageAdapter.localImages)
            imageAdapter.setLocalImages(localImages)
        }

        fun setupFolderPopup(next: ((ArrayList<LocalImageModel>?) -> Unit)?) {
            // Falls back to id 0 when the toolbar is null; the safe cast then yields null, and no
            // popup is created.
            folderTextView = toolbarView?.findViewById<View>(toolbarView?.imageFolderId ?: 0) as? TextView
            if (null == folderTextView) return
            folderPopup = FolderPopForLongPicPostWindow(this@PictureSelectorForLongPicLocalActivity)
            folderPopup?.setTitleView(folderTextView)
            folderPopup?.setArrowIcons(ContextCompat.getDrawable(baseContext, R.drawable.ic_arrow_up_gray), ContextCompat.getDrawable(baseContext, R.drawable.ic_arrow_down_gray))
            // Picking a folder renames the title, closes the popup and forwards the folder's
            // images to the callback given by onCreate.
            folderPopup?.setOnItemClickListener { folderName: String, data: ArrayList<LocalImageModel>? ->
                folderTextView?.text = folderName
                folderPopup?.dismiss()
                next?.invoke(data)
            }
        }

        fun setFolders(folders: MutableList<LocalMediaModelFolder>?) {
            folderPopup?.updateFolders(folders)
        }

        fun setFolderTitle(title: String) {
            folderPopup?.setTitle(title)
        }

        /**
         * Restores the selection from data and shows localImages. It then replaces every scroll
         * listener with a new position observable, so only the current list feeds the preloader.
         * Without the clear, each refresh would stack another observable on top of the old ones.
         */
        fun refreshImageGridView(data: ArrayList<LocalImageModel>?, localImages: ArrayList<LocalImageModel>?) {
            imageAdapter.restoreSelectImages(data)
            imageAdapter.setLocalImages(localImages)

            recyclerView?.clearOnScrollListeners()

            // Maps a grid position to a thumbnail request sized to PicActivityHelper.thumbnailSize
            // in both directions, using the image's name as the url.
            val posBasedDataSupplier = object : PosBasedDataSupplier {
                override fun getResource(position: Int): PreloadableResource {
                    // A null list, or a null name at this position, yields an empty url.
                    val url = localImages?.get(position)?.name ?: ""
                    val pictureResource = PictureResource()
                    pictureResource.apply {
                        picture = PictureModel.create(false)
                                .setUrl(url)
                                .setForceNoDefaultResize(true)
                                .setResizeWidth(PicActivityHelper.thumbnailSize)
                                .setResizeHeight(PicActivityHelper.thumbnailSize)
                                .setDeferRotation(true)
                    }

                    return pictureResource
                }

            }

            val posChangeObservable = RecyclerViewPosChangeObservable()
            ResourcePreloadManager.preload(
                    posChangeObservable,
                    posBasedDataSupplier,
                    8)
            recyclerView?.addOnScrollListener(posChangeObservable)
        }

        private val imageAdapter: SelectImageGridForLongPicPostAdapter
        /**
         * Four columns; scrollToPosition also relies on this manager to find the first and last
         * visible positions.
         */
        private val gridLayoutManager: GridLayoutManager = GridLayoutManager(this@PictureSelectorForLongPicLocalActivity, 4)

        init {
            // The first callback only records a tracking event. The second runs when an image is
            // tapped: it expands the app bar, shows that image in the preview and scrolls the grid
            // to its index in images.
            imageAdapter = SelectImageGridForLongPicPostAdapter(this@PictureSelectorForLongPicLocalActivity, picParams!!, {
                AddPostIsPathClickModel.trackAddPostPathClick("相册页选择图片")
            }, { image: LocalImageModel? ->
                image?.run {
                    appBarLayout?.setExpanded(true)
                    appBarState = AppBarState.EXPANDED
                    imageSelectContainer?.showPreview(this)
                    val indexOfImage = this@ImageSelectContainer.indexOfImage(this)
                    this@ImageSelectContainer.scrollToPosition(indexOfImage)
                }
            })
        }

        /**
         * Matches by id, not by reference, so a model rebuilt from a result bean is still found.
         * When there is no match it returns 0, which scrolls to the top.
         */
        fun indexOfImage(bean: LocalImageModel): Int {
            val list = images
            var i = 0
            for (idMap in list) {
                if (idMap.id == bean.id) {
                    return i//pos
                }
                i++
            }
            return 0//default 0
        }

        /**
         * Chooses a scroll by where the target sits. If it is at or above the first visible item,
         * or past the last, it uses smoothScrollToPosition. If it is visible, it scrolls by the
         * child's top offset so the row moves to the top. For example, with positions 8–23
         * visible, position 12 is child 4, and the grid scrolls by that child's top.
         */
        fun scrollToPosition(position: Int) {
            var firstPos = gridLayoutManager.findFirstVisibleItemPosition()
            var lastPos = gridLayoutManager.findLastVisibleItemPosition()
            if (position <= firstPos) {
                recyclerView?.smoothScrollToPosition(position)
            } else if (position <= lastPos) {
                val top = recyclerView?.getChildAt(position - firstPos)?.top
                recyclerView?.smoothScrollBy(0, top ?: 0)
            } else {
                recyclerView?.smoothScrollToPosition(position)
            }
        }


        /**
         * Toggles the folder popup. A showing popup closes; otherwise it opens under the title and
         * refreshes its folders, but only while images is non-empty. With no images the tap does
         * nothing.
         */
        private val onTitleClick: () -> Unit = {
            folderPopup?.run {
                when {
                    //如果已经显示，则进行关闭操作
                    isShowing -> dismiss()
                    //数据不为空
                    !CollectionUtils.isEmpty(this@PictureSelectorForLongPicLocalActivity.images) -> {
                        this.showAsDropDown(this@ImageSelectContainer.folderTextView)
                        refreshFolders()
                    }
                }
            }
        }


        /**
         * A first cancel tap only closes an open folder popup. With no popup, or a closed one, it
         * announces ClosePicSelectEvent and finishes the activity.
         */
        private val onCancelClick: () -> Unit = {
            folderPopup.run {
                if (null == folderPopup || !folderPopup!!.isShowing) {
                    AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")

                    //发送消息已取消选择
                    EventBus.getDefault().post(ClosePicSelectEvent())
                    finish()
                } else {
                    folderPopup?.dismiss()
                }
            }

        }

        /**
         * Validates the selection in order. An empty selection shows a toast. When featureEntrance
         * equals 8, the summed height-to-width ratios must reach 3.0. After that the images are
         * compressed when compressParams is set, or returned as they are. Compression is not
         * started again while the loader is already showing, so repeated taps do not start
         * parallel jobs.
         */
        private val onNextClick: () -> Unit = {
            val data = ArrayList<MediaResultBean>()
            for (selectImage in imageAdapter.selectImages) {
                data.add(selectImage.toMediaResultBean())
            }
            AddPostIsPathClickModel.trackAddPostPathClick("相册页图片下一步")
            //检查选中图片至少有一个
            val size = imageAdapter.selectImages.size
            if (size <= 0) {
                KKToast.makeTextWithStringAndDuration(getString(R.string.post_submit_next_need_select_first)).show()
            } else {
                //检查长图的高度是否足够
                if (picParams!!.featureEntrance == 8 &&
                        calRatioSum(data) < 3.0f) {
                    KKToast.makeTextWithStringAndDuration(getString(R.string.mediapicker_length_is_not_enough)).show()
                    AddPostIsPathClickModel.trackAddPostPathClick("长图相册页提示高度不够")
                } else {
                    if (null != compressParams) {//需要压缩
                        if (progressLoading?.isShowing() != true) {//加载窗没有显示
                            compressImages(data)
                        }
                    } else {
                        finishWithImages(data)
                    }
                }
            }
        }

        /**
         *计算滑动时透明度的变化
         */
        fun computeScrollAlpha(scroll: Int, totalRange: Int): Float {
            val abs = Math.abs(scroll)
            val minAlpha = 0.6f
            return when {
                abs >= totalRange -> 0f
                else -> (Math.abs(scroll.toFloat()) / totalRange.toFloat()) * minAlpha
            }
        }

        /**
         * Adds height divided by width for each image. A 1080×3240 image gives 3.0, and two
         * 1080×1620 images also give 3.0. An image with no size data adds 0, because a missing
         * height becomes 0 and a missing width becomes 1.
         */
        private fun calRatioSum(data: List<MediaResultBean>): Float {
            var ratioSumTemp = 0f
            for (resultBean in data) {
                ratioSumTemp += (resultBean.image?.height?:0) / ((resultBean.image?.width?:1).toFloat())
            }
            return ratioSumTemp
        }


        fun showPreview(newImage: LocalImageModel?) {
            if (null == newImage) return
            previewView?.showImage(newImage)
        }

        /**
         * Both the coordinator and the toolbar live in a RelativeLayout, and the coordinator fills
         * the area below the toolbar. The lambdas are set on the toolbar here, so the click
         * handlers must be initialised before createView runs.
         */
        override fun createView(ui: AnkoContext<PictureSelectorForLongPicLocalActivity>): View = with(ui) {
            relativeLayout {
                toolbarView = ankoView({ SelectImageToolbarView(it) }, theme = 0) {
                    id = toolbarId
                    onTitleClickAction = onTitleClick
                    onCancelClickAction = onCancelClick
                    onNextClickAction = onNextClick
                }.lparams(width = matchParent, height = dimen(R.dimen.image_selector_toolbar_height)) {
                    alignParentTop()
                    centerHorizontally()
                }

                coordinatorLayout {
                    id = coordinatorId
                    appBarLayout = appBarLayout {
                        layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
                        // Past 100 px of collapse, the overlay hint is shown and faded by
                        // computeScrollAlpha; otherwise it is hidden. A tracking event fires only
                        // when the visibility actually changes.
                        addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                            val abs = Math.abs(verticalOffset)

                            if (abs > 100) {
                                if (null == previewContainer || previewContainer?.visibility != View.VISIBLE) {
                                    previewContainer?.visibility = View.VISIBLE
                                    AddPostIsPathClickModel.trackAddPostPathClick("上滑收起预览区")
                                    LogUtils.debug("AppBarState.VISIBLE)")
                                }
                                previewContainer?.alpha = computeScrollAlpha(verticalOffset, totalScrollRange)
                            } else {
                                if (null == previewContainer || previewContainer?.visibility != View.GONE) {
                                    previewContainer?.visibility = View.GONE
                                    AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
                                    LogUtils.debug("AppBarState.GONE)")
                                }
                            }
                            // The stored state changes only at the two ends: offset 0 means
                            // EXPANDED, and an offset equal to the full scroll range means
                            // COLLAPSED.
                            if (verticalOffset == 0) {
                                if (appBarState != AppBarState.EXPANDED) {
                                    appBarState = AppBarState.EXPANDED
                                    LogUtils.debug("AppBarState.EXPANDED)")
                                }
                            } else if (Math.abs(verticalOffset) >= totalScrollRange) {
                                if (appBarState != AppBarState.COLLAPSED) {
                                    appBarState = AppBarState.COLLAPSED
                                    LogUtils.debug("AppBarState.COLLAPSED)")
                                }
                            } else {
                                if (appBarState != AppBarState.IDLE) {
                                    LogUtils.debug("AppBarState.IDLE)")
                                }
                            }
                        })

                        // A 375 dp header that scrolls away until only its 50 dp minimum height
                        // remains, because of the EXIT_UNTIL_COLLAPSED flag.
                        collapsingToolbar = collapsingToolbarLayout {
                            minimumHeight = dip(50)
                            layoutParams = AppBarLayout.LayoutParams(matchParent, dip(375)).apply {
                                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                            }
                            frameLayout {
                                previewView = ankoView({ PreviewSelectForLongPostImageView(it) }, theme = 0) {
                                    id = previewId
                                    gravity = Gravity.CENTER
                                    setOnClickListener { appBarLayout?.setExpanded(true).also { AddPostIsPathClickModel.trackAddPostPathClick("展开预览区") } }
                                    layoutParams = CollapsingToolbarLayout.LayoutParams(matchParent, matchParent).apply {
                                        collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                                    }
                                }
                                // The cast assumes the activity implements
                                // PicActivityHelper.OnCompressListener through its base class; if
                                // it does not, a ClassCastException is thrown while the view is
                                // built.
                                var imagePreviewCompressListener = this@PictureSelectorForLongPicLocalActivity as PicActivityHelper.OnCompressListener
                                previewView?.setCompressListener(imagePreviewCompressListener)
                                //预览区
                                previewContainer = linearLayout {
                                    setBackgroundColor(resources.getColor(R.color.transparent))
                                    previewHintView = textView {
                                        text = "点击展开预览"
                                        setTextColor(resources.getColor(R.color.white))
                                        textSize = 12f
                                        val dimen = dip(16)
                                        setPadding(dimen, dimen, dimen, dimen)
                                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                                        setBackgroundColor(resources.getColor(R.color.black))
                                        setOnClickListener { appBarLayout?.setExpanded(true) }
                                    }.lparams(width = matchParent, height = matchParent)
                                }
                            }

                        }
                    }
                    recyclerView = recyclerView {
                        id = recyclerId
                        layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                            // Instantiates by reflection the behavior class named in that string
                            // resource, so the grid is laid out under the app bar and its
                            // scrolling drives the collapse.
                            behavior = Class.forName(resources.getString(R.string.appbar_scrolling_view_behavior)).newInstance() as CoordinatorLayout.Behavior<*>
                        }
                        layoutManager = gridLayoutManager
                        adapter = imageAdapter
                        addItemDecoration(GirdLayoutBottomOffsetDecoration(dip(300)))
                    }
                }.lparams(width = matchParent, height = matchParent) {
                    topOf(bottomAnchorId)
                    below(toolbarId)
                }

            }
        }

    }


    /**
     * Runs once from onCreate; loadGroupedImages then builds the folders from the full list.
     */
    private fun loadImages() {
        if (picParams == null) {
            return
        }

        MediaDataManager.queryImages(picParams!!.imageQueryRequest, object : MediaDataManager.RequestCallback<LocalImageModel> {
                    override fun onResult(models: List<LocalImageModel>) {
                        loadGroupedImages(models, true)
                    }
                })
    }

    /**
     * Both lists are cleared before being rebuilt, so a reload replaces the data instead of
     * appending to it. The combined folder comes first, holding data, and then one folder per
     * group key in the map's iteration order. The grid then shows the full list, and the folder
     * popup receives the new folders.
     */
    private fun loadGroupedImages(data: List<LocalImageModel>, add2imageContainer: Boolean) {
        MediaDataManager.queryImagesGroupByFolder(picParams!!.imageQueryRequest,
                object : MediaDataManager.RequestGroupCallback<LocalImageModel> {
                    override fun onResult(result: Map<String, List<LocalImageModel>>) {
                        images.clear()
                        folders.clear()

                        if (!CollectionUtils.isEmpty(data)) {
                            images.addAll(data)
                        }
                        imageSelectContainer?.setFolderTitle("相机胶卷")
                        folders.add(LocalMediaModelFolder().createImageFolder("相机胶卷", data, picParams))
                        for (group in result.keys) {
                            folders.add(LocalMediaModelFolder().createImageFolder(group, result[group], picParams))
                        }
                        imageSelectContainer?.refreshImageGridView(folders[0].images, images)
                        imageSelectContainer?.setFolders(folders)
                    }
                }, add2imageContainer)
    }


    /**
     * When the tracking hook returns true, the press is consumed and nothing else happens.
     * Otherwise the default back handling runs, followed by the same close event and finish as the
     * toolbar cancel.
     */
    override fun onBackPressed() {
        if (TrackAspect.onBackPressedBefore()) return
        super.onBackPressed()
        AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
        EventBus.getDefault().post(ClosePicSelectEvent())
        finish()
    }


    /**
     * A RESULT_OK whose request code equals libIndex comes from the sorting page started by
     * finishWithImages; its list is passed on under this page's own result key. A UCrop result
     * becomes a single crop result instead. The custom code -3 only resyncs the grid selection
     * with the returned list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                //检查本布局是否启动的选择任务
                if (requestCode == baseParams?.libIndex) {
                    val dataIntent = Intent()
                    dataIntent.putParcelableArrayListExtra("data_for_media_result", data?.getParcelableArrayListExtra("result_data"))
                    setResult(RESULT_OK, dataIntent)
                    finish()
                } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
                    //裁剪完成的结果
                    val resultOutputTemp = UCrop.getOutputString(data)!!
                    val sourcePath = UCrop.getInputString(data)!!//原始路径
                    val dataIntent = Intent()
                    dataIntent.putExtra("data_for_crop_image_result", MediaResultBean().buildImageResult(resultOutputTemp, sourcePath, UCrop.getOutputImageWidth(data), UCrop.getOutputImageHeight(data)) as Parcelable)
                    setResult(RESULT_OK, dataIntent)
                    finish()
                }
            }
            -3 -> {
                imageSelectContainer?.setSelectedImages(data?.getParcelableArrayListExtra("result_data"))
            }
        }
    }

    /**
     * 压缩图片
     */
    protected fun compressImages(result: ArrayList<MediaResultBean>) {
        progressLoading?.show()
        if (null != compressParams) {
            val builderConfig = CompressConfig.ofLuban(LubanOptions.Builder()
                    .setMaxHeight(compressParams!!.maxHeight)
                    .setMaxWidth(compressParams!!.maxWidth)
                    .setMaxSize(compressParams!!.maxSize)
                    .setGear(compressParams!!.quality)
                    .build())
            CompressImageOptionsForMediaResult.of(this, builderConfig, result,
                    object : CompressInterfaceForMediaResult.CompressListener {
                        override fun onCompressSuccess(images: List<MediaResultBean>) {
                            finishWithImages(images as ArrayList<MediaResultBean>)
                        }

                        override fun onCompressError(images: List<MediaResultBean>, msg: String) {
                            finishWithImages(images as ArrayList<MediaResultBean>)
                        }
                    }).start()
        }
    }

    /**
     * Overwrites each bean's width and height with the dimensions read from its file, so
     * compressed images report their new size. The loader is dismissed next. Long-pic sort
     * requests go to the sorting page, which uses libIndex as its request code so its result
     * returns through onActivityResult; other requests return the list immediately.
     */
    protected fun finishWithImages(images: ArrayList<MediaResultBean>) {
        //计算图片的真实尺寸
        for (resultBean in images) {
            val resultWH = BitmapLoadUtils.getImageWH(resultBean.image?.pathBean?.path)
            resultBean.image?.width = resultWH[0]
            resultBean.image?.height = resultWH[1]
        }
        progressLoading?.dismiss()
        if (picParams!!.sortType == SortEnumType.LongPicWithSort.value()) {
            //需要跳到排序页  请求码即初始的请求码
            SortPicActivity.start(this@PictureSelectorForLongPicLocalActivity, images,
                    picParams!!.featureEntrance, true, 0,
                    null, null, baseParams!!.libIndex)
        } else {
            val dataIntent = Intent()
            dataIntent.putParcelableArrayListExtra("data_for_media_result", images)
            setResult(Activity.RESULT_OK, dataIntent)
            finish()
        }
    }

    /**
     * Scrolls first and then previews images[position]; the emptiness check guards only the
     * preview, not the position range.
     */
    fun selectImageAt(position: Int) {
        imageSelectContainer?.scrollToPosition(position)
        if (!CollectionUtils.isEmpty(images)) {
            imageSelectContainer?.showPreview(images[position])
        }
    }

    /**
     * Registered in onCreate, but both take-photo callbacks are empty here, so they have no effect
     * on this page.
     */
    override fun onPhotoSuccess(folderName: String) {

    }

    override fun onTakePhotoFailed() {

    }

    companion object {}
}
