package com.cyvetec.comic.briefcatalog

/**
 * Told when the catalog is shown (0) or hidden (1).
 */
interface ICatalogStatusChangeListener {
    /**
     * Only 0 and 1 are given a meaning here.
     */
    fun onStatusChanged(status: Int)
}
