/*
 * Launch parameters for buying a membership that can be passed through a Parcel. Callers build one
 * with chained with-methods that return the same object. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so a new field must be added at the same position
 * in both. Subclasses extend it through the open onLaunch, onLaunchEnd, withTrackerKey,
 * withExtraTag and toRechargeTrackParam, and write their own fields after the base fields.
 */
package com.cyvetec.comic.launch

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.tripartie.param.VipSourceHelper

/**
 * 会员购买相关的启动参数
 */
open class BaseLaunchMember() : Parcelable {
    //会员类型
    var memberType = 0
        /**
         * The setter is private, so from outside the value changes only through withMemberType.
         */
        private set

    /**
     * Writes the same field as withMemberName, but does not return the object for chaining.
     */
    fun setMemberName(memberName: String?) {
        this.memberName = memberName
    }

    private var memberName: String? = null

    //会员标题
    var title: String? = null
        private set
    //会员副标题
    var subtitle: String? = null
        private set
    //会员kk_member_tracker
    private var trackerKey: String? = null
    //分类
    var category: String? = null
        private set
    //频道
    var channel: String? = null
        private set
    //是否启用
    var isEnabled = false
        private set
    //是否选中
    var isSelected = false
        private set
    /**
     * state has no accessor. It keeps -1 unless it is read from a Parcel, and it is written back
     * unchanged.
     */
    private var state = -1
    //开始时间
    var startTime: Long = 0
        private set
    //结束时间
    var endTime: Long = 0
        private set
    //有效载荷
    var payload: String? = null
        private set
    //备注
    var note: String? = null
        private set
    //支付来源
    var paySource = PaySource.defaultSource()
        private set
    //位置
    private var position = 0
    /**
     * sourcePage has withSourcePage. sourceModule, sourceExtra and trackCode have no setter in
     * this class, so here they change only when read from a Parcel.
     */
    var sourcePage: String? = ""
        private set
    var sourceModule: String? = ""
        private set
    var sourceExtra: String? = ""
        private set
    var trackCode: String? = null
        private set
    //会员来源
    var vipSource = VipSource.VIP_SOURCE_DEFAULT.vipSource
        /**
         * A protected setter lets subclasses choose the VIP source. sourceName below is derived
         * from it on every read.
         */
        protected set
    val sourceName: String
        get() = VipSourceHelper.getSourceName(vipSource)

    /**
     * A null source leaves every field at its default, which is how LaunchMemberCenter.createEmpty
     * builds a blank object. The read order must match writeToParcel field for field, or every
     * later value is shifted.
     */
    constructor(source: Parcel?) : this() {
        source ?: return
        memberType = source.readInt()
        state = source.readInt()
        memberName = source.readString()
        title = source.readString()
        subtitle = source.readString()
        trackerKey = source.readString()
        category = source.readString()
        channel = source.readString()
        // Booleans travel as bytes, so any nonzero byte reads as true. For example, a byte of 1
        // restores isEnabled as true.
        isEnabled = source.readByte().toInt() != 0
        isSelected = source.readByte().toInt() != 0
        startTime = source.readLong()
        endTime = source.readLong()
        payload = source.readString()
        note = source.readString()
        paySource = source.readInt()
        position = source.readInt()
        sourcePage = source.readString()
        sourceModule = source.readString()
        sourceExtra = source.readString()
        trackCode = source.readString()
        vipSource = source.readInt()
    }

    /**
     * The with-methods return the static type BaseLaunchMember, so a chain started on a subclass
     * ends with the base type.
     */
    fun withMemberType(memberType: Int): BaseLaunchMember {
        this.memberType = memberType
        return this
    }

    fun withPosition(position: Int): BaseLaunchMember {
        this.position = position
        return this
    }

    fun withPaySource(paySource: Int): BaseLaunchMember {
        this.paySource = paySource
        return this
    }

    fun withEndTime(endTime: Long): BaseLaunchMember {
        this.endTime = endTime
        return this
    }

    fun withStartTime(startTime: Long): BaseLaunchMember {
        this.startTime = startTime
        return this
    }

    /**
     * Open so that a subclass can redirect it; LaunchMemberCenter does this to return its own
     * type.
     */
    open fun withTrackerKey(trackerKey: String?): BaseLaunchMember {
        this.trackerKey = trackerKey
        return this
    }

    fun withTitle(title: String?): BaseLaunchMember {
        this.title = title
        return this
    }

    fun withPayload(payload: String?): BaseLaunchMember {
        this.payload = payload
        return this
    }

    fun withCategory(category: String?): BaseLaunchMember {
        this.category = category
        return this
    }

    fun withChannel(channel: String?): BaseLaunchMember {
        this.channel = channel
        return this
    }

    fun withEnabled(enabled: Boolean): BaseLaunchMember {
        isEnabled = enabled
        return this
    }

    fun withSelected(selected: Boolean): BaseLaunchMember {
        isSelected = selected
        return this
    }

    fun withSubtitle(subtitle: String?): BaseLaunchMember {
        this.subtitle = subtitle
        return this
    }

    fun withNote(note: String?): BaseLaunchMember {
        this.note = note
        return this
    }

    /**
     * position also feeds toRechargeTrackParam.
     */
    fun getPosition(): Int = this.position

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getTrackerKey(): String? = this.trackerKey

    fun setTrackerKey(trackerKey: String?) {
        this.trackerKey = trackerKey
    }

    fun getMemberName(): String? = this.memberName

    fun withMemberName(memberName: String?): BaseLaunchMember {
        this.memberName = memberName
        return this
    }


    fun withSourcePage(sourcePage: String?): BaseLaunchMember {
        this.sourcePage = sourcePage
        return this
    }

    /**
     * The base class ignores extraTag and only returns itself.
     */
    open fun withExtraTag(extraTag: String?): BaseLaunchMember {
        return this
    }


    override fun describeContents(): Int = 0

    /**
     * Empty hooks in the base class, for subclasses to override.
     */
    open fun onLaunchEnd(context: Context?) {

    }

    open fun onLaunch(context: Context?) {

    }

    /**
     * The base version builds the tracking parameter from position alone.
     */
    open fun toRechargeTrackParam(): MemberRechargeTrackParam {
        return MemberRechargeTrackParam.fromPosition(position)
    }

    /**
     * Booleans are written as 1 or 0. Subclasses call super first, then append their own fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(memberType)
        dest.writeInt(state)
        dest.writeString(memberName)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(trackerKey)
        dest.writeString(category)
        dest.writeString(channel)
        dest.writeByte((if (isEnabled) 1 else 0).toByte())
        dest.writeByte((if (isSelected) 1 else 0).toByte())
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeString(payload)
        dest.writeString(note)
        dest.writeInt(paySource)
        dest.writeInt(position)
        dest.writeString(sourcePage)
        dest.writeString(sourceModule)
        dest.writeString(sourceExtra)
        dest.writeString(trackCode)
        dest.writeInt(vipSource)
    }

    /**
     * This CREATOR always builds the base class, so a subclass needs its own CREATOR to come back
     * from a Parcel with its own type.
     */
    companion object CREATOR : Parcelable.Creator<BaseLaunchMember> {
        override fun createFromParcel(parcel: Parcel): BaseLaunchMember {
            return BaseLaunchMember(parcel)
        }

        override fun newArray(size: Int): Array<BaseLaunchMember?> {
            return arrayOfNulls(size)
        }
    }
}
