/*
 * Android view with the standard constructor overloads that takes all of its catalog list behavior
 * from its base class, unchanged.
 */
package com.cyvetec.community.consume.comicvideocatalog.view

import android.content.Context
import android.util.AttributeSet

import com.cyvetec.community.ugc.groupmediacomic.detail.widget.BaseComicVideoCatalogListView

class ComicVideoCatalogListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComicVideoCatalogListView(context, attrs, defStyleAttr)
