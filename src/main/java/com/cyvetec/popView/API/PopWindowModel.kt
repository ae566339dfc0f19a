/*
 * Gson-mapped navigation action for a pop window, adding a loop count limit and an image type that
 * is tested against 2.
 */
package com.cyvetec.popView.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.navigation.model.AbstractNavActionModel

class PopWindowModel : AbstractNavActionModel(){
    @SerializedName("loop_count_limit")
    private var loopCountLimit = 0

    fun isImageTypeNotTwo(): Boolean {
        return imageType != 2
    }

    @SerializedName("image_type")
    private var imageType = 0
}
