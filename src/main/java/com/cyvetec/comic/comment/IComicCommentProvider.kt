/*
 * Supplies the page context that the comment menu reads: page name and type, an optional comic
 * detail, optional like and dislike presenters, and the menu presenter.
 */
package com.cyvetec.comic.comment

import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.ui.present.LikeActionPresenter
import com.cyvetec.community.ui.present.DislikeCommentPresent

interface IComicCommentProvider {

    val pageName: String

    val pageType: Int

    val comicDetail: ComicDetailResponse?

    val likeActionPresenter: LikeActionPresenter?

    val dislikeCommentPresent: DislikeCommentPresent?

    val bottomMenuPresent: CommentBottomMenuPresent
}
