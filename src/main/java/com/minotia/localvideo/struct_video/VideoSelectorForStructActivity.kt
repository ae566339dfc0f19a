/*
 * Screen for picking one local video and returning it as the activity result. onCreate reads two
 * parcelable parameter objects from the intent and builds the Anko layout through the inner
 * VideoSelectContainer. It then runs a flat video query followed by a grouped-by-folder query, and
 * the results fill the 4-column grid and the folder popup. A grid tap is stored in the shared view
 * model, and its LiveData observer routes it to onVideoClicked, which either posts a preview event
 * or finishes with that video. A SelectdVideo event from EventBus finishes with the video
 * currently held in the view model.
 */
package com.minotia.localvideo.struct_video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.lib.gallery.mvvm.MVVMActivity
import com.cyvetec.lib.gallery.view.widget.SelectImageToolbarView
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.track.horadric.aop.TrackAspect
import com.luck.picture.lib.R
import com.luck.picture.lib.observable.ClosePicSelectEvent
import com.minotia.resultbean.MediaResultBean
import com.minotia.builder.base.RequestBaseParams
import com.minotia.builder.pic.RequestVideoParams
import com.minotia.data.MediaDataManager
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.localvideo.struct_video.event.SelectdVideo
import com.minotia.localvideo.struct_video.event.ToPreviewAndSelectVideo
import com.minotia.model.LocalMediaModel
import com.minotia.model.LocalMediaModelFolder
import com.minotia.model.LocalVideoModel
import com.cyvetec.track.entity.AddPostIsPathClickModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.alignParentTop
import org.jetbrains.kuaikan.anko.below
import org.jetbrains.kuaikan.anko.centerHorizontally
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dimen
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.setContentView
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView

class VideoSelectorForStructActivity: MVVMActivity() {

    companion object {

    }

    /**
     * Its libIndex is the request code that onActivityResult accepts; it is read only after the
     * null check in onCreate.
     */
    private var baseParams: RequestBaseParams? = null
    /**
     * Supplies the query request for both MediaDataManager calls and the maxDuration that decides
     * whether a tap previews or returns directly.
     */
    private var videoParams: RequestVideoParams? = null
    private var container: VideoSelectContainer? = null

    private lateinit var previewSelectViewModel: PreviewSelectViewForStructVideoModel

    /**
     * Holds the full unfiltered video list from the latest load, which backs the default folder
     * and the initial grid contents.
     */
    private val selectedVideos : ArrayList<LocalVideoModel> = ArrayList()
    /**
     * Index 0 is the combined default folder and is followed by one entry per key of the grouped
     * query; refreshIfChanged compares new results against folders[0].
     */
    private val folders: ArrayList<LocalMediaModelFolder> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParams()
        // initParams has already called finish here, so the layout, queries and EventBus
        // registration are all skipped.
        if (videoParams == null || baseParams == null) return

        container = VideoSelectContainer()
        // Must run before bindToolbar and hideNextButton, because both read toolbarView, which is
        // assigned only inside createView; before that they silently do nothing.
        container?.setContentView(this)
        container?.hideNextButton()

        // Picking a folder in the popup replaces the grid contents with that folder's videos.
        container?.bindToolbar { container?.setVideos(it) }

        loadMedia()
        bindPreviewModel()
        // Registered after bindPreviewModel because selectedVideo reads previewSelectViewModel,
        // which would otherwise be uninitialized.
        EventBus.getDefault().register(this)
    }

    private fun initParams() {
        val intent = intent
        if (intent != null) {
            // Both extras are required; if either is missing the screen shows a toast, sets
            // RESULT_CANCELED and finishes.
            baseParams = intent.getParcelableExtra("data_for_request_base_builder")
            videoParams = intent.getParcelableExtra("data_for_video_builder")
        }
        if (videoParams == null || baseParams == null) {
            ToastManager.showToast("视频请求参数错误，请重试", 0)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 返回此页时，重新判断本地相册是否有变化
     */
    override fun onRestart() {
        super.onRestart()
        // onRestart is not called on first start, so the initial load stays in onCreate and this
        // only handles returning to the screen.
        refreshIfChanged()
    }

    /***
     * 判断本地相册是否和原来不一样
     */
    private fun refreshIfChanged() {
        MediaDataManager.queryVideos(videoParams!!.videoQueryRequest,
                object : MediaDataManager.RequestCallback<LocalVideoModel> {
                    override fun onResult(result: List<LocalVideoModel>) {
                        // Does nothing until a first load has produced folders, or when the fresh
                        // list matches folders[0].videos; otherwise it reruns the full two-step
                        // load.
                        if (folders.isEmpty() || !PicActivityHelper.isVideoListChanged(result, folders[0].videos)) return
                        loadVideos(result)
                    }
                }, false)
    }

    private fun loadMedia() {
        if (videoParams == null) {
            return
        }
        MediaDataManager.queryVideos(videoParams!!.videoQueryRequest, object : MediaDataManager.RequestCallback<LocalVideoModel> {
            override fun onResult(videos: List<LocalVideoModel>) {
                loadVideos(videos)
            }
        })
    }

    /**
     * The flat list is copied in first, then replaced in the grouped callback. For example, with 3
     * videos in 2 folders, the end state is selectedVideos of size 3 and folders = [default(3),
     * folderA, folderB].
     */
    private fun loadVideos(videos: List<LocalVideoModel>) {
        for (model in videos) {
            selectedVideos.add(model)
        }

        MediaDataManager.queryVideosGroupByFolder(videoParams!!.videoQueryRequest, object : MediaDataManager.RequestGroupCallback<LocalVideoModel> {
            override fun onResult(result: Map<String, List<LocalVideoModel>>) {
                // Clearing both lists first makes a reload from refreshIfChanged replace the
                // previous contents instead of appending to them.
                selectedVideos.clear()
                folders.clear()

                if (!CollectionUtils.isEmpty(videos)) {
                    selectedVideos.addAll(videos)
                }
                container?.setTitle("相机胶卷")
                folders.add(LocalMediaModelFolder().createVideoFolder("相机胶卷", selectedVideos))

                for (s in result.keys) {
                    folders.add(LocalMediaModelFolder().createVideoFolder(s, result[s]))
                }

                container?.setVideos(selectedVideos)
                container?.setFolders(folders)
            }
        })
    }

    private fun bindPreviewModel() {
        // Scoped to this activity so that the adapter's click callback and the observer below
        // share one instance.
        previewSelectViewModel =  ViewModelProviders.of(this as FragmentActivity).get(PreviewSelectViewForStructVideoModel::class.java)
        // Each setModel from the adapter reaches onVideoClicked through this observer.
        previewSelectViewModel.getLiveModel().observe(this, Observer { container?.onVideoClicked(it) })
    }

    @Override
    override fun onBackPressed() {
        // When TrackAspect reports true, the back press is consumed and nothing below runs.
        if (TrackAspect.onBackPressedBefore()) return
        super.onBackPressed()
        AddPostIsPathClickModel.trackAddPostPathClick("相册页视频返回")
        EventBus.getDefault().post(ClosePicSelectEvent())
        finish()
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && baseParams != null) {
            // Forwards only results for the request code libIndex, moving the list from
            // "result_data" to "data_for_media_result", the key used by every other exit path
            // here.
            if (requestCode == baseParams!!.libIndex) {
                val intent = Intent()
                intent.putParcelableArrayListExtra("data_for_media_result", data?.getParcelableArrayListExtra("result_data"))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    @Subscribe
    fun selectedVideo(videoChoosed: SelectdVideo) {
        // Uses the last tapped video; if nothing has been tapped yet, the event is ignored.
        val video = previewSelectViewModel.getLiveModel().value ?: return

        AddPostIsPathClickModel.trackAddPostPathClick("相册页选择视频")
        val intent = Intent()
        intent.putParcelableArrayListExtra("data_for_media_result", arrayListOf<MediaResultBean>(video.toMediaResultBean()))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    inner class VideoSelectContainer: AnkoComponent<VideoSelectorForStructActivity> {
        private var toolbarView: SelectImageToolbarView? = null
        private var recyclerView: RecyclerView? = null

        /**
         * Fixed ids let the recycler be positioned with below(toolbarId).
         */
        private val toolbarId: Int = 0x06
        private val recyclerId: Int = 0x07

        /**
         * Built when the container is constructed, so videoParams must already be non-null;
         * onCreate's early return guarantees that. Taps only store the video in the view model and
         * do not act directly.
         */
        private val adapter: SelectVideoGridForStuctVideoAdapter = SelectVideoGridForStuctVideoAdapter(
                this@VideoSelectorForStructActivity, videoParams!!,
                { video -> if (video != null) previewSelectViewModel.setModel(video) })

        var folderText: TextView? = null
            private set
        var folderWindow: FolderPopForStructVideoWindow? = null
            private set
        /**
         * Toggles the folder popup, but opens it only when there are loaded videos to show.
         */
        private var titleClickAction: () -> Unit = {
            val window = folderWindow
            if (window != null) {
                if (window.isShowing) {
                    window.dismiss()
                } else if (!CollectionUtils.isEmpty(selectedVideos)) {
                    window.showAsDropDown(folderText)
                    window.refreshFolders()
                }
            }
        }
        /**
         * Closes an open popup first; otherwise it tracks, posts the close event and finishes
         * without setting a result.
         */
        private var cancelClickAction: () -> Unit = {
            val window = folderWindow
            if (window != null && window.isShowing) {
                folderWindow?.dismiss()
            } else {
                AddPostIsPathClickModel.trackAddPostPathClick("相册页图片返回")
                EventBus.getDefault().post(ClosePicSelectEvent())
                finish()
            }
        }
        private var sendAction: () -> Unit = {

        }

        fun bindToolbar(function: ((ArrayList<LocalVideoModel>) -> Unit)?) {
            // Falls back to id 0 when toolbarView is null. If the lookup does not yield a
            // TextView, no popup is created and title clicks do nothing.
            val header = toolbarView?.findViewById<View>(toolbarView?.imageFolderId ?: 0)
            folderText = if (header is TextView) header else null
            if (folderText == null) return

            folderWindow = FolderPopForStructVideoWindow(this@VideoSelectorForStructActivity)
            folderWindow!!.run {
                setTitleView(folderText)
                setArrowIcons(ContextCompat.getDrawable(baseContext, R.drawable.ic_arrow_up_gray), ContextCompat.getDrawable(baseContext, R.drawable.ic_arrow_down_gray))
                // Updates the header text, closes the popup and passes the chosen folder's videos
                // to the caller's callback.
                setOnItemClickListener { title, videos ->
                    folderText?.text = title
                    folderWindow?.dismiss()
                    function?.invoke(videos)
                }
            }
        }

        fun setTitle(title: String) {
            folderWindow?.setTitle(title)
        }

        fun setFolders(folders: ArrayList<LocalMediaModelFolder>?) {
            if (folders != null) {
                folderWindow?.setFolders(folders)
            }
        }

        fun setVideos(videos: List<LocalVideoModel>) {
            adapter.setVideos(videos)
        }

        fun onVideoClicked(video: LocalVideoModel?) {
            if (video == null) return

            // A positive maxDuration sends the video to preview through EventBus. Otherwise (for
            // example, 0 or null params) the screen finishes at once with a one-item result list.
            if ((videoParams?.maxDuration ?: 0) > 0) {
                EventBus.getDefault().post(ToPreviewAndSelectVideo(video.toMediaResultBean()))
            } else {
                val intent = Intent()
                intent.putParcelableArrayListExtra("data_for_media_result", arrayListOf<MediaResultBean>(video.toMediaResultBean()))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        fun hideNextButton() {
            // Hides the next control, so the empty sendAction is never reachable through it.
            toolbarView?.nextView?.visibility = View.GONE
        }

        override fun createView(ui: AnkoContext<VideoSelectorForStructActivity>) = with(ui) {
            relativeLayout {
                toolbarView = ankoView({ SelectImageToolbarView(it) }, 0) {
                    id = toolbarId

                    onTitleClickAction = titleClickAction
                    onCancelClickAction = cancelClickAction
                    onNextClickAction = sendAction
                }.lparams(matchParent, dimen(R.dimen.image_selector_toolbar_height)) {
                    alignParentTop()
                    centerHorizontally()
                }

                recyclerView = recyclerView {
                    id = recyclerId

                    // Lays out the grid four cells per row.
                    layoutManager = GridLayoutManager(this@VideoSelectorForStructActivity, 4)
                    adapter = this@VideoSelectContainer.adapter
                    val layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
                    // The behavior class name is read from a string resource and instantiated
                    // reflectively; the cast throws if that class is not a
                    // CoordinatorLayout.Behavior.
                    layoutParams.behavior = Class.forName(resources.getString(R.string.appbar_scrolling_view_behavior)).newInstance() as CoordinatorLayout.Behavior<*>
                    setLayoutParams(layoutParams)
                }.lparams(matchParent, matchParent) {
                    // Keeps the grid beneath the toolbar, which relies on the toolbar having the
                    // id toolbarId.
                    below(toolbarId)
                }
            }
        }
    }
}
