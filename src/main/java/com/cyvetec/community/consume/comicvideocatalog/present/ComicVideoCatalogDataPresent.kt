/*
 * Fetches the comic video catalog for a bound list view and starts compilation subscriptions. Each
 * request reads its parameters fresh from the view's data provider: the page, the effective id as
 * postId, and the provider's postId as compilationId. refreshData resets the provider first and
 * flags the result as a refresh, while loadTabData loads without a reset and without a postId. A
 * response is shown only if its page still matches the provider's current page. Subscription
 * results return through onFavBack because the presenter registers itself as the callback.
 */
package com.cyvetec.community.consume.comicvideocatalog.present

import com.cyvetec.comic.net.NetJsonPartHelper
import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.community.bean.local.ComicVideoCatalogResponse
import com.cyvetec.community.consume.feed.model.KUniversalRequest
import com.cyvetec.community.fav.compilation.CompilationFavBuilder
import com.cyvetec.community.fav.compilation.CompilationFavCallback
import com.cyvetec.community.ugc.groupmediacomic.detail.widget.IComicVideoCatalogListView
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.community.utils.com.cyvetec.comic.social.biz.utils.KKSocialBizManager
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException

class ComicVideoCatalogDataPresent : BasePresent(), CompilationFavCallback {

    private val feedType = CMConstant.FeedV5Type.COMIC_VIDEO_CATALOG.type

    @BindV
    var catalogListView: IComicVideoCatalogListView? = null

    /**
     * The reset runs before the request is built, so the page getter reads the provider's
     * post-reset page.
     */
    fun refreshData() {
        catalogListView?.getDataProvider()?.reset()
        loadData(
            KUniversalRequest(
                feedType,
                0L,
                page = page,
                postId = postId,
                compilationId = compilationId
            ), true
        )
    }

    fun loadTabData() {
        loadData(KUniversalRequest(
            feedType,
            0L,
            page = page,
            compilationId = compilationId
        ),false)
    }

    /**
     * Falls back to page 0 when no view or data provider is bound.
     */
    private val page: Int get() {
        return catalogListView?.getDataProvider()?.getPage() ?: 0
    }

    private val postId: Long? get() {
        return catalogListView?.getDataProvider()?.getEffectiveId()
    }

    /**
     * The compilation id comes from the provider's postId, not from its effective id.
     */
    private val compilationId: Long? get() {
        return catalogListView?.getDataProvider()?.postId
    }

    private fun loadData(request: KUniversalRequest, isRefresh: Boolean) {
        val body = NetJsonPartHelper.createJsonBody(request.buildRequestBody())
        val call = SocialBizAPIRestClient.fetchComicVideoCatalog(body)
        val callback = object : UiCallBack<ComicVideoCatalogResponse> {

            // The page captured in the request is compared with the provider's current page. If
            // the user paged or refreshed since then, the late result is dropped, so it cannot
            // overwrite newer data. With no view bound, the comparison is against null, so the
            // result is dropped as well.
            override fun onSuccessful(response: ComicVideoCatalogResponse) {
                // fix网络返回乱序问题
                if (request.page != catalogListView?.getDataProvider()?.getPage()) {
                    return
                }
                catalogListView?.showCatalog(response, isRefresh)

            }

            // A failure only tells the view that the switch has finished. Nothing is retried and
            // no catalog is shown.
            override fun onFailure(e: NetException) {

                catalogListView?.onSwitchFinished(isRefresh)

            }

        }

        call.enqueueWith(callback, mvpView?.uiContext)
    }

    /**
     * isUnFav is ignored. Only a successful result updates the view, using the compilation id
     * passed back.
     */
    override fun onFavBack(isSuccess: Boolean, isUnFav: Boolean, compilationId: Long) {
        if (isSuccess) {
            catalogListView?.setCatalogId(compilationId)
        }
    }

    fun toSubscribeCompilation() {

        // Does nothing when the provider has no compilation id.
        val compilationId = catalogListView?.getDataProvider()?.postId ?: return

        val title = UIUtil.getStringById(R.string.compilation_fav_loging_title)
        // The success message text depends on whether the social service is enabled.
        val subscribeSuccessMsg = if (KKSocialBizManager.isSocialServiceEnabled())
            ResourcesUtils.getString(R.string.subscribe_success_with_user)
        else
            ResourcesUtils.getString(R.string.subscribe_success_with_user_to_shelf)

        CompilationFavBuilder(mvpView?.ctx, compilationId)
            .setCallback(this)
            .setTitle(title)
            .setSubscribeSuccessMessage(subscribeSuccessMsg)
            .submitSubscribe()
    }

}
