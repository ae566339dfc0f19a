/*
 * Hosts a horizontal RecyclerView of IP cards backed by TopicIPCardListAdapter. The layout
 * manager, adapter and inflated layout are all set up in init, so setCards and
 * setOnCardClickListener can be called right after construction.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.rest.model.API.search.SearchIPCardBean
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.search.R

class TopicIPCardListView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {
    private var recyclerView: RecyclerView? = null
    private var adapter: TopicIPCardListAdapter? = null
    private var layoutManager: CenterLayoutManager? = null

    /**
     * XML inflation uses this two-argument constructor, which passes a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    init {
        setupViews()
    }

    private fun setupViews() {
        layoutManager = CenterLayoutManager(context)
        layoutManager?.orientation = RecyclerView.HORIZONTAL

        adapter = TopicIPCardListAdapter()
        // Inflating with this as root attaches the layout's views as children, so mRecyclerView is
        // looked up inside them.
        LayoutInflater.from(context).inflate(R.layout.topic_ip_card_list_view, this).apply {
            recyclerView = findViewById(R.id.mRecyclerView)
            recyclerView?.layoutManager = layoutManager
        }
        recyclerView?.adapter = adapter
    }

    /**
     * Clears before appending, so each call replaces the list instead of adding to it; the new
     * count also decides card widths in the adapter.
     */
    fun setCards(list: List<SearchIPCardBean>?) {
        adapter?.clearItems()
        adapter?.appendItems(list)
    }

    /**
     * Forwards to the adapter, which reports the clicked position before it navigates.
     */
    fun setOnCardClickListener(callback: OnResultCallback<Int>?) {
        adapter?.setClickCallback(callback)
    }
}
