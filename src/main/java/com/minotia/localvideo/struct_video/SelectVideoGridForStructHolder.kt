/*
 * Binds one LocalVideoModel to a GridImageForStructVideoItemView. The bind method draws the
 * thumbnail, sends clicks on the image to the onItemClick callback, and writes the formatted
 * duration. The image and duration views are each found by id once, on first use, and reused for
 * every later bind of the same holder. Thumbnails load through FrescoImageHelper at a quarter of
 * the screen width, from thumbPath when it is set and otherwise from the video file itself.
 */
package com.minotia.localvideo.struct_video

import android.media.MediaMetadataRetriever
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.proxy.ImageLoadCallback
import com.cyvetec.fresco.view.CompatSimpleDraweeView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKResizeSizeOption
import com.luck.picture.lib.R
import com.cyvetec.library.base.utils.ScreenUtils
import com.luck.picture.lib.tools.DateUtils
import com.minotia.MediaConstant
import com.minotia.model.LocalVideoModel

class SelectVideoGridForStructHolder(
    gridImageItemView: GridImageForStructVideoItemView,
    onItemClick: ((model: LocalVideoModel) -> Unit)?
) : MVVMViewHolder(gridImageItemView) {
    var gridItemView: GridImageForStructVideoItemView = gridImageItemView
        private set

    var onItemClick: ((model: LocalVideoModel) -> Unit)? = onItemClick
        private set

    /**
     * Each lookup runs only on first access. The cast gives null when the id is absent or the view
     * has another type, so callers use safe calls.
     */
    private val imageViewLazy = lazy {
        gridItemView.findViewById<View>(R.id.imageView) as? KKSimpleDraweeView
    }
    private val durationViewLazy = lazy {
        gridItemView.findViewById<View>(R.id.tvDuration) as? TextView
    }

    init {
        this.gridItemView = gridImageItemView
    }

    private fun getImageView() = imageViewLazy.value

    private fun getDurationView() = durationViewLazy.value

    fun bind(
        model: LocalVideoModel?
    ) {
        // A null model returns before anything changes, so the cell keeps whatever the previous
        // bind drew.
        if (model == null) return


        updateThumbView(model)
        getImageView()?.contentDescription = "option_selected_icon"
        getImageView()?.setOnClickListener {
            notifyClick(this, model, it)
        }
        // The value in videoId is used as the duration. When it is zero or negative,
        // MediaConstant.getVideoDuration is called with the model's name instead; for example,
        // videoId 0 takes this fallback.
        var duration = model.videoId
        if (duration <= 0) {
            duration = MediaConstant.getVideoDuration(model.name)
        }

        getDurationView()?.text = DateUtils.formatDuration(duration)
    }

    private fun notifyClick(
        holder: SelectVideoGridForStructHolder,
        model: LocalVideoModel,
        view: View
    ) {
        // The callback is read when the click happens, so a null onItemClick turns the click into
        // a no-op.
        val function = holder.onItemClick
        function?.invoke(model)
    }

    private fun updateThumbView(model: LocalVideoModel?) {
        val size = ScreenUtils.getScreenWidth(gridItemView.context)
        // Integer division: a 1080-pixel-wide screen gives 270, which is the decode size passed to
        // resizeOptions in both branches.
        val realSize = size / 4

        if (TextUtils.isEmpty(model?.thumbPath)) {


            FrescoImageHelper.create()
                .load(MediaConstant.toFileUri(model?.name ?: ""))
                .callback(object : ImageLoadCallback {
                    // Runs only when Fresco cannot load the video file as an image; the first
                    // frame is then drawn straight onto the view.
                    override fun onFailure(t: Throwable) {
                        // no thumbnail could be loaded, fall back to the first frame of the video
                        try {
                            val mmr = MediaMetadataRetriever()
                            mmr.setDataSource(model?.name)
                            // getFrameAtIndex exists from API 28, so on older devices this failure
                            // leaves the view without a new image.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val bitmap = mmr.getFrameAtIndex(0)
                                // A frame with zero width or height is not set on the view.
                                bitmap?.takeIf { it.width > 0 && it.height > 0 }?.let {
                                    getImageView()?.setImageBitmap(bitmap)
                                }
                            }
                        } catch (exception: Exception) {
                        } catch (error: Error) {
                        }
                    }

                    override fun onImageSet(
                        imageInfo: KKImageInfo,
                        extraInfo: KKAnimationInformation
                    ) {

                    }

                    override fun onStart() {
                    }

                    override fun onEnd() {

                    }

                    override fun onRelease() {
                    }

                })
                .resizeOptions(KKResizeSizeOption(realSize, realSize))
                .into(getImageView() as CompatSimpleDraweeView?)
        } else {
            // When thumbPath names a file that no longer exists, no load starts and the view keeps
            // its previous image.
            if (FileUtils.exists(model?.thumbPath)) {
                FrescoImageHelper.create()
                    .load(MediaConstant.toFileUri(model?.thumbPath ?: ""))
                    .resizeOptions(KKResizeSizeOption(realSize, realSize))
                    .into(getImageView() as CompatSimpleDraweeView?)
            }
        }
    }
}
