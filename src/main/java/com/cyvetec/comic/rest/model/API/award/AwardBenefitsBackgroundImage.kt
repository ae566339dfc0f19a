/*
 * Gson maps a benefits background into optional top and bottom images plus x and y offsets from
 * the xoffset and yoffset keys.
 */
package com.cyvetec.comic.rest.model.API.award

import com.google.gson.annotations.SerializedName

data class AwardBenefitsBackgroundImage(
    @SerializedName("top")
    var top: AwardBenefitsTopImageBean? = null,
    @SerializedName("bottom")
    var bottom: AwardBenefitsBottomImageBean? = null,
    @SerializedName("xoffset")
    var x_offset:  Int? = null,
    @SerializedName("yoffset")
    var y_offset:  Int? = null,
)
