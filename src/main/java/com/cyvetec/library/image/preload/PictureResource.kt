/*
 * Preload resource of kind "image_resource" holding one picture model, a list of them, or both;
 * its equality and hash extend the base resource's with both fields.
 */
package com.cyvetec.library.image.preload

import com.cyvetec.client.library.resourcepreload.PreloadableResource
import com.cyvetec.library.base.utils.ObjectUtils

/**
 * 图片预加载
 *
 */
class PictureResource() : PreloadableResource("image_resource") {
    /**
     * 单个图片模型
     */
    var picture: PictureModel? = null
    /**
     * 多个图片模型
     */
    var pictures: List<PictureModel>? = null

    override fun hashCode(): Int {
        return ObjectUtils.hashCombine(super.hashCode(), picture, pictures)
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other) && other is PictureResource && picture == other.picture && pictures == other.pictures
    }
}
