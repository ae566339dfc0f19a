/*
 * Fills an XML-inflated RelativeLayout with one comic's share data so it can serve as a share
 * header image. The child views are looked up by ButterKnife in onFinishInflate, so bindShareModel
 * must only be called after inflation has finished. Binding shows either the hot comment block or,
 * when no comment text exists, hides it and pushes the comic info down with a top margin.
 */
package com.cyvetec.comic.comicdetails.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.comic.R2
import com.cyvetec.comic.share.model.ComicWorldShareModel

/**
 * 用于漫世界头图分享的【漫画】头图view
 */
class ComicWorldSummaryView : RelativeLayout {

    @BindView(R2.id.comic_icon)
    lateinit var comicIconView: ImageView

    @BindView(R2.id.comic_info_container)
    lateinit var comicInfoContainer: View

    @BindView(R2.id.comment_container)
    lateinit var commentContainer: View

    @BindView(R2.id.comment)
    lateinit var commentView: TextView

    @BindView(R2.id.user_name)
    lateinit var userNameView: TextView

    @BindView(R2.id.comic_title)
    lateinit var comicTitleView: TextView

    @BindView(R2.id.chapter_info)
    lateinit var chapterInfoView: TextView

    /**
     * Only the two-argument constructor exists, so the view can be created from XML but not from
     * code with a context alone.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)
    }

    fun bindShareModel(comicInfo: ComicWorldShareModel, bitmap: Bitmap?) {
        val comment = comicInfo.hotComment
        val content = comment?.content
        // Shows the comment block only when there is a hot comment with non-empty content; a null
        // comment, null content or empty text all take the else branch.
        if (comment != null && content != null && content.isNotEmpty()) {
            commentContainer.visibility = View.VISIBLE
            commentView.text = comment.content
            userNameView.text = "by: ${comment.nickName}"
            (comicInfoContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
        } else {
            // With the comment hidden, the info container gets a top margin of 40 pixels instead
            // of 0, because layout margins are in pixels.
            commentContainer.visibility = View.GONE
            (comicInfoContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 40
        }
        comicTitleView.text = comicInfo.topicName
        chapterInfoView.text = comicInfo.comicName
        // A null bitmap leaves whatever image the icon view already has.
        bitmap?.apply {
            comicIconView.setImageDrawable(BitmapDrawable(context.resources, this))
        }
    }
}
