/*
 * Shows a topic's episode catalogue with an optional season strip, a sort button, a back-to-top
 * button and a no-network panel. It reads the topic id and the last-read comic id from the
 * TopicDetailVM shared with the host activity and asks its own AnthologyVM to load the catalogue.
 * Four LiveData observers registered in setupViews redraw the screen. initData attaches the layout
 * managers, the remembered selection and the last-read id to the adapters. The catalogue reloads
 * on a sort click, on any change to the last-read id after the first, and from the retry action on
 * the error panel.
 */
package com.cyvetec.library.libtopicdetail.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.github.observeable.ObservableScrollViewCallbacks
import com.cyvetec.github.observeable.ScrollState
import com.cyvetec.library.base.utils.hide
import com.cyvetec.library.base.utils.makeInvisible
import com.cyvetec.library.base.utils.show
import com.cyvetec.library.libtopicdetail.R
import com.cyvetec.library.libtopicdetail.adapter.CatalogueAdapter
import com.cyvetec.library.libtopicdetail.adapter.SeasonAdapter
import com.cyvetec.library.libtopicdetail.base.fragment.BaseVmFragment
import com.cyvetec.library.libtopicdetail.bean.TopicCatalogueList
import com.cyvetec.library.libtopicdetail.ext.setCompoundDrawables
import com.cyvetec.library.libtopicdetail.util.IServiceUtil
import com.cyvetec.library.libtopicdetail.vm.AnthologyVM
import com.cyvetec.library.libtopicdetail.vm.TopicDetailVM
import com.cyvetec.library.libtopicdetail.widget.ErrorBean
import kotlinx.android.synthetic.main.topic_detail_fragment_anthology.*

class AnthologyFragment : BaseVmFragment<AnthologyVM>() {

    private val catalogueAdapter = CatalogueAdapter()

    private val seasonAdapter by lazy {
        SeasonAdapter()
    }

    // Scoped to the activity, so any fragment of that activity asking the same provider gets this
    // instance and its topicId and last-read state.
    private val topicDetailVM by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        )
            .get(TopicDetailVM::class.java)
    }

    override fun getLayoutId() = R.layout.topic_detail_fragment_anthology

    override fun initData(bundle: Bundle?) {
        // The first load is keyed by the topic id from the shared view model.
        viewModel.loadCatalogue(topicDetailVM.topicId)
        setClickListeners()
        setupRecyclers()
    }

    override fun onResume() {
        super.onResume()
        // When the tracking service is absent, the display is not reported; the topic id is passed
        // as a Long.
        IServiceUtil.topicDetailTrackService
            ?.showTopicCatalogueFragment(requireView(), topicDetailVM.topicId.toLong())
    }

    private fun setClickListeners() {
        mTVComicCatalog.setOnClickListener { onCatalogClick(it) }
        mCVTop.setOnClickListener { onTopClick(it) }
    }

    // 首次收到阅读位置时不重新加载目录
    private var firstLoad = true
    private fun onCatalogClick(view: View) {
        // The view model flips the sort, and the label and icon follow later through sortLiveData
        // in onSortChanged.
        viewModel.toggleSort()
    }

    private fun onTopClick(view: View) {
        // Jumps straight to the top, so the smooth scroll that follows also starts from 0.
        mNestedScrollView.scrollY = 0
        mNestedScrollView.smoothScrollTo(0, 0)
    }

    private fun toggleSortOrder() {
        // The first last-read emission only clears firstLoad. Each later one reloads with the
        // opposite sort, turning "0" into "1" and any other value into "0".
        if (!firstLoad) {
            val sort = if (viewModel.sortLiveData.value == "0") "1" else "0"
            viewModel.loadCatalogue(sort)
        }
        firstLoad = false
    }

    private fun setupRecyclers() {
        val lm =
            LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
        mSelectionComicList.layoutManager = lm
        // Passes the remembered selection and the current last-read id, using -1 when no id has
        // arrived yet.
        catalogueAdapter.setSelectedIndex(viewModel.selectedIndex)
        catalogueAdapter.setLastReadId(topicDetailVM.continueComicIdLiveData.value ?: -1L)
        mSelectionComicList.adapter = catalogueAdapter

        mNestedScrollView.setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                // The back-to-top button shows once the content leaves the top and is made
                // invisible again at scrollY 0.
                if (scrollY != 0) {
                    mCVTop.show()
                } else {
                    mCVTop.makeInvisible()
                }
            }

            override fun onUpOrCancelMotionEvent(state: ScrollState?) {

            }

            override fun onDownMotionEvent() {

            }

        })
        val lmSeason =
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        mSeasonRecycler.layoutManager = lmSeason
        mSeasonRecycler.adapter = seasonAdapter
    }

    override fun setupViews() {
        // Each observer uses the fragment itself as lifecycle owner.
        topicDetailVM.continueComicIdLiveData.observe(this) { onSelectedIdChanged(it) }
        viewModel.catalogueLiveData.observe(this) { onCatalogueLoaded(it) }
        viewModel.sortLiveData.observe(this) { onSortChanged(it) }
        viewModel.loadStateLiveData.observe(this) { onNetworkStateChanged(it) }
    }

    private fun onSelectedIdChanged(id: Long) {
        catalogueAdapter.setLastReadId(id)
        // Sending the last-read update through toggleSortOrder is what reloads the list after the
        // first emission.
        toggleSortOrder()
    }

    private fun onCatalogueLoaded(list: TopicCatalogueList) {
        catalogueAdapter.setComics(list.comics)
        // The season strip appears only with two or more seasons, with the first one marked
        // selected before the adapter gets them. Null, empty or single-season lists hide the
        // strip.
        list.season?.takeIf { it.isNotEmpty() && it.size > 1 }?.apply {
            get(0).isSelect = true
            mSeasonRecycler.show()
            seasonAdapter.setSeasons(this)
        } ?: kotlin.run {
            mSeasonRecycler.hide()
        }
        mTVComicState.text = list.topicInfo.updateStatus
        mTVComicUpdateDay.text = "(${list.topicInfo.updateDay})"
    }

    private fun onSortChanged(sort: String) {
        // "0" shows the descending label and icon and "1" the ascending ones; any other value
        // leaves the button unchanged.
        if (sort == "0") {
            mTVComicCatalog.text = getString(R.string.topic_detail_descending_order)
            setCompoundDrawables(mTVComicCatalog, right = R.drawable.topic_detail_icon_descending_order)
        } else if (sort == "1") {
            mTVComicCatalog.text = getString(R.string.topic_detail_ascending_order)
            setCompoundDrawables(mTVComicCatalog, right = R.drawable.topic_detail_icon_ascending_order)
        }
    }

    private fun onNetworkStateChanged(connected: Boolean) {
        // true shows the catalogue and hides the tip panel. false swaps the two, and the error
        // panel's action retries loadCatalogue with no arguments.
        if (connected) {
            mRLView.show()
            mNestedScrollViewTip.hide()
        } else {
            mRLView.hide()
            mNestedScrollViewTip.show()
            mCLTip.showError(
                ErrorBean(
                    R.drawable.topic_detail_icon_no_net,
                    R.string.topic_detail_no_net_title,
                    R.string.topic_detail_no_net_sub_title
                )
            ) {
                viewModel.loadCatalogue()
            }
        }
    }

    // Data is loaded from initData, so there is nothing to do here.
    override fun onDelayedLoad() {}
}
