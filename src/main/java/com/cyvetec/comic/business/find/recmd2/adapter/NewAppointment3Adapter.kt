/*
 * Adapts card view models into NewAppointment3ItemHolder rows. Every holder gets the same context,
 * container and group model, plus the appointed flag and the source tag kept here. The setters do
 * not notify the adapter, so new values show only on rows bound afterwards.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.holder.NewAppointment3ItemHolder
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.library.ui.holder.ViewHolderUtils

/**
 * 新的预约Adapter
 */
internal class NewAppointment3Adapter(private val context: Context, private val container: IKCardContainer, private var groupModel: GroupViewModel?) : BaseRecyclerAdapter<CardViewModel>() {
    private var appointed: Boolean = false
    private var sourceTag: String? = null
    fun setAppointed(appointed: Boolean) {
        this.appointed = appointed
    }

    fun setSourceTag(sourceTag: String?) {
        this.sourceTag = sourceTag
    }
    private var bindListener: OnBindViewHolderListener? = null
    fun setBindViewHolderListener(listener: OnBindViewHolderListener?) {
        bindListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewHolderUtils.inflate(parent, R.layout.holder_new_appointment3_item)
        // Every holder shares the adapter's context, container and current group model.
        return NewAppointment3ItemHolder(this.context, container, groupModel, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows of any other holder type are left unbound.
        if (holder is NewAppointment3ItemHolder) {
            val model = this.getItem(position)
            // The timeline shows on every row or on none, depending on the appointed flag.
            holder.setTimelineVisible(appointed)
            holder.sourceKey = sourceTag
            // Binding runs before the exposure callback, and the callback fires only for models
            // that are ExposureContent.
            holder.bindCard(model, position)
            if (model is ExposureContent) {
                bindListener?.onViewBound(holder.itemView, model, position)
            }
        }
    }
}
