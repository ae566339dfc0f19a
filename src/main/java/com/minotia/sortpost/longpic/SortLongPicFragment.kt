/*
 * Shows a vertical list of media groups that can be reordered and deleted, and keeps three lists
 * in step: the adapter's items, the presenter's mediaList and the hosting SortPicActivity's copy
 * through updateMedias. Arguments from newInstance go into SortLongPicPresent in onCreate, so they
 * are ready when onViewCreated sets the padding and builds the adapter. Each up, down or delete
 * callback changes the adapter first, then the presenter list, then syncs the activity. While edit
 * mode is on, full-screen callbacks animate the container's top padding between topOffset and 0.
 */
package com.minotia.sortpost.longpic

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.community.ugc.longpicpost.sortpost.BaseSortPostPicFragment
import com.cyvetec.library.base.utils.CollectionUtils
import com.luck.picture.lib.R
import com.minotia.resultbean.MediaResultBean
import com.minotia.sortpost.act.SortPicActivity
import com.minotia.sortpost.helper.IFullScreen
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.c
import org.jetbrains.kuaikan.anko.topPadding
import org.jetbrains.kuaikan.anko.dip

class SortLongPicFragment : BaseSortPostPicFragment(), IFullScreen {

    /**
     * Set true in onCreateView and false in onDestroyView; the screen callbacks and their animator
     * frames check it through viewAlive and do nothing once the view is gone.
     */
    private var viewCreated = false
    protected val viewAlive: Boolean get() = viewCreated

    var recyclerView: RecyclerView? = null
        private set
    var container: FrameLayout? = null
        private set
    private var adapter: SortLongPicAdapter? = null

    // space kept above the list while editing is enabled
    private var topOffset = 0
    private var presenter = SortLongPicPresent()

    companion object {
        // The bundle keys here must match the ones loadArguments reads.
        fun newInstance(
            localMedias: ArrayList<MediaResultBean>,
            enableEdit: Boolean,
            adapterWidth: Int
        ): SortLongPicFragment {
            val fragment = SortLongPicFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("params_key", localMedias)
            bundle.putBoolean("params_enable_edit", enableEdit)
            bundle.putInt("params_adapterWidth", adapterWidth)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sort_fragment_long_pic, container, false)
        recyclerView = view.findViewById(R.id.sort_post_long_pic_recyclerview)
        this.container = view.findViewById(R.id.sort_post_long_pic_container)
        viewCreated = true
        // dip(44) only runs when an activity is attached; otherwise the offset stays 0 and edit
        // mode adds no padding.
        topOffset = activity?.run { dip(44) } ?: 0
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so the presenter is filled before onViewCreated reads
        // mediaList and enableEdit.
        loadArguments()
    }

    private fun loadArguments() {
        val bundle = arguments
        if (bundle != null) {
            // A missing bundle leaves the presenter at its defaults: an empty list, edit off and
            // width 0.
            presenter.load(
                medias = bundle.getParcelableArrayList("params_key"),
                enableEdit = bundle.getBoolean("params_enable_edit"),
                adapterWidth = bundle.getInt("params_adapterWidth")
            )
        }
    }

    override fun onDestroyView() {
        viewCreated = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no media, the list gets no layout manager or adapter, and later adapter calls are
        // skipped because adapter stays null.
        if (CollectionUtils.isEmpty(presenter.mediaList)) {
            return
        }
        if (presenter.enableEdit) {
            container?.topPadding = topOffset
        } else {
            container?.topPadding = 0
        }
        setupRecyclerView()
        adapter?.selectMode = presenter.enableEdit
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        // Lets rows scroll into the top padding instead of being cut off at it.
        recyclerView?.clipToPadding = false

        recyclerView?.apply {
            val adapter = SortLongPicAdapter(activity as Context, presenter.mediaList, presenter.adapterWidth)
            this@SortLongPicFragment.adapter = adapter

            adapter.callBack = object : SortLongPicAdapterCallBack {

                override fun onTap(viewHolder: View, dy: Float, dx: Float) {
                    (activity as SortPicActivity).onViewTap(viewHolder, dy, dx)
                }

                override fun onUp(position: Int) {
                    val fromPosition = adapter.resolvePosition(position)
                    val upPosition = adapter.resolvePosition(position - 1)
                    // Position 5 with 3 children in the group above gives before = 2, the row
                    // shown after the swap.
                    val before = position - adapter.getChildItemCount(upPosition.groupPosition)

                    moveItemAndScroll(fromPosition.groupPosition, upPosition.groupPosition, before)
                }

                override fun onDown(position: Int) {
                    val fromPosition = adapter.resolvePosition(position)
                    // the next group starts after all children of the current one
                    val nextPosition = adapter.resolvePosition(adapter.getChildItemCount(fromPosition.groupPosition) + position + 1)

                    // Same order as moveItemAndScroll: adapter, then presenter list, then activity
                    // sync, then scroll.
                    this@SortLongPicFragment.adapter?.moveItem(fromPosition.groupPosition, nextPosition.groupPosition)
                    swapItems(presenter.mediaList, fromPosition.groupPosition, nextPosition.groupPosition)

                    // For position 2 in a group with 3 children, before = 6, the same row resolved
                    // above as the next group.
                    val before = position + 1 + adapter.getChildItemCount(fromPosition.groupPosition)
                    syncMediaList()
                    this@SortLongPicFragment.scrollToPosition(before)
                }

                override fun onDelete(position: Int) {
                    removeItem(position)
                }
            }
            this.adapter = adapter
        }

        // Posted so the scroll to the top runs on a later main-thread message, after this setup
        // has finished.
        recyclerView?.post {
            (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }

        adapter?.selectMode = presenter.enableEdit
    }

    private fun moveItemAndScroll(fromPosition: Int, toPosition: Int, beforeCnt: Int) {
        adapter?.moveItem(fromPosition, toPosition)
        swapItems(presenter.mediaList, fromPosition, toPosition)
        syncMediaList()

        scrollToPosition(beforeCnt)
    }

    private fun scrollToPosition(before: Int) {
        // -1 means no target and skips scrolling; scrollToPositionWithOffset(before, 0) then
        // places that row at the top edge.
        if (before != -1) {
            recyclerView?.scrollToPosition(before)
            (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(before, 0)
        }
    }

    /**
     * A null list empties the adapter; the presenter's mediaList is not touched here.
     */
    override fun notifyFragmentDataChanged(localMedias: ArrayList<MediaResultBean>?) {
        adapter?.run {
            replaceMedias(localMedias ?: ArrayList())
            notifyDataSetChanged()
        }
    }

    /**
     * With edit on, isShowing animates the padding from topOffset down to 0 over duration and sets
     * selectMode false on every frame; otherwise the padding drops to 0 at once. With edit off,
     * nothing changes.
     */
    override fun onScreenAnimated(isShowing: Boolean, duration: Long) {
        if (!viewAlive) {
            return
        }

        if (presenter.enableEdit) {
            if (isShowing) {
                val animator = ValueAnimator.ofInt(topOffset, 0)
                animator.addUpdateListener { animation ->
                    if (!viewAlive) {
                        return@addUpdateListener
                    }

                    val view = container
                    view?.topPadding = animation.animatedValue as Int
                    adapter?.selectMode = false
                }
                animator.duration = duration
                animator.start()
            } else {
                container?.topPadding = 0
            }
        }
    }

    /**
     * The reverse of onScreenAnimated: isImmersive animates the padding from 0 up to topOffset and
     * sets selectMode back to enableEdit; otherwise the padding jumps to topOffset.
     */
    override fun onScreenChanged(isImmersive: Boolean, duration: Long) {
        if (!viewAlive) {
            return
        }

        if (presenter.enableEdit) {
            if (isImmersive) {
                val animator = ValueAnimator.ofInt(0, topOffset)
                animator.addUpdateListener { animation ->
                    if (!viewAlive) {
                        return@addUpdateListener
                    }

                    val view = container
                    view?.topPadding = animation.animatedValue as Int
                    adapter?.selectMode = presenter.enableEdit
                }
                animator.duration = duration
                animator.start()
            } else {
                container?.topPadding = topOffset
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.releaseDecoders()
    }

    /**
     * Removes the entry at the group index of position from the presenter list, lets the adapter
     * drop the resolved entry, syncs the activity and redraws everything; with no adapter, nothing
     * happens.
     */
    private fun removeItem(position: Int) {
        val pt = adapter?.resolvePosition(position)
        if (pt != null) {
            presenter.mediaList.removeAt(pt.groupPosition)
            adapter?.removeItem(pt)

            syncMediaList()
            adapter?.notifyDataSetChanged()
        }
    }

    private fun <T> swapItems(list: MutableList<T>, a: Int, b: Int) {
        // If either index is out of range, or an element is null, the swap returns without
        // changing the list.
        val ta = list.getOrNull(a) ?: return
        val tb = list.getOrNull(b) ?: return
        list[b] = ta
        list[a] = tb
    }

    /**
     * Skipped when the host is any activity other than SortPicActivity.
     */
    private fun syncMediaList() {
        (activity as? SortPicActivity)?.updateMedias(presenter.mediaList)
    }

}
