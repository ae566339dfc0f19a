/*
 * Callback an item view uses to report a tapped row's model and position.
 */
package com.cyvetec.community.consume.comicvideocatalog.adapter

import com.cyvetec.community.consume.feed.model.KUniversalModel

interface IComicVideoCatalogItemClk {
    fun onItemClick(model: KUniversalModel?, position: Int)
}
