/*
 * Shows a local image picker made of a collapsing preview area above a four-column thumbnail grid,
 * with a folder drop-down in the toolbar. Request parameters arrive through the fragment arguments
 * and drive every MediaDataManager query. A load fills the fragment's imageModels and folders
 * lists, and the inner ImageSelectContainer then pushes them into the grid adapter and the folder
 * popup. Tapping a thumbnail expands the app bar, previews that image and scrolls the grid to it.
 * Choosing a folder swaps the grid contents. An EventBus restart event triggers a reload only when
 * the device image list has changed.
 */
package com.minotia.localpic.normal_cover

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.cyvetec.client.library.resourcepreload.PosBasedDataSupplier
import com.cyvetec.client.library.resourcepreload.PreloadableResource
import com.cyvetec.client.library.resourcepreload.RecyclerViewPosChangeObservable
import com.cyvetec.client.library.resourcepreload.ResourcePreloadManager
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.preload.PictureResource
import com.cyvetec.lib.gallery.view.AppBarState
import com.cyvetec.lib.gallery.view.widget.SelectImageToolbarView
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.luck.picture.lib.R
import com.luck.picture.lib.observable.GeneralOnRestartEvent
import com.minotia.builder.pic.RequestPicParams
import com.minotia.data.MediaDataManager
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.localpic.pic_group.GirdLayoutBottomOffsetDecoration
import com.minotia.model.LocalImageModel
import com.minotia.model.LocalMediaModelFolder
import com.cyvetec.track.entity.AddPostIsPathClickModel
import org.greenrobot.eventbus.Subscribe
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
import org.jetbrains.kuaikan.anko.padding
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent
import kotlin.math.abs

/**
 * The view must be built in onCreateView before onViewCreated binds the folder popup and starts
 * the first load, because both steps read views created by the container.
 */
class SelectImageGridNormalCoverFragment : Fragment() {

    private var requestParams: RequestPicParams? = null
    private lateinit var imageSelectContainer: ImageSelectContainer
    /**
     * Holds the images the grid currently displays. It is rebuilt on every load and replaced by a
     * folder's images when the user picks a folder; the title click action and indexOfImage read
     * it.
     */
    val imageModels = ArrayList<LocalImageModel>()
    /**
     * After a load, index 0 is the whole image list under the fixed camera-roll title, followed by
     * one entry per folder returned by the grouped query.
     */
    val folders = ArrayList<LocalMediaModelFolder>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestParams must be read before the container is created, because the container's
        // adapter initializer dereferences it with !!.
        requestParams = arguments?.getParcelable<Parcelable>("KEY_REQUEST_PIC_BUILDER") as? RequestPicParams
        imageSelectContainer = ImageSelectContainer()
        return imageSelectContainer.createView(AnkoContext.create(requireContext(), this@SelectImageGridNormalCoverFragment, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the user picks a folder, the grid shows that folder's images. The first folder's
        // images are passed as the adapter's selection list so the selection is unaffected by the
        // switch. A null bean list leaves imageModels as it was but is still passed on as the
        // displayed list.
        imageSelectContainer.bindFolderPopup { beans ->
            beans?.let {
                imageModels.clear()
                imageModels.addAll(it)
            }
            imageSelectContainer.refreshImageGridView(folders.get(0).images, beans)
            imageSelectContainer.setFolderList(folders)
        }
        reloadImages()
    }

    /**
     * This is the first full load. It is a no-op when no parameters were supplied, so nothing is
     * queried and the grid stays empty.
     */
    fun reloadImages() {
        if (requestParams == null) {
            return
        }
        MediaDataManager.queryImages(requestParams!!.imageQueryRequest, object : MediaDataManager.RequestCallback<LocalImageModel> {
            override fun onResult(images: List<LocalImageModel>) {
                loadImages(images, true)
            }
        })
    }

    /**
     * 回退的时候判断是否刷新内部列表
     */
    private fun reloadAfterPicSelect() {
        // folders[0] is read in the callback once a load has filled folders.
        MediaDataManager.queryImages(requestParams!!.imageQueryRequest,
                object : MediaDataManager.RequestCallback<LocalImageModel> {
                    override fun onResult(images: List<LocalImageModel>) {
                        // The list is rebuilt only if the fresh query differs from the list shown
                        // under the camera-roll folder, so returning from another screen without
                        // changes leaves the grid and its scroll position alone.
                        if (folders.isNotEmpty() && PicActivityHelper.isImageListChanged(images, folders[0].images)) {
                            loadImages(images, false)
                        }
                    }
                }, false)
    }

    /**
     * This only runs while the fragment is registered with the EventBus that posts
     * GeneralOnRestartEvent.
     */
    @Subscribe
    fun onClosePicSelectEvent(event: GeneralOnRestartEvent?) {
        reloadAfterPicSelect()
    }

    /**
     * Two queries run in sequence. The flat image list from the first arrives as images, then the
     * grouped query builds the folder entries. State is cleared only inside the second callback,
     * so the old lists stay visible until both queries have returned.
     */
    private fun loadImages(images: List<LocalImageModel>, refreshView: Boolean) {
        MediaDataManager.queryImagesGroupByFolder(requestParams!!.imageQueryRequest,
                object : MediaDataManager.RequestGroupCallback<LocalImageModel> {
                    override fun onResult(result: Map<String, List<LocalImageModel>>) {
                        imageModels.clear()
                        folders.clear()
                        if (!CollectionUtils.isEmpty(images)) {
                            imageModels.addAll(images)
                        }
                        imageSelectContainer.setFolderTitle("相机胶卷")
                        // The flat list becomes folder 0. Each map key then becomes another
                        // folder, in the map's iteration order.
                        folders.add(LocalMediaModelFolder().createImageFolder("相机胶卷", images, requestParams))
                        for (key in result.keys) {
                            folders.add(LocalMediaModelFolder().createImageFolder(key, result.get(key), requestParams))
                        }
                        imageSelectContainer.refreshImageGridView(folders.get(0).images, imageModels)
                        imageSelectContainer.setFolderList(folders)
                    }
                }, refreshView)
    }

    /**
     * Owns every view and the grid adapter. As an inner class it reads the fragment's
     * requestParams, imageModels and context directly. Its fields are filled in by createView, so
     * the other methods work on null views until that has run.
     */
    private inner class ImageSelectContainer : AnkoComponent<Fragment> {
        /**
         * Created when the container is constructed, with four spans per row. scrollToPosition
         * reads the visible range from this manager.
         */
        private val gridLayoutManager = GridLayoutManager(safeContext(), 4)
        private var imageGrid: RecyclerView? = null
        private var previewLayout: LinearLayout? = null
        private var previewView: PreviewSelectNormalCoverImageView? = null
        private var appBarLayout: AppBarLayout? = null
        private var collapsingToolbar: CollapsingToolbarLayout? = null
        private var previewHint: TextView? = null
        private var toolbarView: SelectImageToolbarView? = null
        var folderTitleView: TextView? = null
            private set
        var folderWindow: FolderPopForNormalCoverWindow? = null
            private set
        /**
         * Tracks the app bar as EXPANDED at offset 0, COLLAPSED at the full scroll range and IDLE
         * in between. It is updated by the offset listener and by image clicks.
         */
        var appBarState = AppBarState.IDLE
        /**
         * The toolbar is given this id so the coordinator layout can be placed below(toolbarId) in
         * the RelativeLayout.
         */
        private val toolbarId: Int = 6
        private var imageAdapter = SelectImageGridNormalCoverAdapter(safeContext(),
                requestParams!!, { _ -> },
                onImageClick@{ bean: LocalImageModel? ->
                    if (bean == null) return@onImageClick
                    appBarLayout?.setExpanded(true)
                    appBarState = AppBarState.EXPANDED
                    showPreview(bean)
                    scrollToPosition(indexOfImage(bean))
                }, { scrollToPosition(it) })

        /**
         * Before the fragment is attached, or after it is detached, the global application context
         * is used instead.
         */
        private fun safeContext(): Context {
            return context ?: Global.getContext()
        }

        fun setFolderTitle(title: String) {
            folderWindow?.setTitle(title)
        }

        /**
         * The adapter gets the selection list and the displayed list separately. Old scroll
         * listeners are removed first so that preload observers from earlier refreshes do not pile
         * up. The supplier builds thumbnail-sized picture requests from each displayed image's
         * name; with a null list the bean is null and the URL is empty.
         */
        fun refreshImageGridView(images: ArrayList<LocalImageModel>?, displayImages: ArrayList<LocalImageModel>?) {
            LogUtils.trace("activity_life_process", "refreshImageGridView")
            imageAdapter.setSelectImages(images)
            imageAdapter.updateImages(displayImages)
            imageGrid?.clearOnScrollListeners()
            var observable = RecyclerViewPosChangeObservable()
            val supplier = object : PosBasedDataSupplier {
                override fun getResource(pos: Int): PreloadableResource? {
                    val bean = displayImages?.get(pos)
                    val resource = PictureResource()
                    resource.picture = PictureModel.create(false)
                            .setUrl(bean?.name ?: "")
                            .setForceNoDefaultResize(true)
                            .setResizeWidth(PicActivityHelper.thumbnailSize)
                            .setResizeHeight(PicActivityHelper.thumbnailSize)
                            .setDeferRotation(true)
                    return resource
                }
            }
            // Preloading is tied to this refresh's observable, so only positions in the current
            // displayed list are requested.
            ResourcePreloadManager.preload(observable, supplier, 8)
            imageGrid?.addOnScrollListener(observable)
        }

        fun setFolderList(folders: List<LocalMediaModelFolder>?) {
            folderWindow?.setFolders(folders)
        }

        /**
         * Must run after createView, because it looks up the folder title TextView inside the
         * toolbar. If that view is missing, folderWindow stays null and setFolderTitle,
         * setFolderList and the title toggle all do nothing.
         */
        fun bindFolderPopup(callback: ((ArrayList<LocalImageModel>?) -> Unit)?) {
            folderTitleView = toolbarView?.findViewById<View>(toolbarView?.imageFolderId ?: 0) as? TextView
            if (folderTitleView == null) {
                return
            }
            folderWindow = FolderPopForNormalCoverWindow(safeContext())
            folderWindow?.setTitleView(folderTitleView)
            folderWindow?.setArrowIcons(ContextCompat.getDrawable(safeContext(), R.drawable.ic_arrow_up_gray),
                    ContextCompat.getDrawable(safeContext(), R.drawable.ic_arrow_down_gray))
            // On a folder choice the title text is set, the popup closes and the chosen images go
            // to the callback, which reloads the grid.
            folderWindow?.setOnItemClickListener { folderName, imageBeans ->
                folderTitleView?.setText(folderName)
                folderWindow?.dismiss()
                callback?.invoke(imageBeans)
            }
        }

        /**
         * Gives the opacity of the preview overlay from how far the app bar has collapsed. For
         * example, offset -200 with range 400 gives 0.5, and any offset at or beyond the range
         * gives 1.
         */
        fun computeAlphaRatio(verticalOffset: Int, totalScrollRange: Int): Float {
            if (Math.abs(verticalOffset) >= totalScrollRange) {
                return 1f
            }
            return Math.min(Math.abs(verticalOffset) / (totalScrollRange.toFloat()) * 1, 1f)
        }

        /**
         * Toggles the folder popup. It opens only when images are loaded, so an empty picker never
         * shows an empty drop-down.
         */
        private var topbarTitleClickAction: () -> Unit = {
            folderWindow?.let {
                if (it.isShowing()) {
                    it.dismiss()
                } else {
                    if (!CollectionUtils.isEmpty(imageModels)) {
                        it.showAsDropDown(folderTitleView)
                        it.setArrowUp()
                    }
                }
            }
        }

        fun showPreview(bean: LocalImageModel?) {
            if (bean == null) {
                return
            }
            previewView?.showImage(bean)
        }

        /**
         * Positions before the first visible item or after the last use smoothScrollToPosition. A
         * visible position is scrolled so its row reaches the top. For example, with first 8 and
         * target 12, child index 4's top offset is the scroll distance.
         */
        fun scrollToPosition(position: Int) {
            val first = gridLayoutManager.findFirstVisibleItemPosition()
            val last = gridLayoutManager.findLastVisibleItemPosition()
            if (position <= first) {
                imageGrid?.smoothScrollToPosition(position)
            } else if (position <= last) {
                var top = imageGrid?.getChildAt(position - first)?.top ?: 0
                imageGrid?.smoothScrollBy(0, top)
            } else {
                imageGrid?.smoothScrollToPosition(position)
            }
        }

        /**
         * Matches by id, not by reference. Returns 0 when no image matches, so the grid then
         * scrolls to the start.
         */
        fun indexOfImage(bean: LocalImageModel): Int {
            for (i in 0..imageModels.size - 1) {
                if (imageModels.get(i).id == bean.id) {
                    return i
                }
            }
            return 0
        }

        /**
         * Builds a RelativeLayout with the toolbar on top and, below it, a CoordinatorLayout
         * holding the collapsing preview header and the grid.
         */
        override fun createView(ui: AnkoContext<Fragment>): View {
            return with(ui) {
                relativeLayout {
                    toolbarView = ankoView({ SelectImageToolbarView(it) }, theme = 0) {
                        id = toolbarId
                        onTitleClickAction = topbarTitleClickAction
                        // Back closes an open folder popup first; only a second press finishes the
                        // activity.
                        onCancelClickAction = setOnCancelClickAction@{
                            if (folderWindow != null && folderWindow!!.isShowing) {
                                folderWindow?.dismiss()
                            } else {
                                activity?.finish()
                            }
                        }
                        // The cast assumes the host activity is
                        // PictureSelectorForNormalCoverActivity. The adapter's current selection
                        // is what gets submitted.
                        onNextClickAction = setOnNextClickAction@{ (activity as PictureSelectorForNormalCoverActivity).submitSelectedImages(imageAdapter.selectImages) }
                    }.lparams(width = matchParent, height = dimen(R.dimen.image_selector_toolbar_height)) {
                        alignParentTop()
                        centerHorizontally()
                    }
                    coordinatorLayout {
                        appBarLayout = appBarLayout {
                            layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
                            // Beyond 100 px of collapse, the overlay is shown with an opacity that
                            // grows with the offset. Under that, it is hidden. Visibility changes
                            // are tracked only on the transition, not on every offset callback.
                            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                                if (abs(verticalOffset) > 100) {
                                    if (previewLayout?.visibility != View.VISIBLE) {
                                        previewLayout?.visibility = View.VISIBLE
                                        AddPostIsPathClickModel.trackAddPostPathClick("上滑收起预览区")
                                        LogUtils.d("AppBarState.VISIBLE)")
                                    }
                                    previewLayout?.alpha = computeAlphaRatio(verticalOffset, totalScrollRange)
                                } else {
                                    if (previewLayout?.visibility != View.GONE) {
                                        previewLayout?.visibility = View.GONE
                                        AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")
                                        LogUtils.d("AppBarState.GONE)")
                                    }
                                }
                                // The state follows the offset: 0 is expanded, the full range is
                                // collapsed, and everything else is idle. It is written only on
                                // change, so the log fires once per transition.
                                if (verticalOffset == 0) {
                                    if (appBarState != AppBarState.EXPANDED) {
                                        appBarState = AppBarState.EXPANDED
                                        LogUtils.d("AppBarState.EXPANDED)")
                                    }
                                } else if (abs(verticalOffset) >= totalScrollRange) {
                                    if (appBarState != AppBarState.COLLAPSED) {
                                        appBarState = AppBarState.COLLAPSED
                                        LogUtils.d("AppBarState.COLLAPSED)")
                                    }
                                } else {
                                    if (appBarState != AppBarState.IDLE) {
                                        appBarState = AppBarState.IDLE
                                        LogUtils.d("AppBarState.IDLE)")
                                    }
                                }
                            })
                            collapsingToolbar = collapsingToolbarLayout {
                                minimumHeight = dip(50)
                                // The header is 375dp tall and collapses to its 50dp minimum
                                // height instead of scrolling fully off screen, because of the
                                // exit-until-collapsed flag.
                                layoutParams = AppBarLayout.LayoutParams(matchParent, dip(375)).apply {
                                    scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                                }
                                frameLayout {
                                    // Tapping the preview re-expands the header, the same way the
                                    // overlay hint does.
                                    previewView = ankoView({ PreviewSelectNormalCoverImageView(it) }, theme = 0) {
                                        this@appBarLayout.gravity = Gravity.CENTER
                                        setOnClickListener { appBarLayout?.setExpanded(true)
                                            AddPostIsPathClickModel.trackAddPostPathClick("展开预览区")}
                                        layoutParams = CollapsingToolbarLayout.LayoutParams(matchParent, matchParent).apply {
                                            collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                                        }
                                    }
                                    // Starts out without an explicit visibility. The offset
                                    // listener shows or hides it and fades it in as the header
                                    // collapses.
                                    previewLayout = linearLayout {
                                        setBackgroundColor(resources.getColor(R.color.transparent))
                                        previewHint = textView {
                                            text = "点击展开预览"
                                            setTextColor(resources.getColor(R.color.white))
                                            textSize = 12f
                                            padding = dip(16)
                                            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                                            setBackgroundColor(resources.getColor(R.color.black))
                                            setOnClickListener { appBarLayout?.setExpanded(true) }
                                        }.lparams(width = matchParent, height = matchParent)
                                    }
                                }
                            }
                        }
                        imageGrid = recyclerView {
                            // behavior class name comes from the appbar_scrolling_view_behavior resource
                            layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                                // The behavior is created by reflection from the class name in the
                                // resource. This links the grid's scrolling to the app bar's
                                // collapse.
                                behavior = Class.forName(resources.getString(R.string.appbar_scrolling_view_behavior))
                                        .newInstance() as CoordinatorLayout.Behavior<View>
                            }
                            layoutManager = gridLayoutManager
                            adapter = imageAdapter
                            // Extra bottom space lets the last rows scroll high enough for
                            // scrollToPosition to bring them toward the top.
                            addItemDecoration(GirdLayoutBottomOffsetDecoration(dip(300)))
                        }
                    }.lparams(width = matchParent, height = matchParent) {
                        below(toolbarId)
                    }
                }

            }

        }
    }

    companion object {
        /**
         * Stores the parameters under the same key that onCreateView reads. A null builder makes
         * reloadImages return without loading anything.
         */
        fun newInstance(builder: RequestPicParams?): SelectImageGridNormalCoverFragment {
            val fragment = SelectImageGridNormalCoverFragment()
            val bundle = Bundle()
            bundle.putParcelable("KEY_REQUEST_PIC_BUILDER", builder)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
