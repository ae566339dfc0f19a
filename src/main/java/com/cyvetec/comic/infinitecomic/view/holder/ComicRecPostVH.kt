/*
 * Card for one recommended community post. bind extracts the Post from a KUniversalModel, stores
 * it with the topic and comic ids, and fills the label, title, author, type badge, cover and
 * avatar. Listeners are attached once in init and read those stored fields when tapped, so they
 * act on the last model bound. Tapping the card navigates, then reports a content-click event both
 * to the social service and to the tracker. Tapping the avatar or the name opens the author's
 * personal page.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.comic.topicnew.tabmodule.tabhot.TopicDetailHotRepository
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.comment.extractPost
import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.ContentClickModel
import kotlinx.android.extensions.LayoutContainer

class ComicRecPostVH(parent: ViewGroup, layoutId: Int) :
    BaseArchViewHolder<TopicDetailHotRepository>(parent, layoutId), LayoutContainer {
    override val containerView: View?
        get() = itemView
    /**
     * All five fields are written only by bind, and only when its model is non-null. A null model
     * leaves the previous values in place for the listeners.
     */
    private var post: Post? = null
    private var universalModel: KUniversalModel? = null
    private var topicId: Long? = null
    private var comicId: Long? = null
    private var topicName: String? = null

    init {
        itemView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            // Navigation runs before tracking. An action model that is not an INavAction reaches
            // the builder as null through the as? cast.
            NavActionHandler
                .Builder(itemView.context, universalModel?.actionModel as? INavAction)
                .putExtra("nav_action_triggerPage", "ComicPage")
                .execute()

            val model: ContentClickModel =
                KKTrackAgent.getInstance().getModel(EventType.ContentClick) as ContentClickModel
            model.TriggerPage = "ComicPage"
            model.TriggerItemName = "圈子模块"
            model.TopicID = topicId
            model.ComicID = comicId
            model.TopicName = topicName
            // String template of a nullable id: an id of 42 gives "42", while a missing post gives
            // the text "null".
            model.PostID = "${post?.id}"
            var statJson: String? = post?.statJsonString
            // If the service lookup yields null, the server event is skipped, but model.track()
            // still runs.
            var iKKBizSocialService =
                ARouter.getInstance().navigation(IKKBizSocialService::class.java)
            iKKBizSocialService?.sendSensorEventToServer(
                EventType.ContentClick,
                statJson
            )
            model.track()
        }

        // With no post or no user, the tap is ignored. The name click below behaves the same way.
        itemView.findViewById<KKSimpleDraweeView>(R.id.mUserCover).setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            post?.user?.let { user ->
                ARouter.getInstance().navigation(IKKNavService::class.java)
                    .openPersonalPage(
                        itemView.context,
                        LaunchPersonalParam.create(itemView.context)
                            .setUser(user)
                            .setUserName("ComicPage")
                    )

            }
        }

        itemView.findViewById<KKTextView>(R.id.mTvUserName).setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            post?.user?.let { user ->
                ARouter.getInstance().navigation(IKKNavService::class.java)
                    .openPersonalPage(
                        itemView.context,
                        LaunchPersonalParam.create(itemView.context)
                            .setUser(user)
                            .setUserName("ComicPage")
                    )

            }
        }
    }

    fun bind(
        universalModel: KUniversalModel?,
        topicId: Long?,
        topicName: String?,
        comicId: Long?
    ) {
        // A null model returns without touching fields or views, so the row keeps its previous
        // content.
        universalModel?.also {
            this.topicId = topicId
            this.topicName = topicName
            this.comicId = comicId
            this.universalModel = it
            post = extractPost(it)

            // A recommend widget text takes over the label. An empty or null widget shows the
            // post's label name with the normal icon; otherwise the widget text is shown with the
            // heart icon.
            if (TextUtils.isEmpty(post?.recommendWidget)) {
                itemView.findViewById<KKTextView>(R.id.mTvLabelName).text = post?.showLabel?.name
                itemView.findViewById<ImageView>(R.id.mLabelIcon)
                    .setImageDrawable(
                        itemView.context.resources.getDrawable(
                            R.drawable.normal_label
                        )
                    )
            } else {
                itemView.findViewById<KKTextView>(R.id.mTvLabelName).text = post?.recommendWidget
                itemView.findViewById<ImageView>(R.id.mLabelIcon)
                    .setImageDrawable(
                        itemView.context.resources.getDrawable(
                            R.drawable.ic_post_card_live_heart
                        )
                    )
            }

            itemView.findViewById<KKTextView>(R.id.mTvTitle).text = getDisplayTitle()
            itemView.findViewById<KKTextView>(R.id.mTvUserName).text =
                post?.user?.nickname
            // Unknown structure types clear the badge.
            itemView.findViewById<ImageView>(R.id.mImagePostType).setImageDrawable(getTypeIcon())
            // The cover and avatar requests both use one-third-screen width with a center-crop
            // placeholder. They differ only in URL, biz tag and target view.
            KKImageRequestBuilder.Companion
                .createForType(false)
                .setPlaceholderScaleType(KKScaleType.CENTER_CROP)
                .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                .setTag(ImageBizTypeUtils.buildImageBizType("topic_detail_new", "widget"))
                .setUriFromString(post?.getThumbOriginalUrl())
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover))

            KKImageRequestBuilder.Companion
                .createForType(false)
                .setPlaceholderScaleType(KKScaleType.CENTER_CROP)
                .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail_infinite", "cover"))
                .setUriFromString(post?.user?.avatar_url)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mUserCover))
        }
    }

    /**
     * Falls back from editor title to title to summary. TextUtils.isEmpty treats null and ""
     * alike, so an editorTitle of "" with a title of "A" yields "A". The summary is returned even
     * when it is empty or null.
     */
    private fun getDisplayTitle(): String? {
        return if (!TextUtils.isEmpty(post?.editorTitle)) {
            post?.editorTitle
        } else if (!TextUtils.isEmpty(post?.title)) {
            post?.title
        } else {
            post?.summary
        }
    }

    /**
     * Structure types 5, 6, 8 and 11 each select their own drawable. Any other value, or a null
     * post, returns null.
     */
    private fun getTypeIcon(): Drawable? {
        when (post?.structureType) {
            5 -> {
                return itemView.context.resources.getDrawable(R.drawable.ic_feed_vioce)
            }
            6 -> {
                return itemView.context.resources.getDrawable(R.drawable.ic_comic_video_feed_16)
            }
            8 -> {
                return itemView.context.resources.getDrawable(R.drawable.ic_feed_longpic)
            }
            11 -> {
                return itemView.context.resources.getDrawable(R.drawable.ic_feed_chat_story)
            }
        }
        return null
    }

    companion object {
        /**
         * Inflates the fixed recommended-post layout for this card.
         */
        fun create(parent: ViewGroup): ComicRecPostVH {
            return ComicRecPostVH(parent, R.layout.layout_comic_rec_post_vh)
        }
    }
}
