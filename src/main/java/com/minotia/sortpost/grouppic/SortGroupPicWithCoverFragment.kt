/*
 * Shows a pager of group pictures in which the user picks one as the cover, with a bottom bar that
 * slides in and out as full-screen mode toggles. Arguments built by newInstance are read in
 * onCreate into the SortGroupPicPresent, which holds the item list and current cover, and
 * onCreateView then hands that list to the adapter. The cover buttons follow whether the shown
 * page is the present's current item, and picking a cover reports the bean and position to the
 * hosting SortPicActivity. The first image the adapter reports starts the postponed shared-element
 * enter transition once, and page changes move the transition name to the visible image.
 */
package com.minotia.sortpost.grouppic

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.library.base.view.SafeViewPager
import com.cyvetec.library.image.request.param.KKScaleType
import com.luck.picture.lib.R
import com.minotia.resultbean.MediaResultBean
import com.minotia.sortpost.act.SortPicActivity
import com.minotia.sortpost.helper.IFullScreen
import java.util.ArrayList
import java.util.ConcurrentModificationException
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.dip

class SortGroupPicWithCoverFragment : Fragment(), IFullScreen {
    companion object {
        /**
         * The cover bean is optional: when it is null its key is left out, so loadArguments reads
         * null for it.
         */
        fun newInstance(
            localMedias: ArrayList<MediaResultBean>,
            bean: MediaResultBean?,
            index: Int
        ): SortGroupPicWithCoverFragment {
            val fragment = SortGroupPicWithCoverFragment()
            val args = Bundle()
            args.putInt("intent_index", index)
            if (bean != null)
                args.putParcelable("intent_data_for_cover", bean)
            args.putParcelableArrayList("intent_data", localMedias)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Pixel heights derived from 44 and 110 dip in onCreateView; bottomBarHeight is how far the
     * bottom bar slides when shown or hidden.
     */
    private var topBarHeight = 0
    private var bottomBarHeight = 0
    private var adapter: SortGroupViewPagerWithCoverAdapter? = null
    private var viewPager: SafeViewPager? = null
    private var coveredButton: TextView? = null
    private var toCoverButton: TextView? = null
    private var bottomContainer: RelativeLayout? = null
    private var hideAnimatorSet: AnimatorSet? = null
    private var showAnimatorSet: AnimatorSet? = null
    /**
     * Set on the first prepareSharedImage call whether or not a view was found; from then on
     * setupSharedEnterTransition returns at once.
     */
    private var transitionStarted: Boolean = false
    private var present: SortGroupPicPresent = SortGroupPicPresent()
    fun getPresent() = present

    /**
     * Receives a one-based page number and the item count, so selecting index 2 of five items
     * passes (3, 5).
     */
    private var pageCallback: ((Int, Int) -> Unit)? = null

    fun setPageCallback(callback: ((Int, Int) -> Unit)?) {
        this.pageCallback = callback
    }

    fun getPageCallback() = this.pageCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sort_activity_image_cover, container, false)
        bindViews(view)
        // Must follow bindViews, since setMediaList reaches the adapter and pager only through
        // nullable fields set there.
        setMediaList(present.getItems())
        topBarHeight = activity?.dip(44) ?: 0
        bottomBarHeight = activity?.dip(110) ?: 0
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArguments()
    }

    private fun loadArguments() {
        arguments?.apply {
            // The index defaults to 0 when the argument is missing.
            present.setItemsWithCurrent(
                getParcelableArrayList("intent_data"),
                getParcelable("intent_data_for_cover"),
                getInt("intent_index", 0)
            )
        }
    }

    private fun bindViews(view: View) {
        coveredButton = view.findViewById(R.id.item_btn_covered)
        toCoverButton = view.findViewById(R.id.item_btn_tocover)
        bottomContainer = view.findViewById(R.id.item_bottom_container)
        viewPager = view.findViewById<SafeViewPager>(R.id.viewPager)
        // The adapter calls back with a page position, which drives the one-time shared-element
        // setup.
        adapter = SortGroupViewPagerWithCoverAdapter(activity) {
            prepareSharedImage(it)
        }
        viewPager?.adapter = adapter
        toCoverButton?.setOnClickListener {
            onCoverClick(it)
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                getPageCallback()?.invoke(position + 1, present.getItems().size)
                // The same visibility rule as updateButtons, applied to the newly selected page.
                if (present.isCurrent(present.getItems()[position])) {
                    toCoverButton?.visibility = View.INVISIBLE
                    coveredButton?.visibility = View.VISIBLE
                } else {
                    toCoverButton?.visibility = View.VISIBLE
                    coveredButton?.visibility = View.INVISIBLE
                }
            }
        })
        // Keeps two pages on each side alive, so their adapter holders stay available for
        // transition naming.
        viewPager?.offscreenPageLimit = 2
    }

    private fun prepareSharedImage(position: Int) {
        if (!transitionStarted) {
            val shareView = adapter?.getVisibleImageView(position)
            if (shareView != null) {
                // Uses the same "image<position>" naming as the page listener, so the shared
                // element matches whichever page is shown.
                ViewCompat.setTransitionName(shareView, "image$position")
                val observer = shareView.viewTreeObserver
                observer?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        shareView.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                })
                // Resumes the enter transition the activity postponed; the pre-draw listener above
                // removes itself and lets the frame draw.
                activity?.supportStartPostponedEnterTransition()
            }
            transitionStarted = true
        }
    }


    private fun onCoverClick(view: View) {
        // Marks the shown page as the cover in the present before its currentBean is read below.
        present.selectPosition(viewPager?.currentItem ?: 0)
        (activity as SortPicActivity).apply {
            setCurrentIndex(present.currentBean, viewPager?.currentItem ?: 0)
        }
        toCoverButton?.visibility = View.INVISIBLE
        coveredButton?.visibility = View.VISIBLE
    }

    fun setMediaList(list: ArrayList<MediaResultBean>?) {
        // The start position is given to the adapter before the data, and the pager then jumps to
        // it, falling back to page 0.
        adapter?.autoPlayPosition = present.getPosition()
        adapter?.setData(list ?: arrayListOf())
        viewPager?.currentItem = adapter?.autoPlayPosition ?: 0
        updateButtons()
        setupSharedEnterTransition()
    }

    private fun updateButtons() {
        // Treats a missing pager as page 0 when looking up the shown item.
        if (present.isCurrent(present.getItems()[viewPager?.currentItem ?: 0])) {
            toCoverButton?.visibility = View.INVISIBLE
            coveredButton?.visibility = View.VISIBLE
        } else {
            toCoverButton?.visibility = View.VISIBLE
            coveredButton?.visibility = View.INVISIBLE
        }
    }

    /**
     * Both sets are cancelled first so a running show or hide cannot fight the new one. When
     * visible, the bar fades from 0 to 1 while sliding up from bottomBarHeight to 0; otherwise
     * only its alpha is reset to 1, with no animation.
     */
    override fun onScreenChanged(visible: Boolean, duration: Long) {
        hideAnimatorSet?.cancel()
        showAnimatorSet?.cancel()
        if (visible) {
            val alpha =
                ObjectAnimator.ofFloat(
                    bottomContainer,
                    "alpha",
                    0.0f,
                    1.0f
                )
            val translationY =
                ObjectAnimator.ofFloat(bottomContainer, "translationY", bottomBarHeight.toFloat(), 0f)

            showAnimatorSet = AnimatorSet().apply {
                playTogether(alpha, translationY)
                setDuration(duration)
                start()
            }
        } else {
            bottomContainer?.alpha = 1f
        }
    }

    /**
     * Mirrors onScreenChanged: when visible is true the bar fades to 0 and slides down by
     * bottomBarHeight; otherwise its alpha drops to 0 at once.
     */
    override fun onScreenAnimated(visible: Boolean, duration: Long) {
        hideAnimatorSet?.cancel()
        showAnimatorSet?.cancel()
        if (visible) {
            val alpha =
                ObjectAnimator.ofFloat(
                    bottomContainer,
                    "alpha",
                    1.0f,
                    0.0f
                )
            val translationY =
                ObjectAnimator.ofFloat(bottomContainer, "translationY", 0f, bottomBarHeight.toFloat())

            hideAnimatorSet = AnimatorSet().apply {
                playTogether(alpha, translationY)
                setDuration(duration)
                start()
            }
        } else {
            bottomContainer?.alpha = 0f
        }
    }

    /**
     * Runs only before the first shared image is prepared, while attached to an activity, and only
     * from Lollipop on, where window transitions exist.
     */
    private fun setupSharedEnterTransition() {
        if (transitionStarted) {
            return
        }

        if (activity == null)

            return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    adapter?.holders?.apply {
                        // The size is captured once and checked on each step, so holders added or
                        // removed during the loop raise ConcurrentModificationException instead of
                        // reading a shifted index.
                        val len = this.size()
                        (0 until len).forEach { index ->
                            if (len != this.size()) {
                                // the holders changed while iterating
                                throw ConcurrentModificationException()
                            } else {
                                val key = this.keyAt(index)
                                val value = this.valueAt(index)
                                // Falls back to the dynamic image view when a holder has no static
                                // one.
                                val imageView = value.imageView ?: value.dynamicImageView
                                // Only the holder keyed by the selected position keeps the
                                // "image<position>" name; every other holder's name is cleared, so
                                // at most one view matches the shared element.
                                if (key == position) {
                                    if (imageView != null) {
                                        ViewCompat.setTransitionName(imageView, "image$position")
                                    }
                                } else {
                                    if (imageView != null) {
                                        ViewCompat.setTransitionName(imageView, "")
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

            activity?.window?.run {
                val fade = FrescoImageHelper.createTransitionSet(
                    KKScaleType.CENTER_CROP,
                    KKScaleType.CENTER_CROP
                )
                // A 200 ms transition that crops to center at both ends.
                fade.duration = 200
                sharedElementEnterTransition = fade
            }
        }
    }

    /**
     * Public so callers can install the matching 200 ms return transition before leaving; it does
     * nothing below Lollipop or when detached.
     */
    fun setupSharedReturnTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.run {
                val fade = FrescoImageHelper.createTransitionSet(
                    KKScaleType.CENTER_CROP,
                    KKScaleType.CENTER_CROP
                )
                fade.duration = 200
                sharedElementReturnTransition = fade
            }
        }
    }

}
