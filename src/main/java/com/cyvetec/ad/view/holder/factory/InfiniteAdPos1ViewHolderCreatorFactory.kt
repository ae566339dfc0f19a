/*
 * Builds per-ad holder creators for the first reader ad slot. For server ad models it returns an
 * InfiniteAdViewHolder when the position is ad_6 and a styled feed holder otherwise. For SDK
 * native results it always returns the styled feed holder. Each creator captures its data, and its
 * view type has to match the holder class createViewHolder returns so the list does not reuse a
 * holder of the wrong class. Feed holders get the same margins, shadow radius, menu background,
 * visibility and padding on each bind.
 */
package com.cyvetec.ad.view.holder.factory

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.net.AdRequest.AdPos
import com.cyvetec.ad.view.holder.BaseAdFeedViewHolder
import com.cyvetec.ad.view.holder.BaseAdViewHolder
import com.cyvetec.ad.view.holder.InfiniteAdViewHolder
import com.cyvetec.ad.view.holder.creator.ViewHolderCreator
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.businessbase.util.UIUtil

/**
 * 专门为Pos1类型的广告创建Creator
 */
class InfiniteAdPos1ViewHolderCreatorFactory(val adapterController: IInfiniteAdapterController) :
    ViewHolderCreatorFactory {

    /**
     * createViewHolder and getViewType both derive the position from the same captured
     * data.adPosId, so for one ad type 908 pairs with InfiniteAdViewHolder and 907 with
     * BaseAdFeedViewHolder.
     */
    override fun createViewHolderCreator(data: AdModel): ViewHolderCreator {
        return object : ViewHolderCreator {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return when (AdPos.getPos(data.adPosId)) {
                    AdPos.ad_6 -> InfiniteAdViewHolder(BaseAdViewHolder.createAdView(parent), adapterController)
                    else -> BaseAdFeedViewHolder(parent)
                }
            }

            override fun <T> bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: T) {
                // A holder of any other class is left unbound.
                when (holder) {
                    is InfiniteAdViewHolder -> holder.bind(data, position)
                    is BaseAdFeedViewHolder -> {
                        // Styling is reapplied after every bind, so a recycled holder always ends
                        // up with these margins, radius and menu settings.
                        holder.bind(data, position)
                        holder.setShadowContainerMargin(
                                UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp),
                                UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp),
                                UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp)
                        )
                        holder.setShadowRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp).toFloat())
                        holder.setMenuGravity(R.drawable.ad_pos1_bg)
                        holder.setMenuVisibility(View.VISIBLE)
                        holder.setMenuPadding(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                    }
                }
            }

            override fun getViewType(): Int {
                return when (AdPos.getPos(data.adPosId)) {
                    // Must stay in step with the branch in createViewHolder, since the list uses
                    // this type to pick which holder to reuse.
                    AdPos.ad_6 -> 908
                    else -> 907
                }
            }

            override fun getBannerIndex(): Int {
                // The banner index comes straight from the captured ad model.
                return data.bannerIndex
            }

            override fun getPrefetchCount(): Int {
                return 50
            }
        }
    }

    /**
     * SDK results never use InfiniteAdViewHolder; their type 906 keeps them apart from the
     * server-model types 907 and 908.
     */
    override fun getSDKViewHolderCreator(data: NativeAdResult): ViewHolderCreator {
        return object : ViewHolderCreator {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return BaseAdFeedViewHolder(parent)
            }

            override fun <T> bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: T) {
                // Same styling as the server-model feed branch; a holder of another class is
                // ignored.
                if (holder is BaseAdFeedViewHolder) {
                    holder.bind(data, position)
                    holder.setShadowContainerMargin(
                        UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp),
                        UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp),
                        UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp)
                    )
                    holder.setShadowRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp).toFloat())
                    holder.setMenuGravity(R.drawable.ad_pos1_bg)
                    holder.setMenuVisibility(View.VISIBLE)
                    holder.setMenuPadding(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                }
            }

            override fun getViewType(): Int {
                return 906
            }

            override fun getBannerIndex(): Int {
                return data.bannerIndex
            }

            override fun getPrefetchCount(): Int {
                return 50
            }
        }
    }
}
