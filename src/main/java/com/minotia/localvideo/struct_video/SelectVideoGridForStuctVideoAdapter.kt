/*
 * Shows local videos in a grid and validates a tapped video before handing it to onItemClick. Each
 * holder's tap runs checkVideo, which may fill in missing values on the model and compares them
 * with limits from requestParams.
 */
package com.minotia.localvideo.struct_video

import android.app.Activity
import android.view.ViewGroup
import com.cyvetec.lib.gallery.mvvm.MVVMRecyclerViewAdapter
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.ui.toast.KKToast
import com.minotia.MediaConstant
import com.minotia.builder.pic.RequestVideoParams
import com.minotia.model.LocalVideoModel
import com.cyvetec.track.entity.AddPostIsPathClickModel

class SelectVideoGridForStuctVideoAdapter(
    private val activity: Activity, private val requestParams: RequestVideoParams,
    val onItemClick: ((data: LocalVideoModel) -> Unit)?
) : MVVMRecyclerViewAdapter() {

    /**
     * Backing list for binding and item count; setVideos replaces its contents.
     */
    val videos = ArrayList<LocalVideoModel>()

    override fun onBindViewHolder(holder: MVVMViewHolder, position: Int) {
        if (holder is SelectVideoGridForStructHolder) {
            holder.bind(videos[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): MVVMViewHolder {
        return SelectVideoGridForStructHolder(
            GridImageForStructVideoItemView(parent.context)
        ) { data ->
            if (data == null) {
                // Null taps are ignored without tracking or validation.
                return@SelectVideoGridForStructHolder
            }
            AddPostIsPathClickModel.trackAddPostPathClick("相册页图片预览")
            if (checkVideo(data)) {
                onItemClick?.invoke(data)
            }
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, after showing a toast. Filled-in
     * values are written back to bean, so a later tap skips the lookup.
     */
    fun checkVideo(bean: LocalVideoModel): Boolean {
        // videoId is treated as a duration here, in the same unit as the limit below.
        if (bean.videoId <= 0) {//检测视频名字提取时长
            bean.videoId = MediaConstant.getVideoDuration(bean.name)
        }
        if (bean.dateModified <= 0) {//检测视频大小
            bean.dateModified = FileUtils.getFileSize(bean.name)
        }

        if (bean.dateModified <= 0 || bean.videoId <= 0) {
            ToastManager.show("视频参数异常 请使用其他视频", 0)
            return false
        }

        // The limit is minDuration minutes in milliseconds. For example, 5 gives 300000, and an
        // equal value passes.
        if (bean.videoId > requestParams.minDuration * 60 * 1000) {//判断视频时长
            ToastManager.show("视频时长不能超过" + requestParams.minDuration + "分钟～", 0)
            return false
        }

        // The limit is pageSize megabytes in bytes. For example, 100 gives 104857600.
        if (bean.dateModified > requestParams.pageSize * 1024 * 1024) {//判断视频大小
            ToastManager.show("视频大小不能超过" + requestParams.pageSize + "M～", 0)
            return false
        }

        // The MIME type is checked last, after the duration and size.
        if (!MediaConstant.isAcceptableVideoMime(bean.mimeType)) {
            KKToast.makeTextWithStringAndDuration("视频参数异常 请使用其他视频").show()
            return false
        }
        return true
    }

    override fun getItemCount() = videos.size

    fun setVideos(list: List<LocalVideoModel>?) {
        videos.clear()
        list?.let {
            videos.addAll(list)
        }
        notifyDataSetChanged()
    }
}
