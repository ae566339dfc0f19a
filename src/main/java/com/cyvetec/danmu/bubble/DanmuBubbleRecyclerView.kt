/*
 * Shows the available bubble styles in a two-column grid and keeps the selection in step with
 * refresh events. Construction inflates the layout, binds the RecyclerView, attaches a
 * DanmuBubbleAdapter, loads the list with nothing selected and subscribes to the default EventBus.
 * Attaching subscribes again if needed, and detaching unsubscribes. Each DmBubbleRefreshEvent
 * arrives on the main thread and reloads the list through DanmuBubbleManager.loadBubbles, then
 * hands the adapter the chosen id, or null to clear the selection.
 */
package com.cyvetec.danmu.bubble

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.comic.event.DmBubbleRefreshEvent
import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.R2
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DanmuBubbleRecyclerView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0): FrameLayout(context, attr, defStyle) {
    private var bubbleList: List<DanmuBubbleEntity>? = null

    private val adapter: DanmuBubbleAdapter

    @BindView(R2.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    init {
        FrameLayout.inflate(getContext(), R.layout.view_danmu_bubble, this)
        ButterKnife.bind(this)
        val layoutManager = GridLayoutManager(getContext(), 2)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.setHasFixedSize(true)
        RecyclerViewUtils.setSupportsChangeAnimations(mRecyclerView, false)
        adapter = DanmuBubbleAdapter(getContext())
        mRecyclerView.adapter = adapter
        loadData(null)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshList(event: DmBubbleRefreshEvent) {
        if (event.isClearSelection()) {
            loadData(null)
        } else {
            loadData(event.getSelectId())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The init block has already registered, so this check avoids a second registration on the
        // first attach while still resubscribing a view that detach unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    fun loadData(selectId: Int?) {
        DanmuBubbleManager.loadBubbles { dbList ->
            bubbleList = dbList?.filter { it.bubbleStatus == 1 }
            bubbleList?.let {
                adapter.setBubbles(bubbleList!!, selectId)
            }
        }
    }
}
