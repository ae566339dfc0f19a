/*
 * Shows one comment thread, a root comment and its replies, loaded page by page from the
 * comment-floor API around a requested comment id. onCreate reads the launch extras, builds the
 * list and adapter, starts the first load, and only then registers with EventBus, so sticky events
 * that reach the adapter arrive after it exists. The upSince and downSince cursors are shared by
 * the first load, the adapter's paging callbacks and pull-to-refresh; a cursor of -1 stops paging
 * in that direction. Replying goes through checkCanComment, then openCommentEditor, which needs
 * the root comment from a successful load; bus events add or remove replies and feed tracking.
 */
package com.cyvetec.comic.comment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.ServerForbidManager;
import com.cyvetec.client.library.comment.KKCommentTracker;
import com.cyvetec.client.library.comment.R;
import com.cyvetec.client.library.comment.event.ComicTrackDataEvent;
import com.cyvetec.client.library.comment.net.KKCommentAPIRestClient;
import com.cyvetec.comic.business.tracker.CommentTracker;
import com.cyvetec.comic.comment.CommentBottomMenuPresent;
import com.cyvetec.comic.comment.IComicCommentProvider;
import com.cyvetec.comic.comment.adapter.ComicCommentDetailAdapter;
import com.cyvetec.comic.comment.listener.CommentLikeListener;
import com.cyvetec.comic.comment.manager.CommentManager;
import com.cyvetec.comic.comment.model.ComicCommentDetailResponse;
import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.comic.comment.model.MediaCommentModel;
import com.cyvetec.comic.event.AddCommentEvent;
import com.cyvetec.comic.event.CommentTrackEvent;
import com.cyvetec.comic.event.RmCommentEvent;
import com.cyvetec.comic.launch.LaunchCommentEdit;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.ui.present.LikeActionPresenter;
import com.cyvetec.community.audio.KKAudioViewManager;
import com.cyvetec.community.authority.UserAuthorityManager;
import com.cyvetec.community.eventbus.CommentInfoEvent;
import com.cyvetec.community.ui.autoplay.AutoPlayRecyclerViewManager;
import com.cyvetec.community.ui.present.DislikeCommentPresent;
import com.cyvetec.fresco.scroll.AutoScrollPlayTag;
import com.cyvetec.fresco.scroll.GifScrollPlayScheduler;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.launch.LaunchLogin;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.comment.api.provider.other.IKKCommentService;
import com.cyvetec.library.image.IAutoScrollPlay;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;
import com.cyvetec.net.codeconstant.CodeErrorType;
import com.cyvetec.storage.kv.CommentSpUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.entity.ReadCommentDetailPageModel;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回复楼主activity
 */
@KKTrackPage(level = Level.NORMAL, page = "CommentDetailPage")
public class CommentDetailActivity extends GestureBaseActivity implements View.OnClickListener, IAutoScrollPlay {

    @BindView(R.id.toolbar_actionbar)
    ActionBar mActionBar;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.swipe_refresh_layout)
    KKPullToLoadLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    AutoScrollPlayRecyclerView mRecyclerView;
    @BindView(R.id.comment_edit_layout)
    RelativeLayout mCommentEditLayout;
    @BindView(R.id.comment_edit)
    EditText mCommentEdit;
    @BindView(R.id.comment_send_layout)
    RelativeLayout mSendLayout;
    @BindView(R.id.bg_comment)
    View mCommentBg;
    @BindView(R.id.bottom_rl)
    RelativeLayout mBelowLayout;
    /**
     * Set once in initViews and given to the RecyclerView; the field is not read again afterwards.
     */
    private LinearLayoutManager layoutManager;
    private ComicCommentDetailAdapter adapter;// 楼层列表
    private Context context;//上下文
    /**
     * Comes from the launch extra and defaults to 0, which makes every load return at once. It may
     * be a reply rather than the root; the adapter receives it to place the list, and
     * scrollToComment looks it up.
     */
    private long requestCommentId;//要访问的评论id
    /**
     * Root comment of the thread, taken from the last response that carried one. openCommentEditor
     * does nothing while it is null, and pull-to-refresh uses its id in place of requestCommentId.
     */
    private MediaComment mainComment;//楼主
    /**
     * Built lazily by getCommentProvider and cached here; initViews creates it before any event or
     * click reads it.
     */
    private IComicCommentProvider commentProvider;
    /**
     * Cursor for the next page below, from the response's downSince. A value of -1 makes
     * loadComments return without a request, so load-more stops.
     */
    private long downSince = 0; // 从该id开始往下翻
    /**
     * Cursor for the next page above, from the response's upSince. -1 stops upward paging and is
     * also passed to the adapter as a flag.
     */
    private long upSince = 0; //从该id开始往上翻

    //统计相关
    private String triggerPage = "无";//来源页面
    /**
     * Copied from the launch extra and sent with the read-page tracking event.
     */
    private int entranceLevel = 0;//入口级别
    /**
     * Created on first request through the provider and then reused for the page's lifetime.
     */
    private DislikeCommentPresent dislikePresent;
    /**
     * Passed into every bottom-menu presenter the provider builds; -1 when the extra is missing.
     */
    private int commentTargetType = -1;
    /**
     * Filled from the sticky ComicTrackDataEvent; stays null if no such event has been posted, and
     * tracking calls receive it as is.
     */
    private ComicDetailResponse comicDetail;
    /**
     * Forwarded to the adapter together with the sticky CommentInfoEvent.
     */
    private boolean fromMsgPage;

    /**
     * 启动activity
     */
    public static void start(long requestCommentId, String triggerPage, int level, int commentTarget) {
        // Same launch with the message-page flag set to false.
        start(requestCommentId, triggerPage, level, commentTarget, false);
    }

    /**
     * 启动activity
     */
    public static void start(long requestCommentId, String triggerPage, int level, int commentTarget, boolean fromMagPage) {
        // The activity starts from the application context rather than another activity, which is
        // why the new-task flag is set; Android refuses such a launch without it.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_request_comment_detail_id", requestCommentId);
        intent.putExtra("key_trigger_page", triggerPage);
        intent.putExtra("key_entrance_level", level);
        intent.putExtra("key_comment_target_type", commentTarget);
        intent.setClass(Global.getContext(), CommentDetailActivity.class);
        intent.putExtra("key_from_msg_page", fromMagPage);
        Global.getContext().startActivity(intent);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before anything touches the annotated view fields, which stay null
        // until then.
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
        AutoPlayRecyclerViewManager.INSTANCE.attachToActivity(this.mRecyclerView, this);
        // With all focus disabled, a tap on the input box reaches onClick instead of opening a
        // keyboard, so the box acts as a button that opens the separate comment editor.
        this.mCommentEdit.setFocusable(false);
        this.mCommentEdit.setCursorVisible(false);
        this.mCommentEdit.setFocusableInTouchMode(false);
        context = this;
        ITeenagerService iTeenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
        if (iTeenagerService != null) {
            iTeenagerService.setTeenagerListener(context);
        }
        if (getIntent() != null) {
            // Missing extras fall back to 0, 0, -1 and false; triggerPage becomes null if its
            // extra is absent.
            requestCommentId = getIntent().getLongExtra("key_request_comment_detail_id", 0);
            triggerPage = getIntent().getStringExtra("key_trigger_page");
            entranceLevel = getIntent().getIntExtra("key_entrance_level", 0);
            commentTargetType = getIntent().getIntExtra("key_comment_target_type", -1);
            fromMsgPage = getIntent().getBooleanExtra("key_from_msg_page", false);
        }
        // The adapter is created here, and both the first load's callback and the sticky-event
        // handlers below use it, so this call has to come before loadComments and EventBus
        // registration.
        initViews();
        // First page: since 0 and pageType 0 fetch around requestCommentId, set both cursors, and
        // ask the adapter to scroll to the requested comment.
        loadComments(false, 0, 0, true);
        CommentManager.Companion.getInstance().refresh();
        // Registering last makes any pending sticky ComicTrackDataEvent or CommentInfoEvent arrive
        // now, once the adapter and provider exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Undoes the bindScheduler call made in initViews for the same RecyclerView.
        GifScrollPlayScheduler.instance(Global.getApplication()).unBindScheduler(mRecyclerView);
    }

    /**
     * The adapter calls these when it wants more rows. Each passes the matching cursor, so once a
     * cursor has become -1 the call returns inside loadComments without a request.
     */
    private ComicCommentDetailAdapter.CommentRefreshListener createRefreshListener() {
        return new ComicCommentDetailAdapter.CommentRefreshListener() {
            @Override
            public void onLoadMore() {
                // pageType 1 pages downward from downSince and only updates downSince from the
                // reply.
                loadComments(false, downSince, 1, false);
            }

            @Override
            public void onRefresh() {
                // pageType -1 pages upward from upSince and only updates upSince from the reply.
                loadComments(false, upSince, -1, false);

            }
        };
    }

    // 布局初始化
    private void initViews() {
        mCommentEdit.setOnFocusChangeListener(focusChangeListener);
        mCommentEdit.setOnClickListener(this);
        // Only the pull-down header is enabled; paging at the bottom is left to the adapter's
        // listener instead of the layout.
        mSwipeRefreshLayout.enablePullRefreshWithHeader(true)
                .enablePullLoadMore(false)
                .enableAutoLoadMore(false).
                onReleaseToRefresh(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // A pull reloads from the start with refresh true, so the request uses the
                        // root comment's id once known and the spinner is stopped by the response.
                        loadComments(true, 0, 0, false);
                        return null;
                    }
                });
        mCommentBg.setOnClickListener(this);
        mSendLayout.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerViewUtils.setSupportsChangeAnimations(mRecyclerView, false);
        //动图列表播放控制
        mRecyclerView.initScrollTag(videoScrollTag());
        // The provider is built here with a weak reference to this activity, which is what the
        // adapter and bottom-menu presenters receive as context.
        adapter = new ComicCommentDetailAdapter(createRefreshListener(), getCommentProvider(new WeakReference<>(CommentDetailActivity.this)));
        adapter.setLikeListener(new CommentLikeListener() {
            @Override
            public void onLikeChanged(MediaComment mediaComment, boolean isLike) {
                // Tracks likes with the comic detail read at the moment of the like, so it is null
                // until the sticky comic event has arrived.
                KKCommentTracker.trackCommentLike(mediaComment, commentProvider.getComicDetail(), commentProvider.getPageName());
            }
        });
        mRecyclerView.setDataFetcher(adapter);
        mRecyclerView.setAdapter(adapter);
        GifScrollPlayScheduler.instance(Global.getApplication()).bindScheduler(mRecyclerView);
    }

    /**
     * Opens the editor on focus gain only after checkCanComment passes; a refusal leaves the focus
     * in place with no editor.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && checkCanComment()) {
                openCommentEditor();
            }
        }
    };

    /**
     * Returns true only when none of the blocks apply. A stored code of 403 hands off to the
     * forbidden handler; 401 or 402 opens login, and also refuses when the account service cannot
     * be found. After that, a true answer from isCommentAllowed with the real-name error code also
     * refuses; an absent comment service does not block.
     */
    private boolean checkCanComment() {
        int code = CommentSpUtil.INSTANCE.getUserCanComment();
        if (code == 403) {
            ServerForbidManager.INSTANCE.handleForbiddenCode(context, -1, -1);
            return false;
        } else if (code == 402
                || code == 401) {
            IKKAccountOperation iKkAccountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
            if (iKkAccountOperation == null) {
                return false;
            }
            iKkAccountOperation.launchLogin(context, LaunchLogin.create(true)
                    .setUserId(UIUtil.getStringById(R.string.login_layer_title_publish_comment))
                    .setPhone(UIUtil.getStringById(R.string.TriggerPageDetail)));
            return false;
        }
        IKKCommentService commentService = ARouter.getInstance().navigation(IKKCommentService.class);
        if (commentService != null && commentService.isCommentAllowed(context, CodeErrorType.ERROR_NEED_REAL_NAME.getCode())) {
            return false;
        }
        return true;
    }

    /**
     * refresh selects the spinner handling and which id is requested; since is the cursor;
     * pageType 0 loads around the comment, 1 below and -1 above; needScroll asks for a jump to the
     * requested comment. Twenty rows are asked for per call.
     */
    private void loadComments(final boolean refresh, long since, final int pageType, final boolean needScroll) {
        // Stops when no usable id is known or the cursor is -1. Example: opening reply 500 whose
        // root is 100 requests id 500; after the response sets mainComment, a pull-to-refresh
        // requests id 100 instead.
        if (resolveCommentId(refresh) <= 0 || since == -1) {
            return;
        }
        // Only a refresh shows the spinner here, and it is not restarted if the pull gesture
        // already started it.
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing() && refresh) {
            mSwipeRefreshLayout.startRefreshing();
        }
        // A refresh resets the shared audio view manager when a player exists, so audio from rows
        // about to be replaced does not keep its state.
        if (refresh && KKAudioViewManager.getInstance().getAudioPlayer() != null) {
            KKAudioViewManager.getInstance().reset();
        }
        // The callback is tied to this activity through the last argument, and the result is cast
        // to the floor response without a type check.
        KKCommentAPIRestClient.INSTANCE.getCommentDetailFloors(resolveCommentId(refresh), since, 20, pageType).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object obj) {
                handleResponse((ComicCommentDetailResponse) obj);
            }

            @Override
            public void onFailure(NetException e) {
                // On failure only the refresh spinner is stopped; cursors and list stay as they
                // were, so paging can be retried with the same cursor.
                if (mSwipeRefreshLayout != null && refresh) {
                    mSwipeRefreshLayout.stopRefreshing();
                }
            }

            private void handleResponse(ComicCommentDetailResponse result) {
                if (mSwipeRefreshLayout != null && refresh) {
                    mSwipeRefreshLayout.setInnerSucceedTitle("刷新成功");
                    mSwipeRefreshLayout.stopRefreshing();
                }
                // Cursors are updated before the null check on the floor, so a reply without a
                // floor still moves them. For example, a reply to pageType 1 with downSince -1
                // sets downSince to -1, and later load-more calls return early.
                if (pageType == 0) {
                    upSince = result.getUpSince();
                    downSince = result.getDownSince();
                } else if (pageType == 1) {
                    downSince = result.getDownSince();
                } else if (pageType == -1) {
                    upSince = result.getUpSince();
                }
                if (result.getCommentFloor() != null) {
                    MediaCommentModel commentModel = result.getCommentFloor();
                    MediaComment currentCommentModel = commentModel.getRootComment();
                    if (currentCommentModel != null && currentCommentModel.getUser() != null) {
                        // The input hint names the root comment's author, taken fresh from each
                        // response that carries a root comment and user.
                        mCommentEdit.setHint(UIUtil.getFormattedString(R.string.reply_user_name, currentCommentModel.getUser().getNickname()));
                    }
                    List<MediaComment> list = commentModel.getChildCommentList();
                    if (pageType == 0) {
                        // A full load replaces the adapter's content with root and replies;
                        // upSince == -1 tells it nothing is left above.
                        adapter.updateData(currentCommentModel, list, upSince == -1, needScroll, requestCommentId);
                    } else if (pageType == -1) {
                        // Upward pages go in front of the current rows, with the same end-of-list
                        // flag.
                        adapter.prependComments(list, upSince == -1);
                    } else if (pageType == 1) {
                        adapter.appendComments(list);
                    }
                    if (needScroll) {
                        // Only the first load from onCreate asks for this, so later pages do not
                        // move the list.
                        scrollToComment();
                    }
                    if (currentCommentModel != null) {
                        // Kept only when present, so a page without a root comment leaves the
                        // earlier root in place for replies and refreshes.
                        mainComment = currentCommentModel;
                    }
                    // Tracking uses the root id when the response has one and otherwise the
                    // requested id, and fires after every response that has a floor, paging
                    // included.
                    long mainCommentId = currentCommentModel == null ? requestCommentId : currentCommentModel.getCommentId();
                    trackReadPage(mainCommentId);
                }
            }
        }, CommentDetailActivity.this);
    }

    /**
     * Silently ignores the call while finishing, before the views and adapter exist, or for a null
     * comment.
     */
    public void showNewComment(MediaComment mediaComment) {
        if (isFinishing() || adapter == null || mRecyclerView == null || mediaComment == null) {
            return;
        }
        adapter.prependComment(mediaComment);
        // After the adapter puts the comment at the front, the list moves to position 1, not 0.
        mRecyclerView.scrollToPosition(1);
    }

    private void scrollToComment() {
        if (Utility.isActivityGone(this) || requestCommentId <= 0 || null == mRecyclerView || null == adapter) {
            return;
        }
        // A result of 0 or below leaves the list where it is, so a comment the adapter cannot find
        // causes no scroll.
        int currentPosition = adapter.findCommentPosition(requestCommentId);
        if (currentPosition > 0) {
            mRecyclerView.scrollToPosition(currentPosition);
        }
    }

    @Override
    public void onClick(View v) {
        // A true result from the teenager check ends the click here, before the before/after
        // tracking hooks run.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        int id = v.getId();
        if (id == R.id.comment_send_layout) {
            LogUtil.logWithTag("sendComment comment_send_layout()");
            if (checkCanComment()) {
                openCommentEditor();
            }
        } else if (id == R.id.bg_comment) {
        } else if (id == R.id.comment_edit) {
            // A true result from the authority manager means the user is blocked: the forbidden
            // handler runs and the click ends, calling the after-hook itself so each before-hook
            // has its after-hook.
            final boolean forbiddenStatus = UserAuthorityManager.getInstance().isEnabled();
            if (forbiddenStatus) {
                ServerForbidManager.INSTANCE.handleForbiddenCode(this, -1, -1);
                TrackAspect.onViewClickAfter(v);
                return;
            }
            ITeenagerService iTeenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
            // In teenager mode a tap on the box does nothing; otherwise the same checks as the
            // send button apply.
            if (iTeenagerService != null && iTeenagerService.isTeenagerMode()) {
                //青少年模式不能编辑
            } else if (checkCanComment()) {
                openCommentEditor();
            }
        }
        TrackAspect.onViewClickAfter(v);
    }

    /**
     * Pull-to-refresh passes true and gets the root comment's id once one above 0 is known; every
     * other load, and a refresh before any root has arrived, uses requestCommentId.
     */
    private long resolveCommentId(boolean isMainComment) {
        return isMainComment ? (mainComment != null && mainComment.getCommentId() > 0 ? mainComment.getCommentId() : requestCommentId) : requestCommentId;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the refresh from onCreate each time the page comes back from the stopped state.
        CommentManager.Companion.getInstance().refresh();
    }

    /**
     * 进入页面埋点
     */
    public void trackReadPage(long mainCommentId) {
        // The agent hands out the event's model object; its fields are filled before track sends
        // the event, and the id is stored as text.
        ReadCommentDetailPageModel readCommentDetailPageModel = (ReadCommentDetailPageModel) KKTrackAgent.getInstance().getModel(EventType.ReadCommentDetailPage);
        readCommentDetailPageModel.TriggerPage = triggerPage;
        readCommentDetailPageModel.MainCommentId = "" + mainCommentId;
        readCommentDetailPageModel.EntranceLevel = entranceLevel;
        KKTrackAgent.getInstance().track(EventType.ReadCommentDetailPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getComicDetailResponse(ComicTrackDataEvent event) {
        // Sticky, so a comic detail posted before this page opened is still delivered on register.
        comicDetail = event.getComicDetailResponse();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getCommentInfo(CommentInfoEvent commentEvent) {
        // The adapter is used without a null check, which holds because registration happens only
        // after initViews.
        if (commentEvent == null) return;
        adapter.setEventInfo(fromMsgPage, commentEvent);
        // Removing the sticky event means it is handled once and not delivered again to this or
        // any later subscriber.
        EventBus.getDefault().removeStickyEvent(commentEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RmCommentEvent rmCommentEvent) {
        if (isFinishing()) return;
        if (rmCommentEvent == null || adapter == null) {
            return;
        }
        adapter.removeComment(rmCommentEvent.comment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddCommentEvent event) {
        if (Utility.isActivityGone(this)) {
            return;
        }
        // Only additions whose source is 3 are shown, the same value the provider reports as its
        // page type; anything else is ignored.
        if (event == null || event.getComment() == null || event.getSource() != 3) {
            return;
        }
        MediaComment mediaComment = event.getComment();
        if (mediaComment == null) return;
        String content = mediaComment.getTextContent();
        // The text content read just above is not used.
        showNewComment(mediaComment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentResultEvent(CommentTrackEvent event) {
        if (isFinishing()) return;
        if (event == null) return;

        // Only mode 3 is tracked, using the page name from the provider created in initViews.
        if (event.getMode() == 3) {
            CommentTracker.trackCommentEvent(event, comicDetail, commentProvider.getPageName());
        }

    }

    private void openCommentEditor() {
        // Does nothing until a response has supplied the root comment, so taps before the first
        // load succeeds have no effect.
        if (mainComment == null || commentProvider == null) {
            return;
        }

        // The reply always targets the root comment's id, even when the page was opened for a
        // reply, and the editor title shows the root author's nickname.
        LaunchCommentEdit.create(mainComment.getCommentId(), APIConstant.CommentType.comment.name())
                .setPrivate(true)
                .setMaxLength(3)
                .setSource(commentProvider.getPageName())
                .setTitle(mainComment.getUserNickname())
                .launch(this);
    }

    @Override
    public String videoScrollTag() {
        // The class name joined with the scroll-play tag gives the key set on the RecyclerView in
        // initViews.
        return CommentDetailActivity.class.toString() + AutoScrollPlayTag.ComicComment.toString();
    }

    /**
     * Returns one cached provider per activity; the argument is used only on the first call, later
     * calls ignore it. The comic detail is read live, so it reflects the latest sticky event,
     * while like and bottom-menu presenters are new objects on each call.
     */
    public IComicCommentProvider getCommentProvider(WeakReference<Context> contextRef) {
        if (commentProvider == null) {
            commentProvider = new IComicCommentProvider() {
                @Override
                public DislikeCommentPresent getDislikeCommentPresent() {
                    if (dislikePresent == null) {
                        dislikePresent = new DislikeCommentPresent();
                    }
                    return dislikePresent;
                }

                @Override
                public ComicDetailResponse getComicDetail() {
                    return comicDetail;
                }

                @Override
                public LikeActionPresenter getLikeActionPresenter() {
                    return new LikeActionPresenter();
                }

                @Override
                public CommentBottomMenuPresent getBottomMenuPresent() {
                    // The weak reference may yield null once the activity is collected, and that
                    // value is passed on as is.
                    return new CommentBottomMenuPresent(contextRef.get(), commentProvider, commentTargetType);
                }

                @Override
                public int getPageType() {
                    return 3;
                }

                @Override
                public String getPageName() {
                    return "CommentDetailPage";
                }
            };
        }
        return commentProvider;
    }
}
