/*
 * Renders a flat list of header and item rows. Each ViewItemData's position field holds one of the
 * TYPE constants, and that value is used directly as the view type. refreshData replaces the whole
 * list, while removeItem deletes one row and then checkData tidies the headers. A header whose
 * section has no items left is dropped. When neither item type remains, the list is cleared and
 * onEmptyCallBack is invoked.
 */
package com.cyvetec.library.downloader.ui.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.downloader.R

/**
 * des:下载主页面<br>
 */
class DownloadManagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onEmptyCallBack: (() -> Unit)? = null

    /**
     * Shared by reference with every header holder created in onCreateViewHolder.
     */
    var dataList: MutableList<ViewItemData<Any>> = ArrayList()

    fun refreshData(data: List<ViewItemData<Any>>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun removeItem(index: Int) {
        if (CollectionUtils.isEmpty(dataList)) return

        // Indexes outside 0 until size are ignored rather than throwing.
        if (index >= 0 && index < dataList.size) {
            dataList.removeAt(index)
            notifyItemRemoved(index)
            checkData()
        }
    }

    fun removeItemByType(type: Int) {
        dataList.forEachIndexed { index, viewItemData ->
            if (viewItemData.position == type) {
                // Returning right after the first match removes only one row and keeps
                // forEachIndexed's iterator from advancing over the modified list.
                dataList.removeAt(index)
                notifyItemRemoved(index)
                return
            }
        }
    }

    private fun checkData() {
        val installDataList = dataList.filter {
            it.position == TYPE_INSTALL_ITEM
        }
        val downloadDataList = dataList.filter {
            it.position == TYPE_DOWNLOAD_ITEM
        }
        // For example, removing the last install item while download items remain removes only
        // TYPE_INSTALL_HEADER. Removing the last item overall clears both headers too.
        if (installDataList.isEmpty() && downloadDataList.isEmpty()) {
            dataList.clear()
            notifyDataSetChanged()
            onEmptyCallBack?.invoke()
        } else if (installDataList.isEmpty()) {
            removeItemByType(TYPE_INSTALL_HEADER)
        } else if (downloadDataList.isEmpty()) {
            removeItemByType(TYPE_DOWNLOAD_HEADER)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_INSTALL_HEADER, TYPE_DOWNLOAD_HEADER -> {
                DownLoadItemHeader(inflate(parent, R.layout.listitem_download_header), viewType, dataList)
            }
            else -> {
                DownLoadItemViewHolder(inflate(parent, R.layout.listitem_download_item))
            }
        }

    }

    fun inflate(parent: ViewGroup, layoutId: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position yields TYPE_UNKNOWN, which onCreateViewHolder treats like an
        // item row.
        return dataList.getOrNull(position)?.position ?: TYPE_UNKNOWN
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DownLoadItemViewHolder) {
            holder.bindData(dataList.getOrNull(position))
        } else if (holder is DownLoadItemHeader) {
            holder.bindData()
        }

    }

    companion object {
        const val TYPE_INSTALL_HEADER = 1
        const val TYPE_INSTALL_ITEM = 2
        const val TYPE_DOWNLOAD_HEADER = 3
        const val TYPE_DOWNLOAD_ITEM = 4
        const val TYPE_UNKNOWN = -1
    }
}
