package com.cyvetec.community.consume.feed.uilist.track.trackModel

/**
 * Content that can describe itself for content tracking; it also bounds the type parameter of
 * CommonContentSocialTrackDataModel.convert.
 */
interface ICommonContentSocialTrackDataProtocol {

    fun getDefaultTrackDataModel(): CommonContentSocialTrackDataModel
}
