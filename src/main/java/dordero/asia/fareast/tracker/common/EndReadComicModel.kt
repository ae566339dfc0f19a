/*
 * End-of-reading event record for a comic chapter, holding comic and topic IDs and names, the
 * chapter number, reading progress, reading time and the previous block and click. IDs and the
 * chapter number start at -99999 and names at 无, while ReadPer and ReadTime start at zero, so an
 * unset progress or time reads as zero.
 */
package dordero.asia.fareast.tracker.common

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class EndReadComicModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "EndReadComic"
    }


    //漫画ID
    @CollectKey(key = "ComicID")
    private var ComicID: Long = -99999

    //漫画名称
    @CollectKey(key = "ComicName")
    private var ComicName: String = "无"

    //漫画集数
    @CollectKey(key = "ComicNober")
    private var ComicNober = -99999

    //专题ID
    @CollectKey(key = "TopicID")
    private var TopicID: Long = -99999

    //专题名称
    @CollectKey(key = "TopicName")
    private var TopicName: String = "无"

    //阅读进度
    @CollectKey(key = "ReadPer")
    private var ReadPer = 0f

    //阅读时长
    @CollectKey(key = "ReadTime")
    private var ReadTime = 0.0

    //上个子模块
    @CollectKey(key = "PreBlock")
    private var PreBlock: String = "无"

    //上个点击元素
    @CollectKey(key = "PreClick")
    private var PreClick: String = "无"

    /**
     * Each setter overwrites one field; PreBlock and PreClick have no setter in this class.
     */
    fun setComicID(ComicID: Long) {
        this.ComicID = ComicID
    }

    fun setComicName(ComicName: String) {
        this.ComicName = ComicName
    }

    fun setComicNober(ComicNober: Int) {
        this.ComicNober = ComicNober
    }

    fun setTopicID(TopicID: Long) {
        this.TopicID = TopicID
    }

    fun setTopicName(TopicName: String) {
        this.TopicName = TopicName
    }

    fun setReadPer(ReadPer: Float) {
        this.ReadPer = ReadPer
    }

    fun setReadTime(ReadTime: Double) {
        this.ReadTime = ReadTime
    }

}
