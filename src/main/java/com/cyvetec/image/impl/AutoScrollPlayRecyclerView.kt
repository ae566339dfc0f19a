/*
 * A RecyclerView that releases video players when their item views are recycled. All three
 * constructors install the same RecyclerListener. The listener posts its work to the view's
 * message queue, skips items that are attached to the window again by then, and otherwise releases
 * either the holder, if it is a CloseableVideo, or the CloseableVideo views found by walking the
 * item view. The class also exposes a scroll tag through IAutoScrollPlay and holds an optional
 * ItemDataFetcher that callers use to look up an item's video data by position.
 */
package com.cyvetec.image.impl

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.image.IAutoScrollPlay

open class AutoScrollPlayRecyclerView : RecyclerView, IAutoScrollPlay {

    constructor(context: Context) : super(context) {
        setRecyclerListener(object : RecyclerListener {
            override fun onViewRecycled(holder: ViewHolder) {
                // The decision is made after posting, so if the recycled view has been reused and
                // attached in the meantime its player is left running.
                post {
                    val itemView = holder.itemView
                    if (itemAttachedToWindow(itemView)) {
                        return@post
                    }
                    if (holder is CloseableVideo) {
                        holder.release()
                    } else {
                        releaseVideoTraversal(itemView)
                    }
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setRecyclerListener(object : RecyclerListener {
            override fun onViewRecycled(holder: ViewHolder) {
                post {
                    val itemView = holder.itemView
                    if (itemAttachedToWindow(itemView)) {
                        return@post
                    }
                    if (holder is CloseableVideo) {
                        holder.release()
                    } else {
                        releaseVideoTraversal(itemView)
                    }
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setRecyclerListener(object : RecyclerListener {
            override fun onViewRecycled(holder: ViewHolder) {
                post {
                    val itemView = holder.itemView
                    if (itemAttachedToWindow(itemView)) {
                        return@post
                    }
                    if (holder is CloseableVideo) {
                        holder.release()
                    } else {
                        releaseVideoTraversal(itemView)
                    }
                }
            }
        })
    }

    /**
     * Stays null until initScrollTag is called, so videoScrollTag returns null before that.
     */
    private var scrollTag: String? = null

    /**
     * Set from outside; this class only stores it.
     */
    var dataFetcher: ItemDataFetcher? = null

    override fun videoScrollTag(): String? {
        return scrollTag
    }

    fun initScrollTag(tag: String) {
        this.scrollTag = tag
    }

    /**
     * View.isAttachedToWindow needs API 19, so older versions walk up the parent chain instead.
     * They report true only if the walk reaches this RecyclerView; a detached item reaches null
     * and gives false.
     */
    internal fun itemAttachedToWindow(item: View): Boolean {
        return if (Build.VERSION.SDK_INT < 19) {
            var view = item.parent
            while (view != this && view != null) {
                view = view.parent
            }
            view == this
        } else {
            item.isAttachedToWindow
        }
    }

    /**
     * Depth-first search. A CloseableVideo view is released and its children are not visited, a
     * non-ViewGroup ends that branch, and null returns at once because it is not a ViewGroup.
     */
    internal fun releaseVideoTraversal(itemView: View?) {
        if (itemView is CloseableVideo) {
            itemView.release()
            return
        }
        if (itemView !is ViewGroup) {
            return
        }
        val childCount = itemView.childCount
        for (i in 0 until childCount) {
            val findView = itemView.getChildAt(i)
            releaseVideoTraversal(findView)
        }
    }


    /**
     * Position-based lookup of an item's video URL, id and adaptive streaming URL.
     */
    interface ItemDataFetcher {
        fun fetchItem(position: Int): Item
    }

    /**
     * Implemented by holders or views that own a player to be freed on recycling.
     */
    interface CloseableVideo {
        fun release()
    }

    data class Item(
        val videoUrl: String?,
        val videoId: String?,
        val adaptiveDynamicStreamingUrl: String?
    )
}
