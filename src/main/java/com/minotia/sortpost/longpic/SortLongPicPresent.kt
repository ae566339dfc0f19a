/*
 * Holds the fragment's arguments: the edit flag, the adapter width and the media list that the
 * fragment reorders and trims in place.
 */
package com.minotia.sortpost.longpic

import com.cyvetec.library.base.utils.CollectionUtils
import com.minotia.resultbean.MediaResultBean

class SortLongPicPresent {

    var enableEdit: Boolean = false
        private set
    var adapterWidth = 0
        private set

    var mediaList: ArrayList<MediaResultBean> = arrayListOf()
        private set

    fun load(medias: List<MediaResultBean>?, enableEdit: Boolean, adapterWidth: Int) {
        this.enableEdit = enableEdit
        this.adapterWidth = adapterWidth

        // Clears and refills the same list object; null or empty input leaves it empty.
        mediaList.clear()
        if(!CollectionUtils.isEmpty(medias)){
            mediaList.addAll(medias!!)
        }

    }
}
