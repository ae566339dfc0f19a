/*
 * Shows one topic's detail screen, keyed by the topicId intent extra, with two ViewPager pages
 * (info and anthology) under a tab bar. Scrolling the AppBar sets the toolbar background, back
 * icon, title and favourite button from the collapse offset. TopicDetailVM supplies data:
 * loadDetail runs on every resume, detailLiveData drives setData, and favoriteLiveData drives the
 * favourite button. An error code of 404 closes the screen. The page and offset listeners write
 * position, isCollapsed and toolbarAlpha, and updateFav reads them to decide whether the favourite
 * button shows.
 */
package com.cyvetec.library.libtopicdetail.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.hide
import com.cyvetec.library.base.utils.show
import com.cyvetec.library.businessbase.util.StatusBarUtil
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libtopicdetail.R
import com.cyvetec.library.libtopicdetail.adapter.TopicDetailViewPagerAdapter
import com.cyvetec.library.libtopicdetail.base.activity.BaseVmActivity
import com.cyvetec.library.libtopicdetail.bean.ContinueReadComic
import com.cyvetec.library.libtopicdetail.bean.TopicDetail
import com.cyvetec.library.libtopicdetail.ext.scaleAlpha
import com.cyvetec.library.libtopicdetail.ext.setCompoundDrawables
import com.cyvetec.library.libtopicdetail.util.IServiceUtil
import com.cyvetec.library.libtopicdetail.vm.TopicDetailVM
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.view.exposure.annotation.ViewExposure
import kotlinx.android.synthetic.main.topic_detail_activity.*

@KKTrackPage(level = Level.NORMAL, note = "专题页", page = "TopicPage")
@ViewExposure
class TopicDetailActivity : BaseVmActivity<TopicDetailVM>() {

    // Index of the selected ViewPager page; updateFav keeps the favourite button hidden while it
    // is 0.
    private var position = 0
    // Fraction of the collapse range scrolled, offset / (collapsing layout height minus toolbar
    // height); used as alpha for the title and favourite button.
    private var toolbarAlpha = 0F
    // True while the AppBar has scrolled less than a quarter of the cover height; the listener
    // switches icons and title only when this flag flips.
    private var isCollapsed = true
    // Last AppBar offset handled; the initial -1 lets the first callback through, since
    // AppBarLayout offsets are zero or negative.
    private var lastOffset = -1
    var topicId = -1
        private set
    override fun getLayoutId(): Int {
        return R.layout.topic_detail_activity
    }

    private val detailFragment by lazy {
        TopicInfoFragment()
    }
    private val anthologyFragment by lazy {
        AnthologyFragment()
    }

    override fun initData(bundle: Bundle?) {
        StatusBarUtil.setStatusBarMode(this, -2)
        ScreenUtils.setStatusBarDarkMode(this, true)
        ScreenUtils.setNavigationBarColor(this, android.R.color.white)
        // A missing extra yields -1, which is reported with a toast and closes the activity.
        topicId = intent.getIntExtra("topicId", -1)
        if (topicId == -1) {
            ToastManager.show("参数不合法")
            finish()
        }
        trackContext.addData("ContentType", "Topic")
        trackContext.addData("ContentID", topicId)
        if (!FrescoImageHelper.isInitialized()) {
            FrescoImageHelper.initialize(this)
        }
        onInitListener()
        // The view model needs the id before loadDetail is called in onResume.
        viewModel.topicId = topicId
        // Fragment order must match the tab titles and the position check in updateFav: page 0 is
        // info, page 1 is anthology.
        mTopicDetailViewpager.adapter = TopicDetailViewPagerAdapter(supportFragmentManager).apply {
            fragments.add(detailFragment)
            fragments.add(anthologyFragment)
        }
        mTabLayout.setViewPager(mTopicDetailViewpager, arrayOf(getString(R.string.topic_detail_info), getString(R.string.topic_detail_anthology)))
        mTopicDetailViewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                this@TopicDetailActivity.position = position
                updateFav()
            }
        })

        mLayoutAppbar.addOnOffsetChangedListener { _, offset ->
            //过滤重复滚动监听事件
            if (offset == lastOffset) {
                return@addOnOffsetChangedListener
            }
            lastOffset = offset
            // Example: collapsing layout 600 px, toolbar 150 px gives range 450; offset -225 gives
            // toolbarAlpha 0.5. A 400 px cover gives halfCover 200, so the threshold below is 100
            // and 225 takes the else branch.
            var range: Float =
                (mCollapsingToolbarLayout.height - toolbar.height) * 1F
            val offsetAbs = Math.abs(offset)
            toolbarAlpha = offsetAbs / range
            val halfCover = mIVCover.height / 2
            toolbar.setBackgroundColor(scaleAlpha(Color.WHITE, Math.abs(offset * 1F / halfCover)))
            // Near the top: white back icon, hidden title, done once per transition because of the
            // isCollapsed guard.
            if ((offsetAbs) < halfCover / 2) {
                if (isCollapsed) {
                    return@addOnOffsetChangedListener
                }
                isCollapsed = true
                ivBack.setImageResource(R.drawable.topic_detail_ic_left_back_white)
                tvToolbarTitle.visibility = View.GONE
                tvToolbarTitle.setTextColor(Color.parseColor("#FFFFFF"))
                updateFav()
            } else {
                //折叠过程中
                tvToolbarTitle.alpha = toolbarAlpha
                // Title alpha and favourite button alpha follow every offset change; the icon and
                // title switch below happens only on entering this state.
                updateFav()
                if (!isCollapsed) {
                    return@addOnOffsetChangedListener
                }
                isCollapsed = false
                ivBack.setImageResource(R.drawable.topic_detail_ic_left_back_black)
                tvToolbarTitle.visibility = View.VISIBLE
                tvToolbarTitle.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The detail is requested again on every resume, not only after creation.
        viewModel.loadDetail()
    }

    override fun setupViews() {
        // Observers use the activity as lifecycle owner, so updates stop once it is destroyed.
        viewModel.detailLiveData.observe(this@TopicDetailActivity, { setData(it) })
        viewModel.favoriteLiveData.observe(this@TopicDetailActivity, { updateFavState(it) })
        viewModel.errorCodeLiveData.observe(this@TopicDetailActivity, {
            if (it == 404) {
                finish()
            }
        })
    }

    private fun setData(detail: TopicDetail) {
        tvToolbarTitle.text = detail.topicInfo.title
        // With no continue-read comic (null or id 0), the first comic in the list fills in; an
        // empty list leaves it null and the label unchanged.
        if ((detail.topicInfo.continueReadComic?.id ?: 0L) == 0L) {
            if (detail.comics.isNotEmpty()) {
                val continueReadComic = ContinueReadComic()
                continueReadComic.id = detail.comics[0].id
                continueReadComic.title = detail.comics[0].title
                detail.topicInfo.continueReadComic = continueReadComic
            }
        }
        detail.topicInfo.continueReadComic?.let {
            mTVLastComicName.text = it.title
        }
        FrescoImageHelper.create()
            .load(detail.topicInfo.coverImageUrl)
            .placeHolder(R.drawable.topic_detail_placeholder)
            .errorPlaceHolder(R.drawable.topic_detail_placeholder)
            .scaleType(KKScaleType.TOP_CROP)
            .into(mIVCover)
        // Favourite state comes from the detail here and later from favoriteLiveData.
        updateFavState(detail.topicInfo.isFavourite)
        detailFragment.bindTopicDetail(detail)
        // The listener is replaced on each setData so it uses the latest detail; with no
        // continue-read comic the id falls back to 0.
        mTVContinueRead.setOnClickListener { V ->
            IServiceUtil.topicDetailTrackService?.onClickTrack(V,"TopicPage","ContinueRead",topicId.toLong())
            LaunchComicDetail.forComicId(detail.topicInfo.continueReadComic?.id ?: 0)
                .setTopicId(detail.topicInfo.id.toLong())
                .setTargetUrl(detail.topicInfo.title)
                .setSourceKey(detail.topicInfo.title)
                .launch(this)
        }
    }

    // Hidden on the info page or near the top; otherwise shown with toolbarAlpha as its alpha.
    private fun updateFav() {
        if (position == 0) {
            mFLFav.hide()
        } else if (isCollapsed) {
            mFLFav.hide()
        } else {
            mFLFav.run {
                if (visibility == View.GONE) {
                    show()
                }
            }
            mFLFav.alpha = toolbarAlpha
        }
    }

    // Null is treated like false for selection and text, but only an explicit false gets the add
    // icon; null and true get none.
    private fun updateFavState(favorite: Boolean?) {
        mFLFav.isSelected = favorite ?: false
        mTVFav.text =
            getString(if (favorite == true) R.string.topic_detail_faved else R.string.topic_detail_fav_un)
        if (favorite == false) {
            setCompoundDrawables(mTVFav, R.drawable.topic_detail_fav_add)
        } else {
            setCompoundDrawables(mTVFav, 0)
        }
    }

    override fun showMessage(message: String) {
    }

    override fun onStateChanged() {
    }

    override fun onPause() {
        super.onPause()
        // isFinishing is true only when the activity is closing, so the track service call is
        // skipped when the screen is merely covered.
        if (isFinishing) {
            IServiceUtil.topicDetailTrackService?.openTopicWebPage(this, "TopicPage")
        }
    }

    private fun onInitListener() {
        ivBack.setOnClickListener {
            finish()
        }
        // The click view and the activity are passed to the view model's follow.
        mFLFav.setOnClickListener {
            viewModel.follow(it, this)
        }
        mIVShare.setOnClickListener {
            // The share click is tracked with the topic id before the share is handed to the view
            // model.
            IServiceUtil.topicDetailTrackService?.onClickTrack(it, "TopicPage", "Share", topicId.toLong())
            viewModel.share(this)
        }
    }
}
