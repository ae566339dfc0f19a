/*
 * Base fragment whose subclasses must handle a changed, possibly null, media list.
 */
package com.cyvetec.community.ugc.longpicpost.sortpost

import androidx.fragment.app.Fragment

import com.minotia.resultbean.MediaResultBean

import java.util.ArrayList

abstract class BaseSortPostPicFragment: Fragment()
{
    abstract fun notifyFragmentDataChanged(mediaList: ArrayList<MediaResultBean>?)

}
