/*
 * Fills a discover-feed card view with track context and then binds its exposure, all through
 * ComicContentTracker.
 */
package com.cyvetec.comic.track.content

import android.view.View
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.util.RecDataReportUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.navigation.model.AbstractNavActionModel

object FindContentTracker {

    /**
     * 发现内容track
     * @param extData 是否添加内部位置 默认是
     */
    fun trackFindContent(view: View, any: Any?, originData: CardChildViewModel?, extData: Boolean? = true, contentName: String? = null) {
        val ext = Utility.isTrue(extData)
        if (ext) {
            // The position is read only when originData is a CardViewModel; otherwise null is
            // recorded as the item position.
            ComicContentTracker.addItemPos(view, (originData as? CardViewModel)?.position)
        }
        // The recommendation report map is converted to JSON through RecDataReportUtils before it
        // is stored.
        ComicContentTracker.addRecMap(view, RecDataReportUtils.toJson(originData?.recDataReportMap))
        val navModel: AbstractNavActionModel? = originData?.action
        val contentType = ComicContentTrackHelper.getContentType(navModel)
        ComicContentTracker.addContentData(
            view,
            contentType,
            ComicContentTrackHelper.getContentId(navModel),
            contentName,
            ComicContentTrackHelper.getRelatedContentId(navModel),
            ComicContentTrackHelper.getContentTitle(navModel)
        )
        // This runs after all context data is attached. The cache flag comes from
        // FindTracker.cache rather than from the caller.
        ComicContentTracker.bindExposure(view, any, FindTracker.cache)
    }


}
