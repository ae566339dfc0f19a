package com.cyvetec.community.consume.feed.uilist.track.trackModel

/**
 * Marker interface with no members; it only bounds the type parameter of
 * CommonContentSocialTrackDataModel.convert.
 */
interface ICommonContentSocialTrackDataProtocol {

}
