package com.cyvetec.comic.briefcatalog

/**
 * Told when a comic of the catalog is chosen.
 */
interface ICatalogItemClickListener {
    fun onCatalogItemClick(comicId: Long)
}
