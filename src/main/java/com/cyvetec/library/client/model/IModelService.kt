package com.cyvetec.library.client.model

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.feed.uilist.track.trackModel.CommonContentSocialTrackDataModel

/**
 * 公共model
 */
interface IModelService : IProvider {
    /**
     * 构建track model
     * @return track model
     */
    fun buildTrackModel(model: KUniversalModel): CommonContentSocialTrackDataModel
}
