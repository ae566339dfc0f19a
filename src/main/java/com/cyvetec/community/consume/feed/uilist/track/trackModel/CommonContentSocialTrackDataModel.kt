/*
 * Mutable tracking fields for one content item; convert lets a caller-supplied callback fill them
 * from a protocol object.
 */
package com.cyvetec.community.consume.feed.uilist.track.trackModel

class CommonContentSocialTrackDataModel {

    var sourcePage: String? = null

    var sourceModule: String? = null

    var contentId: String? = null

    var contentType: String? = null

    private val extra: MutableMap<String, Any> = mutableMapOf<String,Any>()

    var tags: List<String>? = null

    var authorId: String? = null

    var topicName: String? = null

    var actionName: String? = null

    /**
     * Returns the callback's result, this instance or another one; a null protocol is passed
     * through.
     */
    fun <T : ICommonContentSocialTrackDataProtocol> convert(
        protocol: T?,
        convertCallBack: (CommonContentSocialTrackDataModel, T?) -> CommonContentSocialTrackDataModel
    ): CommonContentSocialTrackDataModel {
        return convertCallBack.invoke(this, protocol)
    }
}
