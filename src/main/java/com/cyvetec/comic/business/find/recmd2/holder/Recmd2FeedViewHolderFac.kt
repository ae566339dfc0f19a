/*
 * Supplies RecyclerView view-holder creators for ad items in a feed: one for native SDK results
 * (view type 906) and one for ad models (view type 905). Both creators build the same
 * BaseAdFeedViewHolder and apply identical styling after binding. Keeping the two view types apart
 * means the list treats items from each source as separate holder types.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.ad.view.holder.BaseAdFeedViewHolder
import com.cyvetec.ad.view.holder.creator.ViewHolderCreator
import com.cyvetec.ad.view.holder.factory.ViewHolderCreatorFactory
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.ad.abs.R

class Recmd2FeedViewHolderFac : ViewHolderCreatorFactory {
    /**
     * The banner index is read from the captured NativeAdResult each time getBannerIndex is
     * called, not copied when the creator is built.
     */
    override fun getSDKViewHolderCreator(data: NativeAdResult): ViewHolderCreator {
        return object : ViewHolderCreator {
            override fun getViewType(): Int {
                return 906
            }

            override fun getBannerIndex(): Int {
                return data.bannerIndex
            }

            override fun createViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
                return createAdViewHolder(viewGroup, i)
            }

            /**
             * The type parameter named data shadows the outer NativeAdResult, so inside this
             * method data is the item being bound.
             */
            override fun <T> bindViewHolder(rvh: RecyclerView.ViewHolder, i: Int, data: T) {
                // If either the holder or the item is not of the expected type, the call returns
                // without binding or styling anything.
                if (rvh is BaseAdFeedViewHolder && data is AdFeedModel) {
                    val holder: BaseAdFeedViewHolder = rvh
                    // Binding runs before the styling calls, so the margins, shadow and padding
                    // below are set after the holder has its data.
                    holder.bind(data, i)
                    holder.setMenuGravity(R.drawable.ad_stroke_bg)
                    // The same 12dp value, converted to pixels, is passed for both margin
                    // arguments.
                    holder.applyShadowContainerMargin(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp), UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                    // The shadow radius is a pixel size, converted to float because the setter
                    // takes a float.
                    holder.setShadowRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp).toFloat())
                    holder.setMenuPadding(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_8dp))
                    holder.setMenuVisibility(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_0dp))
                }
            }

            fun createAdViewHolder(viewGroup: ViewGroup, i: Int): BaseAdFeedViewHolder {
                return BaseAdFeedViewHolder(viewGroup)
            }
        }
    }

    /**
     * Builds the creator for AdModel data; it differs from the SDK creator only in returning view
     * type 905. Binding and styling are the same.
     */
    override fun createViewHolderCreator(data: AdModel): ViewHolderCreator {
        return object : ViewHolderCreator {
            override fun getViewType(): Int {
                return 905
            }

            override fun getBannerIndex(): Int {
                return data.bannerIndex
            }

            override fun createViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
                return createAdViewHolder(viewGroup, i)
            }

            /**
             * Here too the type parameter data shadows the captured AdModel.
             */
            override fun <T> bindViewHolder(rvh: RecyclerView.ViewHolder, i: Int, data: T) {
                if (rvh is BaseAdFeedViewHolder && data is AdFeedModel) {
                    val holder: BaseAdFeedViewHolder = rvh
                    holder.bind(data, i)
                    holder.setMenuGravity(R.drawable.ad_stroke_bg)
                    holder.applyShadowContainerMargin(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp), UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                    holder.setShadowRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp).toFloat())
                    holder.setMenuPadding(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_8dp))
                    holder.setMenuVisibility(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_0dp))
                }
            }

            fun createAdViewHolder(viewGroup: ViewGroup, i: Int): BaseAdFeedViewHolder {
                return BaseAdFeedViewHolder(viewGroup)
            }
        }
    }
}
