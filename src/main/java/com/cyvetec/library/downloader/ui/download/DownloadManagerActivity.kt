/*
 * Shows the download task list. On each resume the presenter loads all tasks and calls back
 * refreshView, which switches between the list and the empty layout and hands the rows to the
 * adapter. The activity registers with EventBus after building its views and unregisters on
 * destroy. A removal event deletes one row by index, while a completion event reloads everything.
 * The adapter's empty callback hides the list once its last item row is removed.
 */
package com.cyvetec.library.downloader.ui.download

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.downloader.R

import kotlinx.android.synthetic.main.activity_download_manager.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des:下载管理页面<br>
 */
class DownloadManagerActivity : BaseArchActivity(), IViewListener {

    var present: DownloadManagerPresent = DownloadManagerPresent()

    var adapter: DownloadManagerAdapter = DownloadManagerAdapter()

    override fun handleCreate(bundle: Bundle?) {
        super.handleCreate(bundle)
        // Set before any load so the presenter's callback has a view to deliver to.
        present.viewListener = this
        setContentView(R.layout.activity_download_manager)
        initKKToolbar()
        initRecyclerView()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up rows that changed while the page was hidden.
        present?.loadAllDownLoadInfo()
    }

    private fun initRecyclerView() {
        // Fires when the adapter's removals leave no item rows, and gives the same visibility
        // state as an empty refreshView.
        adapter.onEmptyCallBack = {
            this.recyclerView.visibility = View.GONE
            this.emptyLayout.visibility = View.VISIBLE
        }
        this.recyclerView.adapter = adapter
        this.recyclerView.layoutManager = LinearLayoutManager(this)
    }


    override fun handleDestroy() {
        super.handleDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTaskRemoved(event: DownloadTaskRemoveEvent) {
        adapter.removeItem(event.pos)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTaskComplete(event: DownloadTaskCompleteEvent) {
        present?.loadAllDownLoadInfo()
    }

    private fun initKKToolbar() {
        toolBar?.let {
            it.setTheme(1)
            it.setBackgroundAlpha(1.0f)
        }
        toolBar?.setTitle("下载管理")
        toolBar?.show()
    }


    override fun refreshView(dataList: List<ViewItemData<Any>>) {
        if (dataList.isEmpty()) {
            this.recyclerView.visibility = View.GONE
            this.emptyLayout.visibility = View.VISIBLE
        } else {
            this.recyclerView.visibility = View.VISIBLE
            this.emptyLayout.visibility = View.GONE
        }
        adapter.refreshData(dataList)
    }


    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, DownloadManagerActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
