package com.cyvetec.pay.comic.provider

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.cyvetec.pay.comic.api.IComicLayer
import com.cyvetec.pay.comic.api.IComicLayerProvider

class ComicLayerService : IComicLayerProvider{
    override fun init(context: Context?) {
    }

    /**
     * True only when the content root holds a view tagged "BaseLayer" that implements IComicLayer.
     * A missing view gives false.
     */
    override fun canShow(activity: Activity): Boolean {
        val parent = activity.findViewById<View>(android.R.id.content) as? ViewGroup
        return parent?.findViewWithTag<View>("BaseLayer") is IComicLayer
    }
}
