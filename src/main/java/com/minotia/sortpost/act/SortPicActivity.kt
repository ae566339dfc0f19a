/*
 * Shows a full-screen preview of picked media for a post, where the user pages or scrolls through
 * the items and then confirms or leaves. start packs the list, index, post type and flags into an
 * Intent and picks the activity class to launch. onCreate hands those extras to SortPicPresent,
 * whose type and selection answers then choose one of three fragments and the toolbar styling.
 * onViewTap runs one of two AnimatorSets that slide, fade or recolor the toolbar, index text and
 * container, and each set cancels the one running before it. Back, next and updateMedias all end
 * in finishWithResult, which may stop on a length check and otherwise may send the list and chosen
 * cover back to the caller.
 */
package com.minotia.sortpost.act

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.cyvetec.github.chrisbanes.photoview.OnViewTapListener
import com.cyvetec.lib.gallery.mvvm.MVVMActivity
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.library.ui.util.ArgbEvaluator
import com.cyvetec.track.horadric.aop.TrackAspect
import com.luck.picture.lib.R
import com.luck.picture.lib.tools.DoubleUtils
import com.minotia.resultbean.MediaResultBean
import com.minotia.sortpost.grouppic.SortGroupPicFragment
import com.minotia.sortpost.grouppic.SortGroupPicWithCoverFragment
import com.minotia.sortpost.helper.IFullScreen
import com.minotia.sortpost.longpic.SortLongPicFragment
import com.cyvetec.track.entity.AddPostIsPathClickModel

import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.dip

open class SortPicActivity : MVVMActivity(), OnViewTapListener, IFullScreen {

    /**
     * Holds the post type, media list, multi-select flag and selected index that every branch
     * below asks about. It must be filled by readIntent before any of those questions are asked.
     */
    val presenter = SortPicPresent()

    companion object {
        // This flag lives in the companion, so it is shared by all instances and the latest start
        // call decides it. setResultAndFinish reads it to choose between a plain finish and
        // finishAfterTransition.
        private var translucent: Boolean = false

        fun setTranslucent(translucent: Boolean) {
            this.translucent = translucent
        }

        // Transition options decide the route. With optionsCompat, translucent is set to true and
        // TranslucentSortPicActivity is launched on Lollipop and later, or NormalSortPicActivity
        // on older versions. Without options, translucent is set to false and this class itself is
        // launched. A requestCode of 0 or less starts the activity without asking for a result.
        fun start(context: Activity, localMedias: ArrayList<MediaResultBean>, postType: Int, isReedit: Boolean, currentPosition: Int, mediaResultBean: MediaResultBean?, optionsCompat: Bundle?, requestCode: Int) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("localmedialists", localMedias)
            intent.putExtra("intent_index", currentPosition)
            intent.putExtra("postType", postType)
            intent.putExtra("intent_is_reedit", isReedit)
            if (mediaResultBean != null) {
                intent.putExtra("intent_with_cover", mediaResultBean as Parcelable)
            }
            if (optionsCompat != null) {
                setTranslucent(true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setClass(context, TranslucentSortPicActivity::class.java)
                } else {
                    intent.setClass(context, NormalSortPicActivity::class.java)
                }
                if (requestCode > 0) {
                    context.startActivityForResult(intent, requestCode, optionsCompat)
                } else {
                    context.startActivity(intent, optionsCompat)
                }
            } else {
                this@Companion.setTranslucent(false)
                intent.setClass(context, SortPicActivity::class.java)
                if (requestCode > 0) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
            }
        }

        // Each of these six helpers copies the current ARGB value of a color animator onto one
        // view. When the view has not been found, the frame is skipped because of the null-safe
        // call.
        private fun showToolbarColor(`this`: SortPicActivity, animation: ValueAnimator) {
            val toolbarView = `this`.toolbarView
            toolbarView?.backgroundColor = animation.animatedValue as Int
        }

        private fun showIndexColor(`this`: SortPicActivity, animation: ValueAnimator) {
            val indexText = `this`.indexText
            indexText?.textColor = animation.animatedValue as Int
        }

        private fun showContainerColor(`this`: SortPicActivity, animation: ValueAnimator) {
            val layout = `this`.containerLayout
            layout?.backgroundColor = animation.animatedValue as Int
        }

        private fun hideToolbarColor(`this`: SortPicActivity, animation: ValueAnimator) {
            val toolbarView = `this`.toolbarView
            toolbarView?.backgroundColor = animation.animatedValue as Int
        }

        private fun hideIndexColor(`this`: SortPicActivity, animation: ValueAnimator) {
            val indexText = `this`.indexText
            indexText?.textColor = animation.animatedValue as Int
        }

        private fun hideContainerColor(`this`: SortPicActivity, animation: ValueAnimator) {
            val layout = `this`.containerLayout
            layout?.backgroundColor = animation.animatedValue as Int
        }

        // Quick repeat taps are dropped by the DoubleUtils check. Otherwise the tap logs a
        // path-click event for the gallery type or the long-image type and asks to finish with -1,
        // which equals Activity.RESULT_OK. That request can still be refused by checkMinCount.
        private fun onNextClick(`this`: SortPicActivity, v: View?) {
            if (DoubleUtils.isFastDoubleClick()) {
                return
            }
            if (`this`.presenter.isVideoType()) {
                AddPostIsPathClickModel.trackAddPostPathClick("预览页图集下一步")
            }
            if (`this`.presenter.isImageType()) {
                AddPostIsPathClickModel.trackAddPostPathClick("预览页长图下一步")
            }
            `this`.finishWithResult(-1)
        }

        // The Back button does the same as the system back key, apart from the TrackAspect check.
        // The result is -1 when the presenter has a selection and -3 when it has none.
        private fun onBackClick(`this`: SortPicActivity, v: View?) {
            `this`.trackPreviewExit()
            if (`this`.presenter.hasSelection()) {
                `this`.finishWithResult(-1)
            } else {
                `this`.finishWithResult(-3)
            }
        }
    }

    /**
     * This is set to 44dp in onCreate. It is the distance the toolbar slides up when it hides and
     * down when it shows.
     */
    private var toolbarHeight = 0
    private var containerLayout: RelativeLayout? = null
    private var indexText: TextView? = null
    private var nextView: View? = null
    private var backView: ImageView? = null
    private var toolbarView: View? = null

    /**
     * This holds the one fragment added in initView. The IFullScreen forwarding and
     * finishAfterTransition test its type to decide what to do.
     */
    private var currentFragment: Fragment? = null
    /**
     * Each tap in onViewTap flips this flag, and the new value picks which animation method runs.
     */
    private var barsVisible = true
    private var pendingAnimator: AnimatorSet? = null

    /**
     * This holds the last AnimatorSet that was started, so the next show or hide can cancel it
     * first. Without that, two sets would animate the same views against each other.
     */
    private var animatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // readIntent has to run first, because isImageType depends on the data it loads. The
        // window feature request has to come before setContentView, or Android throws.
        readIntent()
        if (presenter.isImageType()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        setContentView(R.layout.sort_pic_activity)
        // This delays the shared-element enter transition, so it does not play before the fragment
        // content is ready.
        supportPostponeEnterTransition()
        toolbarHeight = dip(44)
        initView()

    }

    /**
     * The default values apply when an extra is missing: post type 0, index 0 and cover -1.
     */
    private fun readIntent() {
        presenter.setData(
                intent.getIntExtra("postType", 0),
                intent.getParcelableArrayListExtra("localmedialists"),
                intent.getBooleanExtra("intent_is_reedit", false),
                intent.getIntExtra("intent_index", 0),
                intent.getIntExtra("intent_with_cover", -1)
        )
    }

    fun initView() {

        indexText = findViewById(R.id.tvImageIndex)
        backView = findViewById(R.id.backView)
        nextView = findViewById(R.id.nextView)
        toolbarView = findViewById(R.id.toolbarView)
        containerLayout = findViewById(R.id.rLayoutContainer)

        // The video-type branch is split by whether the presenter already has a selection. With a
        // selection, a cover fragment is used and the Next button is hidden. Without one, the
        // group fragment is shown on black, and the back arrow is shown only in multi-select mode.
        if (presenter.isVideoType()) {
            indexText?.textSize = 14.0f
            // The starting label is mediaType plus one over the list size. For example, a
            // mediaType of 0 with 5 items shows "1/5". The page callbacks replace it later.
            indexText?.text = (presenter.mediaType + 1).toString() + "/" + presenter.localMedias.size
            if (presenter.hasSelection()) {
                //有封面
                toolbarView?.backgroundColor = ContextCompat.getColor(this, R.color.transparent)
                indexText?.textColor = ContextCompat.getColor(this, R.color.white)
                nextView?.visibility = View.GONE
                backView?.setImageResource(R.drawable.ic_arrow_back_white)
                val coverFragment = createCoverFragment()
                coverFragment.setPageCallback({ index, pageCount ->
                    indexText?.text = if (pageCount <= 0) "图集" else "$index/$pageCount"

                })
                currentFragment = coverFragment
            } else {
                //无封面
                indexText?.textColor = ContextCompat.getColor(this, R.color.white)
                toolbarView?.backgroundColor = ContextCompat.getColor(this, R.color.transparent)
                nextView?.visibility = View.VISIBLE
                containerLayout?.backgroundColor = ContextCompat.getColor(applicationContext, R.color.black)
                if (presenter.multiSelect) {
                    backView?.visibility = View.VISIBLE
                } else {
                    backView?.visibility = View.INVISIBLE
                }

                backView?.imageResource = R.drawable.icon_back_white
                val groupPicFragment = createGroupPicFragment()
                currentFragment = groupPicFragment
                groupPicFragment.selectCallback = { index, pageCount ->
                    indexText?.text = if (pageCount <= 0) "图集" else "$index/$pageCount"
                }
            }


        } else {
            val longPicFragment = createLongPicFragment()
            currentFragment = longPicFragment
            // For the long-image type, single-select gets a dark translucent toolbar, a hint and
            // no Next button. Multi-select keeps Next and shows a larger black title.
            if (!presenter.multiSelect) {
                toolbarView?.background = ContextCompat.getDrawable(this, R.color.color_000000_70)
                indexText?.text = "上下滑动预览图片"
                indexText?.textSize = 14.0f
                indexText?.textColor = -1
                nextView?.visibility = View.GONE
                backView?.setImageResource(R.drawable.ic_arrow_back_white)
            } else {
                indexText?.textSize = 18.0f
                indexText?.textColor = Color.BLACK
                indexText?.text = "长图"
            }
        }


        // Each of the three branches above assigns currentFragment, so the non-null assertion
        // always holds when the fragment is added to R.id.container.
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.container, currentFragment!!)
        beginTransaction.commit()

        nextView?.setOnClickListener { v -> onNextClick(this@SortPicActivity, v) }

        backView?.setOnClickListener { v -> onBackClick(this@SortPicActivity, v) }
    }

    /**
     * This logs the exit path for the gallery type or the long-image type. It is shared by the
     * Back button, the system back key and updateMedias.
     */
    private fun trackPreviewExit() {
        if (this.presenter.isVideoType()) {
            AddPostIsPathClickModel.trackAddPostPathClick("预览页图集返回")
        }
        if (this.presenter.isImageType()) {
            AddPostIsPathClickModel.trackAddPostPathClick("预览页长图返回")
        }
    }

    private fun createLongPicFragment(): SortLongPicFragment {
        // The fragment gets the screen width, so it can size the images to fill the width.
        return SortLongPicFragment.newInstance(presenter.localMedias, presenter.multiSelect, ScreenUtils.getScreenWidth(this))
    }


    private fun createGroupPicFragment(): SortGroupPicFragment {
        return SortGroupPicFragment.newInstance(presenter.localMedias, presenter.mediaType)
    }

    private fun createCoverFragment(): SortGroupPicWithCoverFragment {
        return SortGroupPicWithCoverFragment.newInstance(presenter.localMedias, presenter.getSelectedMedia(), presenter.mediaType)
    }


    override fun onBackPressed() {
        // When TrackAspect reports that it consumed the back press, nothing else happens, so no
        // tracking is logged and no result is set.
        if (TrackAspect.onBackPressedBefore()) {
            return
        }
        trackPreviewExit()
        if (presenter.hasSelection()) {
            finishWithResult(-1)
        } else {
            finishWithResult(-3)
        }
    }

    /**
     * Despite the name, this returns the sum of height divided by width over all items that have
     * image info, not an average. For example, 1080×1920 gives about 1.78 and 1080×2160 gives 2.0,
     * for a sum of about 3.78. Items with a null image are skipped. A zero width anywhere returns
     * 0 at once, and an empty list also gives 0.
     */
    private fun computeAverageRatio(): Float {
        var average = 0.0f
        for (bean in presenter.localMedias) {
            val imageInfo = bean.image ?: continue
            if (imageInfo.width == 0) {
                return 0.0f
            }
            average += imageInfo.height * 1.0f / imageInfo.width
        }
        return average
    }


    override fun onViewTap(view: View?, x: Float, y: Float) {
        // Both calls below pass true, so the animated branch runs every time. When the flag turns
        // true, onScreenAnimated plays the hiding set. When it turns false, onScreenChanged plays
        // the showing set. Each lasts 300 ms.
        barsVisible = !barsVisible
        val isGroup = currentFragment is SortGroupPicFragment
        if (barsVisible) {
            onScreenAnimated(true, 300)
        } else {
            onScreenChanged(true, 300)
        }
    }

    override fun onScreenChanged(barsVisibled: Boolean, duration: Long) {
        // Both fields are cancelled first, so a tap in the middle of an animation stops the old
        // set and starts from the current state. The cancel listeners still set the final icon and
        // visibility.
        pendingAnimator?.cancel()
        animatorSet?.cancel()
        if (barsVisibled) {
            // When the fragment implements IFullScreen, it gets the same call, so it can adjust
            // its own chrome in step with the toolbar.
            if (currentFragment is IFullScreen) {
                (currentFragment as IFullScreen).onScreenChanged(barsVisibled, duration)
            }
            toolbarView?.visibility = View.VISIBLE
            // This case gets alpha 1 up front, and the fade below then animates alpha again from
            // 0.
            if (!presenter.multiSelect && presenter.isImageType()) {
                toolbarView?.alpha = 1f
            }
            val toolbarSlide = ObjectAnimator.ofFloat(toolbarView, "translationY", -toolbarHeight.toFloat(), 0f)
            val toolbarFade = ObjectAnimator.ofFloat(toolbarView, "alpha", 0f, 1f)
            val toolbarColor = createColorAnimator(ContextCompat.getColor(getApplicationContext(), R.color.transparent), ContextCompat.getColor(getApplicationContext(), R.color.white))
            toolbarColor.addUpdateListener { showToolbarColor(this@SortPicActivity, it) }
            val indexColor = createColorAnimator(ContextCompat.getColor(getApplicationContext(), R.color.white), ContextCompat.getColor(getApplicationContext(), R.color.black))
            indexColor.addUpdateListener { showIndexColor(this@SortPicActivity, it) }
            // The back icon changes to black only at the end or on cancel, so it matches the white
            // toolbar and black index text the color animators arrive at.
            indexColor.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    backView?.imageResource = R.drawable.icon_back_black
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    backView?.imageResource = R.drawable.icon_back_black
                }
            })
            toolbarFade.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    toolbarView?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    toolbarView?.visibility = View.VISIBLE

                }
            })
            val containerColor: ValueAnimator
            // The container color depends on the mode. It animates from black to 70% black for the
            // single-select long image, and from black to light grey in every other case.
            if (!presenter.multiSelect && presenter.isImageType()) {
                containerColor = createColorAnimator(ContextCompat.getColor(applicationContext, R.color.black), ContextCompat.getColor(applicationContext, R.color.color_000000_70))
            } else {
                containerColor = createColorAnimator(ContextCompat.getColor(applicationContext, R.color.black), ContextCompat.getColor(applicationContext, R.color.color_e6e6e6))
            }
            containerColor.addUpdateListener { showContainerColor(this@SortPicActivity, it) }
            val set = AnimatorSet()
            // The video type without a selection recolors the toolbar, index and container in
            // place. Every other case fades the toolbar in, slides it down and recolors the
            // container.
            if (presenter.isVideoType() && !presenter.hasSelection()) {
                set.playTogether(toolbarColor, indexColor, containerColor)
            } else {
                set.playTogether(toolbarFade, containerColor, toolbarSlide)
            }
            // The duration set on the AnimatorSet applies to every child animator, so the
            // animators built by createColorAnimator need no duration of their own.
            set.duration = duration
            set.start()
            animatorSet = set
        } else {
            toolbarView?.alpha = 1f
        }

    }

    /**
     * The presenter list is replaced first. When the new list is empty, the screen logs an exit
     * and finishes with -3, because nothing is left to preview.
     */
    fun updateMedias(resultList: List<MediaResultBean>) {
        presenter.setLocalMedias(resultList)
        if (CollectionUtils.isEmpty(resultList)) {
            trackPreviewExit()
            finishWithResult(-3)

        }
    }

    override fun onScreenAnimated(barsVisibled: Boolean, duration: Long) {
        pendingAnimator?.cancel()
        animatorSet?.cancel()
        if (barsVisibled) {
            if (currentFragment is IFullScreen) {
                (currentFragment as IFullScreen).onScreenAnimated(barsVisibled, duration)
            }
            toolbarView?.visibility = View.VISIBLE
            toolbarView?.alpha = 1f
            // This mirrors onScreenChanged. The toolbar color goes from white to transparent, the
            // index text from black to white, and the back icon becomes white at the end.
            val toolbarColor = createColorAnimator(ContextCompat.getColor(applicationContext, R.color.white), ContextCompat.getColor(applicationContext, R.color.transparent))
            toolbarColor.addUpdateListener { hideToolbarColor(this@SortPicActivity, it) }
            val indexColor = createColorAnimator(ContextCompat.getColor(applicationContext, R.color.black), ContextCompat.getColor(applicationContext, R.color.white))
            indexColor.addUpdateListener { hideIndexColor(this@SortPicActivity, it) }
            indexColor.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    backView?.imageResource = R.drawable.icon_back_white
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    backView?.imageResource = R.drawable.icon_back_white

                }
            })
            val toolbarFade = ObjectAnimator.ofFloat(toolbarView, "alpha", 1f, 0f)
            val toolbarSlide = ObjectAnimator.ofFloat(toolbarView, "translationY", 0f, -toolbarHeight.toFloat())
            // At the end or on cancel, the toolbar is set to GONE with alpha 0, so a cancelled
            // hide does not leave a half-visible toolbar that can take touches.
            toolbarFade.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    toolbarView?.alpha = 0f
                    toolbarView?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    toolbarView?.alpha = 0f
                    toolbarView?.visibility = View.GONE
                }
            })
            val containerColor: ValueAnimator
            // For the video type without a selection, the container goes from light grey back to
            // black. In every other case it animates from black to light grey.
            if (presenter.isVideoType() && !presenter.hasSelection()) {
                containerColor = createColorAnimator(ContextCompat.getColor(applicationContext, R.color.color_e6e6e6), ContextCompat.getColor(applicationContext, R.color.black))
            } else {
                containerColor = createColorAnimator(ContextCompat.getColor(applicationContext, R.color.black), ContextCompat.getColor(applicationContext, R.color.color_e6e6e6))
            }

            containerColor.addUpdateListener { hideContainerColor(this@SortPicActivity, it) }
            val set = AnimatorSet()
            if (presenter.isVideoType() && !presenter.hasSelection()) {
                set.playTogether(toolbarColor, containerColor, indexColor)
            } else {
                set.playTogether(toolbarFade, containerColor, toolbarSlide)
            }
            set.duration = duration
            set.start()
            animatorSet = set
        } else {
            toolbarView?.alpha = 0f
        }
    }

    /**
     * Each value is an ARGB int, and the evaluator blends between them as colors. The caller adds
     * the update listeners and the AnimatorSet supplies the duration.
     */
    private fun createColorAnimator(vararg values: Int): ValueAnimator {
        val animator = ValueAnimator()
        animator.setIntValues(*values)
        animator.setEvaluator(ArgbEvaluator.getInstance())
        return animator
    }

    /**
     * Only a -1 result is checked against the minimum, and a failed check leaves the activity
     * open. Any other code, such as -3, finishes at once.
     */
    fun finishWithResult(result: Int) {
        if (result == -1) {
            if (!checkMinCount()) {
                return
            }
        }

        setResultAndFinish(result)
    }

    /**
     * Video types always pass. Any other type passes only if isImageType is true and the ratio sum
     * is at least 3. Otherwise a "not long enough" toast is shown and the finish is blocked.
     */
    private fun checkMinCount(): Boolean {
        var isEnough = true
        if (presenter.isVideoType()) {
            return true
        }
        if (!isRatioEnough() || !presenter.isImageType()) {
            KKToast.makeTextWithRes(R.string.mediapicker_length_is_not_enough).show()
            isEnough = false
        }
        return isEnough
    }

    /**
     * Only the index is stored in the presenter. setResultAndFinish later reads it through
     * getSelectedIndex and getSelectedMedia.
     */
    fun setCurrentIndex(localMedia: MediaResultBean?, index: Int) {
        presenter.setSelectedMediaIndex(index)

    }

    /**
     * For example, a single 1080×2700 image gives 2.5, which fails. Adding a 1080×1080 image
     * raises the sum to 3.5, which passes.
     */
    private fun isRatioEnough() = computeAverageRatio() >= 3


    private fun setResultAndFinish(result: Int) {
        // A result Intent is set only in multi-select mode or when there is a selection. In the
        // other cases setResult is not called here, so the caller gets the activity's default
        // result. The cover extras are added only when the presenter reports a selected index.
        if (presenter.multiSelect || presenter.hasSelection()) {
            val intent = Intent()
            presenter.getSelectedIndex()?.let { selectedIndex ->
                intent.putExtra("result_cover_data", presenter.getSelectedMedia() as Parcelable?)
                intent.putExtra("result_cover_data_pos", selectedIndex)
            }
            intent.putParcelableArrayListExtra("result_data", presenter.localMedias)
            setResult(result, intent)
            // A launch with transition options ends through finishAfterTransition on Lollipop and
            // later, so the shared-element return can play. Every other launch ends with a plain
            // finish.
            if (translucent) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        } else {
            if (translucent) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }

    }

    /**
     * The cover fragment prepares its shared return transition before super starts the exit. Other
     * fragments use the default return transition.
     */
    override fun finishAfterTransition() {
        if (currentFragment is SortGroupPicWithCoverFragment) {
            val coverFragment = currentFragment as SortGroupPicWithCoverFragment
            coverFragment.setupSharedReturnTransition()
        }

        super.finishAfterTransition()
    }


}
