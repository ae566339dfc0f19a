/*
 * Shows a group of pictures as a swipeable pager, with a horizontal thumbnail strip below it that
 * can reorder and remove them. onCreate reads the arguments into the presenter, and onCreateView
 * then builds the views and loads the presenter's list into the adapters. Changing the page moves
 * the strip's selection. Strip edits rebuild the pager and report the new count and list outward.
 * The strip starts hidden and fades and slides in or out through the IFullScreen callbacks.
 */
package com.minotia.sortpost.grouppic

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvetec.community.ugc.longpicpost.sortpost.BaseSortPostPicFragment
import com.cyvetec.library.base.view.SafeViewPager
import com.luck.picture.lib.R
import com.minotia.resultbean.MediaResultBean
import com.minotia.sortpost.act.SortPicActivity
import com.minotia.sortpost.helper.AbsItemTouchHelperCallback
import com.minotia.sortpost.helper.IFullScreen
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.dip

/**
 *
 * 组图排序 pager
 */
class SortGroupPicFragment : BaseSortPostPicFragment(), IFullScreen {

    companion object {

        /**
         * Puts the list and the starting index in the arguments so readArguments can restore them
         * into the presenter when the fragment is created.
         */
        fun newInstance(
            localMedias: ArrayList<MediaResultBean>,
            index: Int
        ): SortGroupPicFragment {
            val fragment = SortGroupPicFragment()
            val bundle = Bundle()
            bundle.putInt("intent_index", index)
            bundle.putParcelableArrayList("intent_data", localMedias)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var viewPager: SafeViewPager? = null
    private var recyclerView: RecyclerView? = null
    val present = SortGroupPicPresent()
    private var bottomAdapter: SortGroupPicBottomAdapter? = null
    private var pagerAdapter: SortGroupViewPagerAdapter? = null
    private var coverPagerAdapter: SortGroupViewPagerWithCoverAdapter?=null
    /**
     * Distance in pixels the strip slides down when hidden, set from 121dp in onCreateView, or 0
     * if there is no activity.
     */
    private var translationDistance = 0
    /**
     * Receives a one-based page number and the total count, e.g. (1, 5) for the first of five
     * pictures.
     */
    var selectCallback: ((Int, Int) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val mView = inflater.inflate(R.layout.sort_activity_image_drag, container, false)
        recyclerView = mView.findViewById(R.id.dragRecycleView)
        viewPager = mView.findViewById(R.id.viewPager)
        // Must be set before initView or any animation, because the animations read it.
        translationDistance = activity?.dip(121) ?: 0
        initView()
        // The presenter was filled by readArguments in onCreate, so the first list is shown as
        // soon as the adapters exist.
        updateItems(present.getItems())
        return mView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    private fun initView() {
        val activity = this.activity ?: return
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        val adapter = SortGroupPicBottomAdapter()
        adapter.setDataChangeListener(object: SortGroupPicBottomAdapter.DataChangeListener{
            override fun onDataChanged() {
                // Sets a fresh adapter instead of updating the old one, so the pager builds every
                // page again from the presenter's changed list.
                pagerAdapter = SortGroupViewPagerAdapter(this@SortGroupPicFragment.activity!!)
                viewPager?.adapter = pagerAdapter
                pagerAdapter?.setItems(present.getItems())
                dispatchSelection()
            }

            override fun onItemRemoved(position: Int) {
                pagerAdapter = SortGroupViewPagerAdapter(this@SortGroupPicFragment.activity!!)
                viewPager?.adapter = pagerAdapter
                pagerAdapter?.setItems(present.getItems())
                dispatchSelection()
            }

            override fun onItemSelected(index: Int) {
                viewPager?.setCurrentItem(index, true)
            }
        })
        bottomAdapter = adapter
        recyclerView?.adapter = adapter
        recyclerView?.setHasFixedSize(true)
        val callback = object : AbsItemTouchHelperCallback(adapter) {
            // Items are dragged left or right and swiped toward the start edge.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    ItemTouchHelper.START
                )
            }

            // A long press never starts a drag here.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        }

        val ithCallBack = ItemTouchHelper(callback)
        ithCallBack.attachToRecyclerView(recyclerView)
        pagerAdapter = SortGroupViewPagerAdapter(activity)
        viewPager?.adapter = pagerAdapter
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The false flag is passed so the strip does not call back into onItemSelected and
                // move the pager again.
                bottomAdapter?.setSelectedPosition(position, false)
                recyclerView?.smoothScrollToPosition(position)
                selectCallback?.invoke(position + 1, present.getItems().size)
            }
        })
        // Keeps two pages on each side of the current one in memory while swiping.
        viewPager?.offscreenPageLimit = 2
        // Hidden until onScreenChanged or onScreenAnimated makes it visible.
        recyclerView?.visibility = View.GONE
    }

    override fun  notifyFragmentDataChanged(select: ArrayList<MediaResultBean>?) {
        // Keeps the old position within the new list, e.g. position 5 with three items becomes 2,
        // and a negative position becomes 0. An empty or null list gives -1.
        present.setItems(select,Math.min(Math.max(present.getPosition(),0),(select?.size ?: 0)-1))
    }

    private fun readArguments() {
        arguments?.let {
            present.setItems(
                it.getParcelableArrayList("intent_data"),
                it.getInt("intent_index", 0)
            )
        }
    }

    fun updateItems(items: ArrayList<MediaResultBean>?) {
        // A null list is replaced with an empty one, so each adapter is cleared.
        bottomAdapter?.setMedias(items ?: ArrayList())
        pagerAdapter?.setItems(items ?: ArrayList())
        coverPagerAdapter?.setData(items ?: ArrayList())
        // The pager already starts on page 0, so it only needs moving for a later position.
        if (present.getPosition() > 0) {
            viewPager?.currentItem = present.getPosition()
        }
    }

    private var hideAnimatorSet: AnimatorSet? = null
    private var showAnimatorSet: AnimatorSet? = null
    override fun onScreenChanged(show: Boolean, duration: Long) {
        // Cancels any animation still running, so two animations never change alpha and
        // translation at the same time.
        hideAnimatorSet?.cancel()
        showAnimatorSet?.cancel()
        recyclerView?.visibility = View.VISIBLE
        if (show) {
            // With show true, the strip fades from 0 to 1 and rises from translationDistance to
            // its resting place over the given duration. With show false, it only sets alpha to 1,
            // without animating.
            val anim1 = ObjectAnimator.ofFloat(recyclerView, "alpha", 0f, 1f)
            val anim2 = ObjectAnimator.ofFloat(
                recyclerView,
                "translationY",
                translationDistance.toFloat(),
                0f
            )
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(anim1, anim2)
            animatorSet.duration = duration
            animatorSet.start()
            showAnimatorSet = animatorSet
        } else {
            recyclerView?.alpha = 1f
        }
    }

    override fun onScreenAnimated(show: Boolean, duration: Long) {
        hideAnimatorSet?.cancel()
        showAnimatorSet?.cancel()
        recyclerView?.visibility = View.VISIBLE
        if (show) {
            // With show true, the strip fades out and slides down by translationDistance. With
            // show false, it only sets alpha to 0.
            val anim1 = ObjectAnimator.ofFloat(recyclerView, "alpha", 1f, 0f)
            val anim2 = ObjectAnimator.ofFloat(
                recyclerView,
                "translationY",
                0f,
                translationDistance.toFloat()
            )
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(anim1, anim2)
            animatorSet.duration = duration
            animatorSet.start()
            hideAnimatorSet = animatorSet
        } else {
            recyclerView?.alpha = 0f
        }
    }

    /**
     * The page number is the current pager item plus one, or 1 with no pager. The changed list is
     * passed to the host only if it is a SortPicActivity.
     */
    private fun dispatchSelection(){
        selectCallback?.invoke((viewPager?.currentItem ?: 0) + 1, present.getItems().size)
        (activity as? SortPicActivity)?.updateMedias(present.getItems())
    }
}
