/*
 * Builds Banner items from a module's children by filling each child's action with the child's id
 * and its image size and URL.
 */
package com.cyvetec.comic.rest.model.API

import com.cyvetec.comic.rest.model.Banner
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class ContributionBanner(private val moduleBean: ModuleBean) :
    BaseModel() {

    var banners: MutableList<Banner> = mutableListOf()

    fun buildBanner(): List<Banner>? {
        // Clearing first keeps repeated calls from adding duplicates, and the list returned is
        // this same banners field.
        banners.clear()
        moduleBean.childrenList?.forEach { bean ->
            val id = bean.id
            // return@forEach skips only this child when it has no image, and a child with a null
            // action is skipped the same way.
            val imageBean = bean.imageBean ?: return@forEach
            bean.action?.apply {
                this.id = id
                this.width = imageBean.width.toInt()
                this.height = imageBean.height.toInt()
                this.imageUrl = imageBean.url
                // The child's own action object is added, so the fields set above also change it
                // inside moduleBean.
                banners.add(this)
            }
        }
        return banners
    }

    private fun buildBannerAction(model: ParcelableNavActionModel?) = Banner().apply {
        model?.let {
            this.setType(it.actionType)
            this.setTargetId(it.targetId.toLong())
            this.setId(it.id)
            this.targetAppUrl = model.targetAppUrl
            this.targetWebUrl = model.targetWebUrl
            this.targetTitle = model.targetTitle
            this.setHybridUrl(model.hybridUrl)
        }
    }
}
