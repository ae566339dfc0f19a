/*
 * Declares a provider contract for search view tracking: binding an Android context or a fragment
 * track context, tagging comic items by view and index for clicks and exposure, naming clicked
 * elements, and binding, unbinding or clearing click data per view.
 */
package com.cyvetec.search

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext

interface ISearchAbroadTrackService : IProvider {
    fun trackComicItem(view: View,comic: SearchComic,index:Int)
    fun unbindClickData(view: View)
    fun bindFragmentContext(context: KKFragmentTrackContext)
    fun trackComicExposure(view: View,comic: SearchComic,index:Int)
    fun clearClickData(view: View)
    fun bindClickData(view: View)
    fun bindContext(context: Context)
    fun trackElement(view: View, elementName:String)
}
