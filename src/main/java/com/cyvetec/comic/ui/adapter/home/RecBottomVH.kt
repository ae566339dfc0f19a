package com.cyvetec.comic.ui.adapter.home

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.library.libraryrecycler.ext.bindView

class RecBottomVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val loadingView by bindView<ProgressBar>(R.id.progressBar)
    private val noMoreView by bindView<ImageView>(R.id.imgNoMore)
    private val tvNoMore by bindView<View>(R.id.tvNoMore)

    /**
     * hasMore true shows only the loading spinner; false shows only the no-more text. Exactly one
     * branch runs, so one state is always shown.
     */
    fun updateHasMore(hasMore: Boolean) {
        if (hasMore) {
            showLoading()
        }
        if (!hasMore) {
            showNoMore()
        }
    }

    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        noMoreView.visibility = View.GONE
        tvNoMore.visibility = View.GONE
    }

    private fun showNoMore() {
        loadingView.visibility = View.GONE
        // The no-more image stays hidden in both states; only the text marks the end.
        noMoreView.visibility = View.GONE
        tvNoMore.visibility = View.VISIBLE
    }

}
