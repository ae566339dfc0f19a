/*
 * Copies each image's width, key and height into a new DanmuImageInfo list.
 */
package com.cyvetec.danmu.util

import com.cyvetec.danmu.model.DanmuImageInfo
import com.cyvetec.danmu.model.IDanmuImage

class DanmuModelParseUtil {
    companion object {
        fun parseImageInfos(list: List<IDanmuImage>?): List<DanmuImageInfo> {
            val result = ArrayList<DanmuImageInfo>()
            // A null input yields an empty list, never null.
            list?: return result
            for (image in list) {
                result.add(DanmuImageInfo(image.width, image.key, image.height))
            }
            return result
        }
    }
}
