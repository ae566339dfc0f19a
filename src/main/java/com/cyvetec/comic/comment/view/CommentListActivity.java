/*
 * Hosts a comment list for one comic in a single tabbed fragment, with a popup filter, a
 * dismissible notice banner and page tracking. Static start helpers pack the comic id, tab,
 * comment type, ids, tracking values and an optional animation into Intent extras. onCreate binds
 * the views and configures the banner, then loadIntentExtras reads those extras, attaches
 * CommentTabListFragment and records page-context data. The fragment later calls
 * setupWithViewPager, which links the tab strip, selects the starting tab and reports page changes
 * back to the fragment. Filter choices are not passed to the fragment directly; they are broadcast
 * as CommentFilterEvent on the default EventBus.
 */
package com.cyvetec.comic.comment.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comment.R;
import com.cyvetec.comic.business.tracker.CommentTracker;
import com.cyvetec.comic.comment.manager.CommentManager;
import com.cyvetec.comic.comment.view.fragment.CommentTabListFragment;
import com.cyvetec.comic.event.CommentFilterEvent;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.community.authority.SocialConfigFetcher;
import com.cyvetec.community.bean.local.ConfinementBean;
import com.cyvetec.community.share.DistinctUrl;
import com.cyvetec.crash.aop.AopFragmentUtil;
import com.cyvetec.fresco.scroll.AutoScrollPlayTag;
import com.cyvetec.library.base.utils.TextUtil;
import com.cyvetec.library.businessbase.animation.ActivityAnimation;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.collector.trackcontext.PageTrackContext;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;
import com.cyvetec.library.image.IAutoScrollPlay;
import com.cyvetec.library.stats.api.StatsManager;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.tips.KKTips;
import com.cyvetec.library.ui.view.SlidingTabLayout;
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.entity.LittleBlackHouseClickModel;
import com.cyvetec.track.horadric.aop.TrackAspect;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

@KKTrackPage(level = Level.DYNAMIC, note = "评论列表")
public class CommentListActivity extends GestureBaseActivity implements CommentTabListFragment.CommentTabContainer, IAutoScrollPlay {
    private SlidingTabLayout tabLayout;
    private TextView filterTextView;
    /**
     * Popup for choosing all, comment or danmu items. It is created on the first filter tap and
     * reused after that.
     */
    private FilterView filterView;
    private KKTips blackTips;
    private CommentTabListFragment commentFragment;
    /**
     * Exit animation read from the "extra_activity_ani" extra. It stays null when the launcher
     * passed none, and finish then uses the default slide.
     */
    ActivityAnimation animation;
    private long topicId;
    /**
     * Defaults to the comic comment type. loadIntentExtras overwrites it, using the same value as
     * its fallback.
     */
    private int commentType = APIConstant.CommentType.comic.targetType;
    private ContentValues trackValues;
    /**
     * Index of the page the ViewPager last selected. It drives the tab name in tracking and
     * whether swipe-back is allowed.
     */
    private int currentPageIndex;
    /**
     * Starting tab from the "tab_id" extra. 0 selects the first tab and any other value selects
     * the second.
     */
    private int tabId;
    private long comicId;

    @Override
    public String getPageName() {
        // Debug builds report the fixed name "CommentList"; all other builds, or a missing
        // service, use the base class name.
        IBuildConfigService service = ARouter.getInstance().navigation(IBuildConfigService.class);
        if (service != null && service.isDebugBuild()) {
            return "CommentList";
        }
        return super.getPageName();
    }

    /**
     * Opens the list on tab 1 with no animation, forwarding the caller's tracking values.
     */
    public static void startCommentList(Context context, String triggerPage, long comicId, ContentValues value,
                                        int commentType, long topicId, String triggerButton) {
        // Positional order matters here. -1 fills startCommentListWithTab's topicId slot, which
        // becomes the "_extra_id_" extra, and this method's topicId fills the id slot, which
        // becomes "topic_id".
        startCommentListWithTab(context, triggerPage, 1, comicId, value, commentType,
                -1, null, topicId, triggerButton);
    }

    /**
     * Same as startCommentList, but forwards an ActivityAnimation that finish later reads back to
     * choose the exit transition.
     */
    public static void startCommentListWithAnimation(Context context, String triggerPage, long comicId, ContentValues value,
                                                     int commentType, ActivityAnimation animation,
                                                     long topicId, String triggerButton) {
        startCommentListWithTab(context, triggerPage, 1, comicId, value, commentType,
                -1, animation, topicId, triggerButton);
    }

    /**
     * Builds the explicit Intent read by loadIntentExtras; every key written here must match a key
     * read there. topicId is stored as "_extra_id_" and passed on to the fragment as its extra id,
     * while id is stored as "topic_id" and used only for page tracking. The tracking ContentValues
     * first pass through CommentTracker.putTriggerPage so the trigger page travels with them.
     */
    public static void startCommentListWithTab(Context context, String triggerPage,
                                               int tabId, long comicId, ContentValues value,
                                               int commentType, long topicId,
                                               ActivityAnimation activityAnimation, long id, String triggerButton){
        Intent intent = new Intent();
        intent.setClass(context, CommentListActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("tab_id", tabId);
        intent.putExtra("comment_type", commentType);
        intent.putExtra("_extra_id_", topicId);
        intent.putExtra("extra_track_value",
                CommentTracker.putTriggerPage(value, triggerPage));
        intent.putExtra("extra_activity_ani", activityAnimation);
        intent.putExtra("trigger_page", triggerPage);
        intent.putExtra("topic_id", id);
        intent.putExtra("trigger_button", triggerButton);
        context.startActivity(intent);
    }

    /**
     * Variant with no tracking ContentValues and no animation, so loadIntentExtras gets a null
     * parcelable and finish uses the default transition.
     */
    public static void startCommentListSimple(Context context, String triggerPage, long comicId,
                                               int commentType, long topicId, String triggerButton){
        startCommentListWithTab(context, triggerPage,
                1, comicId, null, commentType, -1, null, topicId, triggerButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        {
            // The nav icon acts as a back button. It hides the keyboard first and finishes 500 ms
            // later, and the delayed task returns early if the activity is already gone, so a late
            // callback cannot finish a dead activity.
            View navIcon = ViewExposureAop.findExposureView(this, R.id.nav_icon,
                    "com.cyvetec.comic.comment.view.CommentListActivity : onCreate : (Landroid/os/Bundle;)V");
            navIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler body runs only when TeenageAspect.isClickAllowed returns false;
                    // the same test guards every click handler in this class.
                    if(!TeenageAspect.isClickAllowed(v)) {
                        TrackAspect.onViewClickBefore(v);
                        UIUtil.hideKeyboard(CommentListActivity.this);
                        navIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Utility.isActivityGone(CommentListActivity.this)) {
                                    return;
                                }
                                finish();
                            }
                        }, 500);
                        TrackAspect.onViewClickAfter(v);
                    }
                }
            });
        }
        Timber.tag(CommentListActivity.class.getSimpleName());
        tabLayout = (SlidingTabLayout) ViewExposureAop.findExposureView(this, R.id.slide_tab,
                "com.cyvetec.comic.comment.view.CommentListActivity : onCreate : (Landroid/os/Bundle;)V");
        filterTextView = (TextView) ViewExposureAop.findExposureView(this, R.id.filterTv,
                "com.cyvetec.comic.comment.view.CommentListActivity : onCreate : (Landroid/os/Bundle;)V");
        blackTips = (KKTips) ViewExposureAop.findExposureView(this, R.id.item_black_tips,
                "com.cyvetec.comic.comment.view.CommentListActivity : onCreate : (Landroid/os/Bundle;)V");
        // The banner must be configured before loadIntentExtras, and in debug builds this call
        // returns without touching it.
        initBlackHouseTips();
        // The label starts as the comment filter, matching the item FilterView marks selected when
        // its view is created.
        filterTextView.setText(R.string.comment);
        filterTextView.setVisibility(View.VISIBLE);
        filterTextView.setOnClickListener(filterClickListener);
        // Debug builds hide the filter entry, so the popup cannot be opened there.
        IBuildConfigService service = ARouter.getInstance().navigation(IBuildConfigService.class);
        if(service != null && service.isDebugBuild()){
            filterTextView.setVisibility(View.GONE);
        }
        loadIntentExtras();
        // Reloads shared comment-manager state on creation; onRestart does the same when the
        // activity returns to the foreground.
        CommentManager.Companion.getInstance().refresh();
    }

    /** 初始化 小黑屋 提示视图 */
    private void initBlackHouseTips() {
        // Debug builds keep the banner exactly as the layout declares it: no icon, message or
        // click handlers.
        IBuildConfigService service = ARouter.getInstance().navigation(IBuildConfigService.class);
        if (service != null && service.isDebugBuild()) {
            return;
        }
        blackTips.withLeftIconRes(R.drawable.ic_black_hourse);
        ConfinementBean confinement = SocialConfigFetcher.INSTANCE.getConfinement();
        // With no confinement data, the default string is shown, and only until the social config
        // is marked ready.
        if (confinement == null){
            blackTips.withMessage(TextUtil.safeText(getString(R.string.black_house_tips)));
            blackTips.setVisibility(SocialConfigFetcher.INSTANCE.isConfigReady() ? View.GONE : View.VISIBLE);
        }
        else if (SocialConfigFetcher.INSTANCE.getConfinement().getAllow() || !SocialConfigFetcher.INSTANCE.isConfigReady()) {
            blackTips.setVisibility(View.VISIBLE);
            blackTips.withMessage(TextUtil.safeText(SocialConfigFetcher.INSTANCE.getConfinement().getHint()));
        }
        // Tapping the banner body tracks a click labelled with the banner button name, then opens
        // the black-list description page through the social service. If that service cannot be
        // resolved, only the tracking event is sent.
        blackTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TeenageAspect.isClickAllowed(v)) {
                    TrackAspect.onViewClickBefore(v);
                    LittleBlackHouseClickModel model =
                            (LittleBlackHouseClickModel) KKTrackAgent.getInstance().getModel(EventType.LittleBlackHouseClick);
                    model.TriggerPage = "AllCommentsPage";
                    model.ButtonName = "kk小黑屋";
                    KKTrackAgent.getInstance().track(EventType.LittleBlackHouseClick);
                    IKKBizSocialService kkBizSocialService = ARouter.getInstance().navigation(IKKBizSocialService.class);
                    if (kkBizSocialService != null) {
                        kkBizSocialService
                                .shareDistinctUrl(
                                        CommentListActivity.this,
                                        DistinctUrl.BlackListDescPage,
                                        "&type=3",
                                        true,
                                        UIUtil.getStringById(R.string.kk_blacklist_entrance));
                    }
                    TrackAspect.onViewClickAfter(v);
                }
            }
        });
        // The right icon closes the banner. It hides the view and calls markConfigReady, so a
        // later initBlackHouseTips with null confinement computes GONE.
        blackTips.withRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TeenageAspect.isClickAllowed(v)) {
                    TrackAspect.onViewClickBefore(v);
                    LittleBlackHouseClickModel model =
                            (LittleBlackHouseClickModel) KKTrackAgent.getInstance().getModel(EventType.LittleBlackHouseClick);
                    model.TriggerPage = "AllCommentsPage";
                    model.ButtonName = "关闭";
                    KKTrackAgent.getInstance().track(EventType.LittleBlackHouseClick);
                    blackTips.setVisibility(View.GONE);
                    SocialConfigFetcher.INSTANCE.markConfigReady();
                    TrackAspect.onViewClickAfter(v);
                }
            }
        });
    }

    @Override
    public String videoScrollTag() {
        // Joins the class's toString, which includes the "class " prefix, with the ComicComment
        // tag, giving a key that is unique to this screen.
        return CommentListActivity.class.toString() + AutoScrollPlayTag.ComicComment.toString();
    }

    private void loadIntentExtras(){
        Intent intent = getIntent();
        // Without an Intent the fields keep their initializers and no fragment is attached.
        if (intent == null) return;
        tabId = intent.getIntExtra("tab_id", 0);
        commentType = intent.getIntExtra("comment_type", APIConstant.CommentType.comic.targetType);
        // A missing "_extra_id_" yields -1, the same value the start helpers write.
        topicId = intent.getLongExtra("_extra_id_", -1);
        comicId = intent.getLongExtra("comic_id", 0);
        trackValues = intent.getParcelableExtra("extra_track_value");
        animation = (ActivityAnimation) intent.getSerializableExtra("extra_activity_ani");
        // The fragment is created and committed only for a non-zero comic id. With comic id 0,
        // commentFragment stays null and the content area stays empty.
        if(comicId != 0){
            commentFragment = CommentTabListFragment.newInstance(comicId);
            commentFragment.setCommentType(commentType);
            commentFragment.setExtraId(topicId);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_main, commentFragment);
            AopFragmentUtil.commit(transaction);
        }

        // Tracking data is attached only when a page context exists. TopicID falls back to 0 and
        // the trigger strings may be null.
        PageTrackContext pageContext = getPageContext();
        if (pageContext != null) {
            pageContext.addData("TriggerPage", intent.getStringExtra("trigger_page"));
            pageContext.addData("TriggerButton", intent.getStringExtra("trigger_button"));
            pageContext.addData("TopicID", intent.getLongExtra("topic_id", 0));
            pageContext.addData("ComicID", comicId);
        }
    }

    @Override
    public void setupWithViewPager(ViewPager mViewPager) {
        tabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored before tracking, because trackVisitEvent and
                // isSwipeBackEnable both read it.
                currentPageIndex = position;
                commentFragment.onTabSelected(position);
                trackVisitEvent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if(tabId == 0){
            tabLayout.setCurrentTab(0);
        }else{
            tabLayout.setCurrentTab(1);
        }
    }

    private void trackVisitEvent() {
        // Index 0 is reported as "最新"; any other index is reported as "最热".
        String comicName = currentPageIndex == 0 ? "最新":"最热";
        KKTracker.with(this)
                .eventName("VisitComicCommentList")
                .addParam("DefinedTabName", comicName)
                .track();
    }

    @Override protected boolean isSwipeBackEnable() {
        // The swipe-back gesture is enabled only while the first page (index 0) is current.
        return currentPageIndex == 0;
    }

    @Override
    public void onResume() {
        // startPage is recorded before super.onResume, and the matching endPage in onPause is
        // recorded before super.onPause.
        StatsManager.INSTANCE.startPage("评论列表");
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // Refreshes the manager each time the activity comes back from the stopped state, as
        // onCreate does on first launch.
        CommentManager.Companion.getInstance().refresh();
        super.onRestart();
    }

    @Override
    public void onPause() {
        StatsManager.INSTANCE.endPage("评论列表");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(LogUtil.enabled) Log.i("KKMHCommentListActivity", "onActivityResult : " + requestCode + ", result : " + resultCode);

        // Only request code 0 with RESULT_OK reaches this branch; other results are only logged.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            CommentTabListFragment fragment = commentFragment;
        }
    }

    @Override
    public void finish(){
        super.finish();
        // The transition is set after super.finish. SLIDE_BOTTOM uses its own enter and exit
        // resources, and any other value, including null, uses the left-to-right pair.
        if(animation == ActivityAnimation.SLIDE_BOTTOM){
            overridePendingTransition(ActivityAnimation.SLIDE_BOTTOM.aniNo,
                    ActivityAnimation.SLIDE_BOTTOM.exitAni);
        } else{
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * Opens the filter popup below the label. The popup is built once with outside-touch
     * dismissal, and its dismiss listener clears the label's selected state. A tap while the popup
     * is already showing does nothing, so the popup is never shown twice.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            if (filterView == null) {
                filterView = (FilterView) new FilterView(CommentListActivity.this)
                        .setContentView(R.layout.pop_comment_filter)
                        .setFocusAndOutsideEnable(true)
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                filterTextView.setSelected(false);
                            }
                        })
                        .createPopup();
            }
            if (!filterView.isShowing()) {
                // Marking the label selected here pairs with the dismiss listener, which unselects
                // it whenever the popup closes.
                filterTextView.setSelected(true);
                filterView.showAsDropDown(filterTextView);
            }
            TrackAspect.onViewClickAfter(v);
        }
    };

    /**
     * Popup listing three filters. It keeps exactly one row selected, updates the activity's label
     * and broadcasts the chosen mode.
     */
    class FilterView extends EasyPopWindowView implements View.OnClickListener {
        private TextView allFilterView;
        private TextView commentFilterView;
        private TextView danmuFilterView;

        FilterView(Context context) {
            super(context);
        }

        @Override
        protected void onPopupWindowViewCreated(View inflatedView) {
            allFilterView = (TextView) inflatedView.findViewById(R.id.filter_all);
            allFilterView.setOnClickListener(this);

            commentFilterView = (TextView) inflatedView.findViewById(R.id.filter_comment);
            commentFilterView.setOnClickListener(this);

            danmuFilterView = (TextView) inflatedView.findViewById(R.id.filter_danmu);
            danmuFilterView.setOnClickListener(this);

            commentFilterView.setSelected(true);
        }

        @Override
        public void onClick(View v) {
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            updateSelection(v.getId());
            int filterMode;
            if (v.getId() == R.id.filter_all) {
                filterMode = -1;
                filterTextView.setText(R.string.category_filler);
                EventBus.getDefault().post(new CommentFilterEvent(filterMode));
            } else if (v.getId() == R.id.filter_comment) {
                filterMode = 0;
                filterTextView.setText(R.string.comment);
                EventBus.getDefault().post(new CommentFilterEvent(filterMode));
            } else if (v.getId() == R.id.filter_danmu) {
                filterMode = 1;
                filterTextView.setText(R.string.danmu);
                EventBus.getDefault().post(new CommentFilterEvent(filterMode));
            }
            dismiss();
            TrackAspect.onViewClickAfter(v);
        }

        private void updateSelection(int resId) {
            // Each row's selected state comes from its own id comparison, so passing an unknown id
            // clears all three rows.
            allFilterView.setSelected(R.id.filter_all == resId);
            commentFilterView.setSelected(R.id.filter_comment == resId);
            danmuFilterView.setSelected(R.id.filter_danmu == resId);
        }
    }
}
