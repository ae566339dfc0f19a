/*
 * Builder-style request parameters for tracking data. setRequestType, withComicId and withTopicId
 * each return this, so calls chain, and any value left unset keeps its default of type 1 or id 0.
 */
package com.cyvetec.pay.kkb.track.present

class RechargeRequestForTrack {
    /**
     * 请求类型，默认值为1
     */
    private var requestType : Int = 1

    var comicId: Long = 0
    var topicId: Long = 0

    fun getRequestType(): Int {
        return requestType
    }

    fun setRequestType(rechargeType: Int): RechargeRequestForTrack  {
        requestType = rechargeType
        return this
    }

    fun withComicId(comicId: Long): RechargeRequestForTrack  {
        this.comicId = comicId
        return this
    }

    fun withTopicId(topicId: Long): RechargeRequestForTrack  {
        this.topicId = topicId
        return this
    }
}
