/*
 * Shows a draggable, selectable strip of media thumbnails in a RecyclerView and keeps an
 * index-based selection in step with drags and removals. The adapter holds the caller's list, and
 * each DraggableHolder recomputes its position from that list on every full bind, so drag swaps
 * only move views until onItemDismiss forces a full rebind. Selection changes travel as select and
 * deselect payloads that only toggle the highlight view, while removal clears the item's
 * StateRecordManager state and rebinds everything. Items with crop vertices get a cropped bitmap,
 * taken from the StateRecordManager prefetch cache or built on the thread pool; other items load
 * through Fresco or the GIF player.
 */
package com.minotia.sortpost.grouppic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.listener.ThreadTask
import com.cyvetec.library.base.utils.BitmapUtils
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.imageprocess.BitmapProcessRequest
import com.cyvetec.library.image.request.param.ImageCornerTagType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.MediaConstant
import com.minotia.localpic.pic_group.preview.StateRecordManager
import com.minotia.resultbean.MediaResultBean
import com.minotia.sortpost.helper.IItemTouchHelperAdapter
import java.io.File
import java.util.Collections

class SortGroupPicBottomAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    IItemTouchHelperAdapter {
    /**
     * The caller's own list, not a copy: removeItem and onItemMove change it in place, so whoever
     * passed it to setMedias sees the new order and the removals.
     */
    private var medias: ArrayList<MediaResultBean>? = null
    private var listener: DataChangeListener? = null
    /**
     * Index of the highlighted item; being only an index, it is not adjusted when onItemMove swaps
     * entries.
     */
    private var selectedPosition: Int = 0
    /**
     * Captured from the parent in onCreateViewHolder and used only by the GIF player branch of
     * bindData.
     */
    private var context: Context? = null

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        // An empty payload list means a full bind; otherwise each payload only toggles the
        // highlight, leaving the image and click listeners from the last full bind in place.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                if (holder is DraggableHolder) {
                    applySelectionPayload(payload, holder)
                }
            }
        }
    }

    private fun applySelectionPayload(payload: Any?, holder: DraggableHolder) {
        // Payloads arrive as Any?, and == compares by value, so the Int tokens match; any other
        // payload is ignored.
        if (payload == selectPayload) {
            holder.setBgVisible(true)
        } else if (payload == deselectPayload) {
            holder.setBgVisible(false)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DraggableHolder) {
            // With no list set this passes null, which makes bindData clear the holder's media and
            // return.
            holder.bindData(medias?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.view_sort_image_for_long_pic, parent, false)
        return DraggableHolder(view)
    }

    override fun getItemCount(): Int {
        return medias?.size ?: 0
    }

    fun setDataChangeListener(listener: DataChangeListener) {
        this.listener = listener
    }

    fun setMedias(localMedias: ArrayList<MediaResultBean>) {
        medias = localMedias
        // Selection resets to the first row for every new list, even an empty one.
        selectedPosition = 0
        notifyDataSetChanged()
    }

    fun getMedias(): ArrayList<MediaResultBean>? {
        return medias
    }

    fun removeItem(position: Int) {
        // The state is keyed by image title, so it is cleared before removeAt while the item can
        // still be read at this index.
        StateRecordManager.clearState(MediaConstant.getImageTitle(medias?.get(position)))
        medias?.removeAt(position)
        // Listeners hear of the removal after the list has shrunk, so position is the old index.
        listener?.onItemRemoved(position)
        notifyDataSetChanged()
    }

    private fun updateSelectionAfterRemoval(position: Int) {
        val positionSet = medias ?: return
        // Called before removeItem, so size is still the old count. Example: with 3 items,
        // removing index 2 selects 1 and removing index 0 selects 0, the item that slides into the
        // slot; removing the only item gives -1. The selection moves here whichever item was
        // selected before.
        selectedPosition = if (position == positionSet.size - 1) position - 1 else position
    }

    fun setSelectedPosition(position: Int, fullRefresh: Boolean) {
        val previousPosition = selectedPosition
        selectedPosition = position
        // The partial path sends payloads so only the old and new rows redraw their highlight; the
        // full path rebinds every row.
        if (!fullRefresh) {
            notifyItemChanged(previousPosition, deselectPayload)
            notifyItemChanged(selectedPosition, selectPayload)
        } else if (fullRefresh) {
            notifyDataSetChanged()
        }
        // Listeners are told on both paths, including the full refresh triggered by onItemDismiss.
        listener?.onItemSelected(position)
    }

    private fun getGifBitmap(bean: MediaResultBean): Bitmap? {
        var gifBitmap: Bitmap? = null
        // Crop size in original pixels from the vertex rectangle; calculateInSampleSize weighs it
        // against the screen size.
        val cutHeight = bean.image!!.vertexPoints!!.y2 - bean.image!!.vertexPoints!!.y1
        val cutWidth = bean.image!!.vertexPoints!!.x2 - bean.image!!.vertexPoints!!.x1

        val inSampleSize = BitmapUtils.calculateInSampleSize(
            cutWidth,
            cutHeight,
            ScreenUtils.getScreenWidth(),
            ScreenUtils.getScreenHeight()
        )
        try {
            // gifBitmap keeps whatever onSuccess stored before decodeSampled returns; onError and
            // any thrown exception or error leave it null, which makes showBitmap fall back to
            // Fresco.
            BitmapUtils.decodeSampled(
                MediaConstant.getImageOriginalPath(bean),
                null,
                inSampleSize,
                object : BitmapUtils.BitmapCallback {
                    override fun onSuccess(bitmap: Bitmap, inSampleSize: Int) {
                        gifBitmap = buildProcessedBitmap(
                            bean,
                            bitmap,
                            inSampleSize
                        )
                    }

                    override fun onError(title: String, message: String) {}
                }
            )
        } catch (e: Exception) {
            LogUtils.debug(e.message)
        } catch (e: Throwable) {
        }
        return gifBitmap
    }

    /**
     * With a decoded bitmap the target size is the crop size divided by the sample, e.g. a 2000 by
     * 3000 crop with inSampleSize 2 gives 1000 by 1500. With null the request reads the edit path
     * and gets its own sample, so the inSampleSize argument, 0 from loadBitmap, is never used as a
     * divisor.
     */
    private fun buildProcessedBitmap(bean: MediaResultBean, bitmap: Bitmap?, inSampleSize: Int): Bitmap? {
        val cutHeight = bean.image!!.vertexPoints!!.y2 - bean.image!!.vertexPoints!!.y1
        val cutWidth = bean.image!!.vertexPoints!!.x2 - bean.image!!.vertexPoints!!.x1
        val request = BitmapProcessRequest()
        request.progressive = true
        if (bitmap != null) {
            request.sampleSize = inSampleSize
            request.bitmap = bitmap
            request.targetWidth = cutWidth / inSampleSize
            request.targetHeight = cutHeight / inSampleSize
        } else {
            request.sampleSize = BitmapUtils.calculateInSampleSize(
                cutWidth,
                cutHeight,
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
            )
            request.sourcePath = MediaConstant.getImageEditPath(bean)
        }
        // The region is the full-resolution vertex rectangle in both branches.
        request.region = Rect(
            bean.image!!.vertexPoints!!.x1,
            bean.image!!.vertexPoints!!.y1,
            bean.image!!.vertexPoints!!.x2,
            bean.image!!.vertexPoints!!.y2
        )
        // Upper size limit handed to the processor, 18,874,368 in total.
        request.maxSize = 128 * 144 * 1024
        return request.process()?.bitmap
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (CollectionUtils.isEmpty(medias)) {
            return
        }
        // Holders keep their old position field and index text until the next full bind.
        Collections.swap(medias!!, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDismiss(position: Int) {
        // The full refresh rebinds every row, so each holder's position and index label are
        // recomputed after a drag, and the dismissed position becomes selected.
        listener?.onDataChanged()
        setSelectedPosition(position, true)
    }

    /**
     * onDataChanged comes from onItemDismiss, onItemSelected from each setSelectedPosition call,
     * and onItemRemoved from removeItem after the entry is gone.
     */
    interface DataChangeListener {
        fun onDataChanged()
        fun onItemSelected(position: Int)
        fun onItemRemoved(position: Int)
    }

    override fun onItemSelected(position: Int) {
        // do nothing
    }

    /**
     * Tokens for the partial refresh in setSelectedPosition, read back by applySelectionPayload.
     */
    private val selectPayload = 1
    private val deselectPayload = 2

    inner class DraggableHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var media: MediaResultBean? = null
        /**
         * Taken from the list at bind time rather than from the adapter position; the click
         * handlers read it, so it can lag after a drag until the full rebind.
         */
        private var position: Int = 0
        private val contentLayout: RelativeLayout = itemView.findViewById(R.id.contentLayout)
        private val closeImage: ImageView = itemView.findViewById(R.id.image_close)
        val editImage: KKSimpleDraweeView = itemView.findViewById(R.id.edit_imageView)
        private val indexView: TextView = itemView.findViewById(R.id.index)
        private val bgView: View = itemView.findViewById(R.id.bgView)

        fun setBgVisible(visible: Boolean) {
            bgView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }

        fun bindData(mediaBean: MediaResultBean?) {
            // Stored even when null, so the background callback below can tell that this holder
            // has since been rebound.
            media = mediaBean
            val item = mediaBean ?: return
            // remove
            closeImage.setOnClickListener {
                // Order matters: the new selection is computed from the pre-removal size, then
                // removeItem rebinds all rows, then the payload call highlights the new slot and
                // notifies the listener.
                updateSelectionAfterRemoval(this@DraggableHolder.position)
                removeItem(this@DraggableHolder.position)
                setSelectedPosition(selectedPosition, false)
            }
            contentLayout.setOnClickListener {
                setSelectedPosition(this@DraggableHolder.position, false)
            }

            // 选中状态显示
            val medias = getMedias()
            // indexOf uses equals and returns the first match, so duplicates share an index; an
            // item missing from the list gives -1 and the label 0.
            position = medias?.indexOf(item) ?: 0
            setBgVisible(position == selectedPosition)
            indexView.text = (position + 1).toString()

            if (item.image?.vertexPoints != null) {
                // A cached cropped bitmap for this title is shown at once; otherwise the crop is
                // built on the thread pool.
                val bitmap =
                    StateRecordManager.getPrefetchBitmap(MediaConstant.getImageTitle(item))
                if (bitmap != null) {
                    editImage.setImageBitmap(bitmap)
                    editImage.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    ThreadPoolUtils.execute(object : ThreadTask<Bitmap> {
                        override fun onResult(result: Bitmap?) {
                            // The holder may have been rebound to another item during loading; the
                            // identity check drops a result meant for the earlier item.
                            if (this@DraggableHolder.media !== item) {
                                return
                            }
                            showBitmap(result)
                        }

                        override fun doInBackground(): Bitmap? {
                            return loadBitmap()
                        }

                        private fun loadBitmap(): Bitmap? {
                            // Crops from the original file when it exists, otherwise from the edit
                            // path through the null-bitmap branch of buildProcessedBitmap.
                            return if (FileUtils.isFileExists(File(MediaConstant.getImageOriginalPath(item))))
                                getGifBitmap(item)
                            else buildProcessedBitmap(item, null, 0)
                        }

                        private fun showBitmap(resultBitmap: Bitmap?) {
                            // A null or zero-sized bitmap falls back to loading the whole edit
                            // file through Fresco, with no crop applied.
                            if (resultBitmap == null || resultBitmap.width == 0 || resultBitmap.height == 0) {
                                val url = MediaConstant.getImageEditPath(item)
                                FrescoImageHelper.create().autoTag(true).load(Uri.fromFile(File(url)))
                                    .imageWidth(item.image?.width ?: 0)
                                    .imageHeight(item.image?.height ?: 0).into(editImage)
                                return
                            }
                            // Cached under the image title and read back, so later binds of this
                            // item take the fast path above.
                            StateRecordManager.putPrefetchBitmap(
                                MediaConstant.getImageTitle(item),
                                resultBitmap
                            )
                            val bitmap =
                                StateRecordManager.getPrefetchBitmap(MediaConstant.getImageTitle(item))
                            if (bitmap != null) {
                                editImage.setImageBitmap(bitmap)
                                editImage.scaleType = ImageView.ScaleType.CENTER_CROP
                            }
                        }
                    })
                }
            } else {
                // A null picture type is passed as an empty string.
                val isGif = PictureMimeType.isGif(
                    if (item.image?.pictureType != null) item.image?.pictureType else ""
                )
                if (isGif) {
                    // Skipped when context is null; otherwise the GIF loads from getImageUrl with
                    // auto-play off.
                    if (context != null) {
                        KKGifPlayer.with(context!!)
                            .playPolicy(PlayPolicy.Not_Auto)
                            .cornerTagType(ImageCornerTagType.ANIM_TOP_LEFT)
                            .load(MediaConstant.getImageUrl(item))
                            .into(editImage)
                    }
                } else {
                    // Items without crop vertices that are not GIFs load the edit file, sized by
                    // the image's width and height, or 0 where these are unknown.
                    val url = MediaConstant.getImageEditPath(item)
                    FrescoImageHelper.create().autoTag(true).load(Uri.fromFile(File(url)))
                        .imageWidth(item.image?.width ?: 0).imageHeight(item.image?.height ?: 0)
                        .into(editImage)
                }
            }
        }
    }
}
