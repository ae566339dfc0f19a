/*
 * Shows a topic's details from a TopicDetailVM scoped to the hosting activity, so it shares that
 * activity's topic id and loaded data. setupViews subscribes to three LiveData streams: the
 * favorite flag drives the collect button, the detail fills the title, description, counts and the
 * horizontal author and tag lists, and a false success value swaps the content for a network-error
 * tip. Retrying from that tip reloads the detail through the same ViewModel, and the result comes
 * back through those observers.
 */
package com.cyvetec.library.libtopicdetail.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.libtopicdetail.R
import com.cyvetec.library.libtopicdetail.adapter.TagAdapter
import com.cyvetec.library.libtopicdetail.adapter.TopicDetailAuthorsAdapter
import com.cyvetec.library.libtopicdetail.base.fragment.BaseVmFragment
import com.cyvetec.library.libtopicdetail.base.viewmodel.BaseViewModel
import com.cyvetec.library.libtopicdetail.bean.TopicDetail
import com.cyvetec.library.libtopicdetail.ext.bindCount
import com.cyvetec.library.libtopicdetail.ext.setCompoundDrawables
import com.cyvetec.library.libtopicdetail.util.IServiceUtil
import com.cyvetec.library.libtopicdetail.vm.TopicDetailVM
import com.cyvetec.library.libtopicdetail.widget.ErrorBean
import com.cyvetec.library.base.utils.hide
import com.cyvetec.library.base.utils.show
import kotlinx.android.synthetic.main.topic_detail_fragment_detail.*

class TopicInfoFragment : BaseVmFragment<BaseViewModel>() {
    private val authorsAdapterLazy: Lazy<TopicDetailAuthorsAdapter> = lazy {
        TopicDetailAuthorsAdapter()
    }
    private val tagAdapterLazy: Lazy<TagAdapter> = lazy {
        TagAdapter()
    }
    // Uses requireActivity() as the store owner, so this only works once the fragment is attached,
    // and the instance outlives the fragment.
    private val topicDetailVMLazy: Lazy<TopicDetailVM> = lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        )[TopicDetailVM::class.java]
    }

    // The adapters and ViewModel are built on first access; setupRecyclerViews is what first
    // touches the adapters.
    private val authorsAdapter by authorsAdapterLazy
    private val tagAdapter by tagAdapterLazy
    private val topicDetailVM by topicDetailVMLazy
    override fun getLayoutId(): Int = R.layout.topic_detail_fragment_detail

    override fun initData(savedInstanceState: Bundle?) {
        setupRecyclerViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The tracking service is optional; when it is null the safe call skips reporting this
        // view.
        IServiceUtil.topicDetailTrackService?.showTopicDetailsFragment(
            requireView(),
            topicId = topicDetailVM.topicId.toLong()
        )
    }

    override fun setupViews() {
        topicDetailVM.favoriteLiveData.observe(this, this::onFavChanged)
        topicDetailVM.detailLiveData.observe(this, this::bindTopicDetail)
        topicDetailVM.successLiveData.observe(this, this::onFavErrorChanged)
    }

    private fun onFavChanged(favorite: Boolean?) {
        updateFavButton(favorite)
    }

    // Only a failure reacts; a true value leaves the current layout as it is.
    private fun onFavErrorChanged(success: Boolean) {
        if (!success){
            showNetError()
        }
    }

    // Null is treated as not favorited for selection and text, but only an explicit false gets the
    // add icon. For example, null gives an unselected frame, the un-favorited text and no drawable
    // (0).
    private fun updateFavButton(favorite: Boolean?) {
        mFLFav.isSelected = favorite ?: false
        mTopicCollectBtn.text =
            getString(if (favorite == true) R.string.topic_detail_faved else R.string.topic_detail_fav_un)
        mTopicCollectBtn.visibility = View.VISIBLE
        if (favorite == false) {
            setCompoundDrawables(mTopicCollectBtn, R.drawable.topic_detail_fav_add)
        } else {
            setCompoundDrawables(mTopicCollectBtn, 0)
        }
    }

    override fun onDelayedLoad() {

    }

    // Hiding the tip and showing the content here undoes showNetError, so a successful retry
    // restores the normal layout.
    fun bindTopicDetail(topicDetail: TopicDetail) {
        mCLTip?.hide()
        mLLAboutComicLayout?.show()
        val topicInfo = topicDetail.topicInfo
        authorsAdapter.setAuthors(topicInfo.relatedAuthors)
        tagAdapter.setTags(topicDetail.recommendReasonList)
        mTVDetailDesc?.text = topicInfo.description
        mTVTitle?.text = topicInfo.title
        bindCount(topicInfo.popularityValue, mTopicDetailHotCount)
        bindCount(topicInfo.commentsCount, mTopicDetailComment)
        bindCount(topicInfo.favCount, mTVTopicDetailFollowCount)
        // Each bind replaces the previous click listener rather than adding another.
        mTopicCollectBtn?.setOnClickListener(this::onCollectClick)
    }

    private fun onCollectClick(view: View) {
        topicDetailVM.follow(view, requireContext())
    }

    // The retry lambda only runs when the user taps the error view; it reverses the visibility set
    // in bindTopicDetail.
    fun showNetError() {
        mCLTip.show()
        mCLTip.showError(ErrorBean(
                drawable = R.drawable.topic_detail_icon_no_net,
                title = R.string.topic_detail_no_net_title,
                subTitle = R.string.topic_detail_no_net_sub_title
        )) { onRetryClick() }
        mLLAboutComicLayout.hide()
    }

    private fun onRetryClick() {
        topicDetailVM.loadDetail()
    }

    // Both lists scroll horizontally and are attached before any detail arrives, so later
    // setAuthors and setTags calls have a bound view.
    private fun setupRecyclerViews() {
        mRecyclerAuthors.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRecyclerAuthors.adapter = authorsAdapter
        mTagRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mTagRecycler.adapter = tagAdapter
    }
}
