/*
 * Maps one book-shelf entry from JSON with Gson, including wait-coupon state. The helper methods
 * read waitCoupon.waitStatus, where 1 and 2 are the only states they count.
 */
package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.comic.rest.model.API.topic.UpdateTag
import com.cyvetec.library.net.model.BaseModel

class BookShelfModel : BaseModel() {

    @SerializedName(value = "id")
    var id: Long = 0

    @SerializedName(value = "resource_type")
    var resourceType: Int = 0

    @SerializedName(value = "recommend_type")
    var recommendType: Int = 0

    @Expose
    var recommendResponse: BookShelfRecommendResponse? = null

    @Expose
    var favouriteLessResponse: FavouriteLessRecommendResponse? = null

    @SerializedName(value = "subtitle")
    var subtitle: String? = null

    @SerializedName(value = "title")
    var title: String? = null

    @SerializedName(value = "vertical_image_url")
    var verticalImageUrl: String? = null

    @SerializedName(value = "update_tag")
    var updateTag: UpdateTag? = null

    /**
     * A single corner and a corner list are both mapped, and they can be present together.
     */
    @SerializedName(value = "corner")
    var corner: BookShelfCornerModel? = null

    @SerializedName(value = "corner_list")
    var cornerList: List<BookShelfCornerModel>? = null

    @SerializedName(value = "action_type")
    var actionType: ActionViewModel? = null

    @Expose
    var viewType: Int = 0

    @SerializedName(value = "index")
    var index: Int = 0

    @SerializedName(value = "wait_coupon")
    var waitCoupon: WaitCoupon? = null

    @SerializedName(value = "recommend_label")
    var recommendLabel: BookShelfCornerModel? = null

    fun hasWaitCoupon(): Boolean {
        // Returns true only for a status of 1 or 2. A null coupon, a null status or any other
        // value such as 3 gives false.
        return isWaitCouponDone() || isWaitCouponWaiting()
    }

    /**
     * 1领取用户 2正在等待
     * [WaitCoupon]
     */
    fun isWaitCouponDone(): Boolean {
        // The safe call returns null for a missing coupon, and null never equals 1, so the result
        // is false.
        return waitCoupon?.waitStatus == 1
    }

    /**
     * 1领取用户 2正在等待
     * [WaitCoupon]
     */
    private fun isWaitCouponWaiting(): Boolean {
        return waitCoupon?.waitStatus == 2
    }
}
