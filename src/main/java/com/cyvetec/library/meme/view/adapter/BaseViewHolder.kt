/*
 * Turns raw touches on the item view into click, long-click and long-press start/end callbacks.
 * The touch listener only posts messages to a Handler, and the Handler decides which callback
 * fires. Message 1 is posted with a delay on ACTION_DOWN and marks a long press. Message 2 is
 * posted on ACTION_UP and ends the gesture. Message 3 is posted on any other non-move action and
 * only closes a long press. The flags longPressed and handled are shared between the two sides and
 * are reset on each ACTION_DOWN.
 */
package com.cyvetec.library.meme.view.adapter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.meme.view.adapter.BaseAdapter.OnItemClickListener
import com.cyvetec.library.meme.view.adapter.BaseAdapter.OnItemLongClickListener
import com.cyvetec.library.meme.view.adapter.BaseAdapter.OnItemLongPressListener

/**
 * 用来处理点击
 */
internal open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null
    private var longPressListener: OnItemLongPressListener? = null
    /**
     * Set only when message 1 actually runs, meaning the finger stayed down for the full timeout.
     */
    private var longPressed = false
    /**
     * Once true, it stops the long-click and click fallbacks in message 2.
     */
    private var handled = false
    private var handler: Handler

    companion object {
        /**
         * The platform long-press delay is read once and shared by all holders.
         */
        private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
    }

    init {
        // The no-argument Handler binds to the constructing thread's looper, so callbacks run on
        // that thread.
        handler = object : Handler() {
            @SuppressLint("MissingSuperCall")
            override fun handleMessage(msg: Message) {
                if (msg.what == 1) {
                    longPressed = true
                    longPressListener?.onLongPressStart(this@BaseViewHolder, adapterPosition)
                    // When a long-press listener exists, it takes over the gesture, so neither the
                    // long-click nor the click callback fires on release.
                    handled = longPressListener != null
                } else if (msg.what == 2) {
                    if (longPressed) {
                        longPressListener?.onLongPressEnd(this@BaseViewHolder, adapterPosition)
                        if (!handled) {
                            // Only an explicit true from the long-click listener blocks the click.
                            // With no long-press listener and a long-click listener returning
                            // false, a long press still ends in onItemClick.
                            handled = longClickListener?.onItemLongClick(this@BaseViewHolder, adapterPosition) == true
                        }
                    }
                    // A short tap reaches this branch: ACTION_UP removed the pending message 1
                    // before it ran, so longPressed is false and handled is false.
                    if (!handled) {
                        clickListener?.onItemClick(this@BaseViewHolder, adapterPosition)
                    }
                } else if (msg.what == 3) {
                    if (longPressed) {
                        longPressListener?.onLongPressEnd(this@BaseViewHolder, adapterPosition)
                    }
                }
            }
        }
        itemView.setOnTouchListener { _, event ->
            val action = event.actionMasked
            if (action == MotionEvent.ACTION_DOWN) {
                longPressed = false
                handled = false
                handler.sendEmptyMessageDelayed(1, longPressTimeout)
            } else if (action == MotionEvent.ACTION_UP) {
                // The pending long-press message is removed first, so a release before the timeout
                // counts as a tap.
                handler.removeMessages(1)
                handler.sendEmptyMessage(2)
            } else if (action != MotionEvent.ACTION_MOVE) {
                // This covers cancel and other non-move actions. The pending long press is dropped
                // and no click is sent.
                handler.removeMessages(1)
                handler.sendEmptyMessage(3)
            }
            // Every event is consumed, so the view's own click and long-click handling never runs
            // for this item.
            return@setOnTouchListener true
        }
    }

    fun getClickListener(): OnItemClickListener? {
        return clickListener
    }

    fun setClickListener(clickListener: OnItemClickListener?) {
        this.clickListener = clickListener
    }

    fun setLongClickListener(longClickListener: OnItemLongClickListener?) {
        this.longClickListener = longClickListener
    }

    fun getLongClickListener(): OnItemLongClickListener? {
        return longClickListener
    }

    fun setLongPressListener(longPressListener: OnItemLongPressListener?) {
        this.longPressListener = longPressListener
    }

    fun getLongPressListener(): OnItemLongPressListener? {
        return longPressListener
    }
}
