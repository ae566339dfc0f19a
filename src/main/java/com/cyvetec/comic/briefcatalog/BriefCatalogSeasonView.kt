package com.cyvetec.comic.briefcatalog

import android.content.Context
import android.util.AttributeSet
import com.cyvetec.pay.model.CatalogCouponInfo

/**
 * Brief catalog for the season test group: each season of the response gets a title row
 * (with its buy button) followed by its comics. A response without seasons shows the flat list.
 */
class BriefCatalogSeasonView : BriefCatalogView {

    companion object {
        val TAG = BriefCatalogSeasonView::class.java.simpleName
        fun create(context: Context, listener: BriefCatalogListener): IBriefCatalogView {
            val view = BriefCatalogSeasonView(context)
            view.tag = TAG
            view.listener = listener
            return view
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun buildAdapterData(
        response: BriefCatalogResponse,
        couponInfo: CatalogCouponInfo?
    ): List<BriefCatalogAdapterData> {
        if (response.season.isEmpty()) {
            return super.buildAdapterData(response, couponInfo)
        }
        val items = ArrayList<BriefCatalogAdapterData>()
        // Counts comics across all seasons and skips title rows. With seasons of 2 and 3 comics,
        // comics 0 to 4 sit at rows 1, 2, 4, 5 and 6.
        var comicIndex = 0
        for (comicSeason in response.season) {
            // items.size is read before the add, so each row carries its own index in the list.
            items.add(
                BriefCatalogAdapterData(
                    BriefCatalogComicsAdapter.TYPE_TITLE,
                    items.size,
                    comicSeason,
                    response.topicInfo,
                    comicSeason,
                    response.emptyText
                )
            )
            // A season with null comics still gets its title row.
            for (comic in comicSeason.comics.orEmpty()) {
                items.add(
                    BriefCatalogAdapterData(
                        BriefCatalogComicsAdapter.TYPE_ITEM,
                        items.size,
                        response.topicInfo,
                        comicIndex++,
                        comic,
                        response.emptyText
                    )
                )
            }
        }
        return items
    }
}
