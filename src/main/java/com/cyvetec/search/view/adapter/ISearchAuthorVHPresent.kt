/*
 * Presenter side of the author item, called by the holder on click.
 */
package com.cyvetec.search.view.adapter

interface ISearchAuthorVHPresent {
    fun onItemClick()
}
