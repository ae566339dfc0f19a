/*
 * Holds the data of one feed post card and launches the card's navigation action, with a
 * shared-element scene transition into a picture group page when the post qualifies. bindModel
 * pulls the post, topic, navigation action, action param and feedback bean out of the model, and
 * navigateToPicGroup reads those fields, so binding must come first. For qualifying posts,
 * navigation builds launch params and a transition bundle from the shared-element pairs. It also
 * installs an exit SharedElementCallback on the host activity that hides drawee views during the
 * transition and later restores the views it collected from the container. Media transition info
 * is injected before launching, and an active media transition cancels the launch; otherwise every
 * value is passed as an extra to NavActionHandler.
 */
package com.cyvetec.community.consume.feed.widght.postcard

import android.app.Activity
import android.app.SharedElementCallback
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.cyvetec.comic.business.home.personalize.feedback.data.FeedBackBean
import com.cyvetec.comic.launch.LaunchToPicGroupParams
import com.cyvetec.comment.extractPost
import com.cyvetec.community.bean.local.ComicTopic
import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.consume.feed.model.KUniversalActionParam
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.feed.model.createDefaultPostNacAction
import com.cyvetec.community.feed.widget.postcard.linear.view.PostCardImagesAdapter
import com.cyvetec.community.ugc.soundvideo.ShortVideoPostsFrom
import com.cyvetec.community.ui.view.videoplayer.MediaDestScene
import com.cyvetec.community.ui.view.videoplayer.MediaTransitionInfoInject
import com.cyvetec.fresco.view.AppCompatGenericDraweeView
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.getActivity
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.utils.ScaleTypeSerializeUtil
import com.cyvetec.utils.TransitionUtil
import com.cyvetec.video.player.model.MediaSourceScene
import java.lang.ref.WeakReference

class PostCardPresent {
    /**
     * All six fields are set together only by bindModel; if it has not run, navAction is null and
     * navigateToPicGroup does nothing.
     */
    private var post: Post? = null
    private var navAction: INavAction? = null
    private var actionParam: KUniversalActionParam? = null
    private var feedbackBean: FeedBackBean? = null
    private var universalModel: KUniversalModel? = null
    private var topic: ComicTopic? = null
    fun bindModel(model: KUniversalModel?) {
        universalModel = model
        post = extractPost(universalModel)
        topic = universalModel?.topic
        // Uses the model's own action when present, otherwise builds the default action from the
        // extracted post, and stays null when neither exists.
        navAction = universalModel?.actionModel ?: extractPost(universalModel)?.createDefaultPostNacAction()
        // A bound topic overrides the model's action param with the auto-read-comic source and
        // both ids zero; without a topic the model's param is used as is, possibly null.
        actionParam = if (topic == null) {
            universalModel?.actionParam
        } else {
            KUniversalActionParam(ShortVideoPostsFrom.AutoReadComic.from, 0L, 0L)
        }
        feedbackBean = universalModel?.feedbackBean
    }

    /** 通过导航动作跳转，支持时带共享元素动效 */
    fun navigateToPicGroup(
        context: Context,
        view: View?,
        triggerPage: String,
        position: Int,
        triggerButton: String? = null,
        isScrollToComment: Boolean = false,
        triggerItemName: String = "社区卡片",
        sharedElement: View? = null,
        recyclerView: ViewGroup? = null,
        allSharedElements: Array<Pair<View, String>>? = null,
        feedListType: Int? = null,
        imagesAdapter: PostCardImagesAdapter? = null,
        compilationSortType: Int = 0,
        playedMillis: Long = -1,
    ) {
        // Copied to a local so the null check holds; with no action nothing is injected or
        // launched.
        val action = navAction
        if (action != null) {
            // Shared-element work runs only for posts whose structureType equals 7 while
            // TransitionUtil.supportsTransition is true; otherwise groupParams and the bundle stay
            // null and are still put as extras.
            val isSupportTransition = post?.structureType == 7 &&
                    TransitionUtil.supportsTransition
            var groupParams: LaunchToPicGroupParams? = null
            var groupTypeTransitionBundle: Bundle? = null

            if (isSupportTransition) {
                // 构建共享元素参数
                groupParams = allSharedElements?.let { pairs ->
                    val enterIdx = pairs.indexOfFirst { pair -> pair.first == sharedElement }
                    // Entry index falls back to 0 when sharedElement is null or not among the
                    // pairs; e.g. with three pairs and sharedElement being the third view, src is
                    // 2.
                    val src = if (enterIdx >= 0) enterIdx else 0
                    // Null when no imagesAdapter is given; otherwise the adapter's big image URL
                    // at the entry index.
                    val sharedImageUrl = imagesAdapter?.let { adapter ->
                        adapter.getBigImageUrl(src, adapter.getImageInfos())
                    }
                    buildLaunchParams(src, pairs, sharedImageUrl)
                }

                // 构建过渡动画Bundle
                if (allSharedElements != null) {
                    groupTypeTransitionBundle = buildTransitionBundle(context, allSharedElements)
                }

                // 设置共享元素动效处理
                val activity = context.getActivity()
                // The exit callback is installed only with a resolvable activity, a container to
                // scan and at least one shared element.
                if (activity != null && recyclerView != null && allSharedElements != null && allSharedElements.isNotEmpty()) {
                    onStartPicGroupShareElement(activity, recyclerView)
                }
            }

            // 绑定媒体过渡信息，被拦截时不再跳转
            MediaTransitionInfoInject.injectPostView(
                view = view,
                post = post,
                mediaDestScene = MediaDestScene.getDetailScene(),
                mediaSourceScene = MediaSourceScene.createScene1()
            )
            // Checked after injecting the post view, so the view is always bound first and an
            // active media transition then cancels this navigation.
            if (MediaTransitionInfoInject.hasActiveTransition()) {
                return
            }

            // 设置页面跳转参数
            NavActionHandler.Builder(context, action)
                .putExtra("nav_action_launchToPicGroupParams", groupParams as Parcelable?)
                .putExtra("nav_action_transitionBundle", groupTypeTransitionBundle)
                .putExtra("nav_action_triggerPage", triggerPage)
                .putExtra("nav_action_triggerItemName", triggerItemName)
                .putExtra("nav_action_position", position)
                .putExtra("nav_action_shortVideoFrom", actionParam?.shortVideoFrom ?: ShortVideoPostsFrom.OtherPage.from)
                .putExtra("nav_action_shortVideoPlatTargetId", actionParam?.shortVideoPlatTargetId
                    ?: 0L)
                .putExtra("nav_action_isScrollToComment", isScrollToComment)
                .putExtra("nav_action_post", post as Parcelable?)
                .putExtra("nav_action_triggerButton", triggerButton)
                .putExtra("nav_action_compilationSort", compilationSortType)
                .putExtra("nav_action_feedListType", feedListType ?: 0)
                .putExtra("nav_action_isLaunchShortVideoPage", post?.isShortVideo ?: false)
                .putExtra("nav_action_topicId", topic?.topicId ?: 0L)
                .putExtra("nav_action_comicId", topic?.continueReadComic?.comicId ?: 0L)
                .putExtra("nav_action_playedMillis", playedMillis)
                .execute()
        }
    }

    // 共享元素view信息
    private data class ViewInfo(val visibility: Int, val fadeDuration: Int)

    /** 构建共享元素参数 */
    private fun buildLaunchParams(
        position: Int,
        elements: Array<Pair<View, String>>,
        sharedImageUrl: String?
    ): LaunchToPicGroupParams {
        /**
         * Transition names in the same order as elements; the second value of each pair must be
         * non-null.
         */
        val names = ArrayList<String>(elements.size).apply {
            elements.forEach { add(it.second!!) }
        }

        /**
         * One entry per element, aligned with names; views that are not AppCompatGenericDraweeView
         * contribute the serial value of a null scale type.
         */
        val scaleTypes = ArrayList<String>(elements.size).apply {
            elements.forEach { pair ->
                val scaleType = if (pair.first is AppCompatGenericDraweeView) {
                    (pair.first as AppCompatGenericDraweeView).hierarchy.actualImageScaleType
                } else null
                add(ScaleTypeSerializeUtil.toSerialValue(scaleType).toString())
            }
        }

        return LaunchToPicGroupParams(position, names, scaleTypes, sharedImageUrl)
    }

    /** 构建过渡动画Bundle */
    private fun buildTransitionBundle(
        context: Context,
        elements: Array<Pair<View, String>>
    ): Bundle? {
        // Uses the activity behind the context and every pair, so the bundle carries
        // scene-transition options for all shared elements.
        return ActivityOptionsCompat.makeSceneTransitionAnimation(
            context.getActivity()!!,
            *elements
        ).toBundle()
    }

    /** 设置共享元素动效 */
    private fun onStartPicGroupShareElement(
        activity: Activity,
        container: ViewGroup
    ) {
        // 检查Activity有效性
        if (ActivityUtils.isActivityDestroyed(activity)) return
        // Shared-element callbacks and the window overlay setting below need Lollipop or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return

        // Keyed by weak references so the callback does not keep views alive; collectSharedViews
        // fills it at the end of this method and the callback reads it only when the transition
        // ends.
        val viewInfoMap = mutableMapOf<WeakReference<out View>, ViewInfo>()
        // Shared elements are drawn in their own hierarchy instead of the window overlay during
        // the transition.
        activity.window.setSharedElementsUseOverlay(false)
        // The activity holds a single exit callback, so this replaces any earlier one.
        activity.setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onSharedElementStart(
                sharedElementNames: MutableList<String>?,
                sharedElements: MutableList<View>?,
                sharedElementSnapshots: MutableList<View>?
            ) {
                super.onSharedElementStart(
                    sharedElementNames,
                    sharedElements,
                    sharedElementSnapshots
                )
                // Drawee views among the shared elements are hidden while the transition runs and
                // shown again in onSharedElementEnd.
                sharedElements?.forEach {
                    if (it is AppCompatGenericDraweeView) {
                        it.visibility = View.GONE
                    }
                }
            }

            override fun onSharedElementEnd(
                sharedElementNames: MutableList<String>?,
                sharedElements: MutableList<View>?,
                sharedElementSnapshots: MutableList<View>?
            ) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
                sharedElements?.forEach {
                    if (it is AppCompatGenericDraweeView) {
                        it.visibility = View.VISIBLE
                    }
                }
                // One second after the end, each collected view that is still alive gets back the
                // visibility and fade duration saved for it; cleared references are skipped.
                viewInfoMap.entries.forEach { entry ->
                    val info = entry.value
                    val view = entry.key.get()
                    if (view != null) {
                        view.postDelayed({
                            view.visibility = info.visibility
                            if (view is AppCompatGenericDraweeView) {
                                view.hierarchy.fadeDuration = info.fadeDuration
                            }
                        }, 1000)
                    }
                }

            }
        })

        // 收集并处理共享视图
        collectSharedViews(container, viewInfoMap)
    }

    /** 递归收集共享视图 */
    private fun collectSharedViews(
        viewGroup: ViewGroup,
        viewInfoMap: MutableMap<WeakReference<out View>, ViewInfo>
    ) {

        // Depth-first walk: drawee views are recorded, other ViewGroups are descended into, and
        // all remaining views are ignored.
        for (i in 0 until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(i)

            if (childView is AppCompatGenericDraweeView) {
                // 保存原始状态，然后禁止渐变动画
                viewInfoMap[WeakReference(childView)] = ViewInfo(
                    childView.visibility,
                    childView.hierarchy.fadeDuration
                )
                // Zero fade makes images appear at once during the transition; the saved value is
                // put back by onSharedElementEnd.
                childView.hierarchy.fadeDuration = 0
            } else if (childView is ViewGroup) {
                // 递归处理子ViewGroup
                collectSharedViews(childView, viewInfoMap)
            }
        }
    }

    companion object {}
}
