/*
 * Shows a titled three-column grid of nameplates and keeps the selected mark in step with other
 * lists through EventBus. A click on a nameplate posts a NamePlateSelectedEvent with its id and
 * image. Each holder on the bus receives it on the main thread, this one included, and marks only
 * the nameplate with that id as selected. The holder listens only while its view is attached to
 * the window, so events posted while it is detached are missed. bindData must fill the adapter
 * before a selection can show.
 */
package com.cyvetec.pay.member.personaldressup.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.pay.member.personaldressup.data.DressUpNameplateData
import com.cyvetec.pay.member.personaldressup.data.NamePlate
import com.cyvetec.pay.member.personaldressup.data.NameplateData
import com.cyvetec.pay.member.personaldressup.event.NamePlateSelectedEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.ViewGroup
import com.cyvetec.library.ui.holder.ViewHolderUtils

class DressUpNamePlateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val nameplateSkinRecyclerView: RecyclerView = itemView.findViewById(R.id.nameplate_skin_rv)
    private lateinit var namePlateAdapter: CommonListAdapter<NamePlate>
    private lateinit var itemClickListener: CommonListAdapter.ItemClickListener<NamePlate>

    companion object {
        fun inflate(parent: ViewGroup): DressUpNamePlateViewHolder =
            DressUpNamePlateViewHolder(ViewHolderUtils.inflate(parent, R.layout.listitem_dress_up_nameplate))
    }


    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the view fields
     * above are already set when setupViews runs; moving this block above them would leave them
     * unset.
     */
    init {
        setupViews()
    }

    private fun setupViews() {
        itemClickListener = object : CommonListAdapter.ItemClickListener<NamePlate> {
            override fun onItemClick(pos: Int, namePlate: NamePlate?) {
                // The item is read back from the adapter by position instead of from the callback
                // argument. The event is posted only when both id and image are non-null, so an
                // item missing either does nothing.
                val nameplateItem = namePlateAdapter.getItem(pos)
                val id = nameplateItem?.id
                val resId = nameplateItem?.image
                if (id != null && resId != null) {
                    val data = NameplateData(id, resId)
                    EventBus.getDefault().post(NamePlateSelectedEvent(data))
                }
            }
        }

        namePlateAdapter = CommonListAdapter(ViewHolderType.DRESS_UP_NAME_PLATE, itemClickListener)
        nameplateSkinRecyclerView.layoutManager = GridLayoutManager(itemView.context, 3, GridLayoutManager.VERTICAL, false)
        nameplateSkinRecyclerView.adapter = namePlateAdapter

        // Each attach is paired with one detach, so registration and unregistration alternate and
        // the holder is never registered twice, which EventBus would reject.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                EventBus.getDefault().register(this@DressUpNamePlateViewHolder)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@DressUpNamePlateViewHolder)
            }
        })
    }

    /**
     * 绑定数据
     */
    fun bindData(nameplate: DressUpNameplateData?) {
        // A null argument returns without changes, leaving the title and list from the previous
        // bind on screen.
        nameplate?.also {
            titleView.text = it.title
            namePlateAdapter.setData(it.nameplates)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleNamePlateSelectedEvent(event: NamePlateSelectedEvent) {
        // Only items whose flag actually changes are redrawn. For example, if ids [3, 5, 7] have 3
        // selected and the event carries id 5, positions 0 and 1 are refreshed and position 2 is
        // not.
        namePlateAdapter.items.forEachIndexed { index, namePlateItem ->
            val namePlate = namePlateItem as NamePlate
            val selected = namePlate.id == event.nameplateData.id
            if (namePlate.selected != selected) {
                namePlate.selected = selected
                namePlateAdapter.notifyItemChanged(index)
            }
        }

    }
}
