/*
 * Acts as the holder factory for ad rows in a RecyclerView: it creates holders for the two ad view
 * types and binds ad models into them. Binding asks the controller's builder for an optional data
 * switcher that transforms the model first.
 */
package com.cyvetec.ad.controller.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.IHolderFactory
import com.cyvetec.ad.view.holder.BaseAdFeedViewHolder
import com.cyvetec.library.ad.view.WaterMark

class AdControllerHolderManager(private var kkAdController: KKAdController) : IHolderFactory {
    override fun createViewHolder(viewType: Int, parent: ViewGroup): RecyclerView.ViewHolder? {
        // 905 is the view type that AdBizDataItemCreator assigns to feed ad models. 920 builds the
        // same holder with its menu disabled, a watermark 16 from the right and bottom edges, and
        // comic ending mode on. Any other type returns null.
        when (viewType) {
            905 -> {//广告view
                return BaseAdFeedViewHolder(parent)
            }
            920 -> {//广告view
                val xViewHolder = BaseAdFeedViewHolder(parent)
                xViewHolder.setMenuEnabled(false)

                val waterMark = WaterMark()
                waterMark.alignRight = true
                waterMark.alignBottom = true
                waterMark.marginRight = 16
                waterMark.marginBottom = 16
                xViewHolder.setWaterMark(waterMark)
                xViewHolder.setComicEndingMode(true)
                return xViewHolder
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Holders of other types are left untouched. The switcher is looked up on every bind, so its
     * current value on the builder always applies.
     */
    override fun <T> bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, model: T?) {
        if (holder is BaseAdFeedViewHolder) {//广告view
            val adDataSwitcher = kkAdController.requireBuilder().getAdDataSwitcher()
            if (adDataSwitcher != null) {
                val data = adDataSwitcher.switchAdData(model)
                holder.bind(data, position)
            } else {
                holder.bind(model, position)
            }

        }
    }
}
