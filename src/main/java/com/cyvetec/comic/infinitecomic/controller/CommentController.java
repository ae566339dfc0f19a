/*
 * Connects the comic detail page's comment input box and its hot-comment rows to the comment APIs.
 * onCreate registers a holder factory for comment floor rows, builds the like listener, and binds
 * a style processor to the input view. When the user sends, the processor's process runs into
 * sendComment, which posts the comment and, on success, clears the input, shows a toast and
 * reports tracking. loadComments fetches hot comment floors through fetchCommentFloors, stores
 * them and counts the waiting task down. readCommentAll, run on a READ_ALL_COMMENT action event,
 * opens the full comment list for the current comic.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.client.library.comment.KKCommentTracker;
import com.cyvetec.client.library.comment.event.ComicTrackDataEvent;
import com.cyvetec.client.library.comment.net.KKCommentAPIRestClient;
import com.cyvetec.comic.business.emitter.ComicCommentDispatcher;
import com.cyvetec.comic.business.emitter.EditCommentView;
import com.cyvetec.comic.business.tracker.ClickButtonTracker;
import com.cyvetec.comic.business.tracker.CommentTracker;
import com.cyvetec.comic.comment.PostCommentCallback;
import com.cyvetec.comic.comment.holder.ComicCommentFloorViewHolder;
import com.cyvetec.comic.comment.listener.CommentLikeListener;
import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse;
import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.comic.comment.view.CommentDetailActivity;
import com.cyvetec.comic.comment.view.CommentListActivity;
import com.cyvetec.comic.event.CommentTrackEvent;
import com.cyvetec.comic.event.ReadComicTrackEvent;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.InfiniteComicCommentProvider;
import com.cyvetec.comic.infinitecomic.callback.DataCallback;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.comic.launch.LaunchCommentEdit;
import com.cyvetec.comic.library.model.kkcomment.edit.EditStyleInfo;
import com.cyvetec.comic.library.model.kkcomment.edit.IEditComment;
import com.cyvetec.comic.library.model.kkcomment.edit.InputData;
import com.cyvetec.comic.library.model.kkcomment.edit.StyleProcessor;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.PostComicCommentResponse;
import com.cyvetec.comic.ui.present.LikeActionPresenter;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.animation.ActivityAnimation;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.comment.data.EmitterInputData;
import com.cyvetec.library.comment.ui.CommentEmitterView;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentController extends BaseComicDetailController {

    public static final String TAG = "CommentController";

    /**
     * Looked up in onCreate, so it is null before then; only sendComment's success path clears and
     * restyles it.
     */
    private CommentEmitterView commentEditView;
    /**
     * Built by initLikeListener and handed to every comment floor holder that holderFactory2
     * creates, so like changes in those rows reach the tracker.
     */
    private CommentLikeListener likeListener;

    public CommentController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers holderFactory2 so that rows of view type 106 get a comment floor holder.
        holderFactory.addFactory(holderFactory2);
        initLikeListener();

        commentEditView = (CommentEmitterView) viewAccess.findViewById(R.id.comment_edit);
        // handleKeyEvent declines every key by returning false, so the processor's real work is in
        // process, which runs on send.
        commentEditView.bindStyleProcessor(2, new StyleProcessor() {
            @Override
            public boolean handleKeyEvent(IEditComment edit, int style) {
                return false;
            }

            @Override
            public void onStateChanged(boolean show, Object obj) {
                LaunchCommentEdit launchData = null;
                if (obj instanceof LaunchCommentEdit) {
                    launchData = (LaunchCommentEdit) obj;
                } else {
                    // The launch data built here is not used afterwards. Only process turns it into
                    // a request.
                    launchData = LaunchCommentEdit.create(dataProvider.getCurrentComicId(), APIConstant.CommentType.comic.name())
                            .setPrivate(false).setParentId(dataProvider.getCurrentComicId())
                            .setSource(UIUtil.getString(R.string.TriggerPageDetail)).setMaxLength(8);
                }
            }

            @Override
            public void process(InputData input, Object obj, final SendCallback callback) {
                LaunchCommentEdit launchData = null;
                EmitterInputData data = (EmitterInputData) input;
                String commentType = null;
                // The object passed with the input picks the target. A LaunchCommentEdit means a
                // reply, typed "comment", that uses its own ids. Anything else means a public
                // comment on the current comic, typed "comic", with the comic id as both target
                // and parent.
                if (obj instanceof LaunchCommentEdit) {
                    launchData = (LaunchCommentEdit) obj;
                    commentType = APIConstant.CommentType.comment.name();
                } else {
                    commentType = APIConstant.CommentType.comic.name();
                    launchData = LaunchCommentEdit.create(dataProvider.getCurrentComicId(), commentType)
                            .setPrivate(false).setParentId(dataProvider.getCurrentComicId())
                            .setSource(UIUtil.getString(R.string.TriggerPageDetail)).setMaxLength(8);
                }

                // The tracking event is posted before the request is sent, so it records the
                // attempt whether or not the post succeeds.
                CommentTrackEvent.create(data.getContent()).applyContentType(data.getMediaType(), data.getAudioData(), data.getMediaCount()).fillFromEdit(launchData).post();

                sendComment(launchData, commentType, data, callback);
            }
        });

        // Input is never intercepted and style changes are ignored; the listener only posts
        // read-comic tracking events when the input or default state is shown.
        commentEditView.setStateChangedListener(new EditCommentView.StateChangedListener() {
            @Override
            public boolean isInterceptingInput() {
                return false;
            }

            @Override
            public void onStyleChanged(EditStyleInfo info) {

            }

            @Override
            public void onInputShown() {
                new ReadComicTrackEvent(103).post();
            }

            @Override
            public void onDefaultShown() {
                new ReadComicTrackEvent(104).post();
            }

            @Override
            public void onInputHidden() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every path must end in taskResultData.countDown(), either through onSuccess then onComplete or
     * through onComplete alone on failure. Otherwise the task waiting on this count never completes.
     * The early return on skip counts down as well.
     */
    public void loadComments(final TaskResultData taskResultData, final long comicId) {
        // When infinite reading is enabled, comment floors are not fetched for this comic, but the
        // count still drops so the task can finish.
        if (ComicUtil.isInfiniteEnabled()) {
            taskResultData.countDown();
            return;
        }
        fetchCommentFloors(comicId, new DataCallback<ComicCommentFloorsResponse>() {
            @Override
            public void onSuccess(ComicCommentFloorsResponse response) {
                // The response goes both into the task result and into the data provider, keyed by
                // comic id, so later reads need no new request.
                taskResultData.setCommentFloorsResponse(response);
                featureAccess.getDataProvider().putCommentFloors(comicId, response);
                onComplete();
            }

            @Override
            public void onComplete() {
                taskResultData.countDown();
            }
        });
    }

    /**
     * Anonymity applies only to public comments: a private launch with the anonymous option set
     * still gives isAnonymous false. The comic detail and content are read before the request so
     * that the success handler uses the values from send time.
     */
    private void sendComment(LaunchCommentEdit launchData, final String commentType, EmitterInputData data, final StyleProcessor.SendCallback callback) {
        final boolean isAnonymous = !launchData.isPrivate() && data.isAnonymous();
        final ComicDetailResponse comicDetailResponse = dataProvider.getComicDetail(launchData.getParentId());
        final String content = data.getContent();
        // The comic id is sent as a string together with the media type and the JSON content that
        // the input data builds.
        KKCommentAPIRestClient.INSTANCE.postComment(String.valueOf(launchData.getComicId()), commentType,
                data.getMediaType(), data.toContentJson(), isAnonymous).enqueueWith(new PostCommentCallback() {
            @Override
            public void onSuccessful(PostComicCommentResponse data) {
                // The overridden handleResponse below does the page work and then hands off to the
                // superclass version.
                handleResponse(data);
            }

            @Override
            public void onFailure(NetException e) {
                // The callback is optional; failure reports result 2 and success reports result 1,
                // and only success clears the input, so a failed send keeps the typed text.
                if (callback != null) {
                    callback.onResult(2);
                }
            }

            @Override
            public int getCommentType() {
                return 1;
            }

            @Override
            public long getComicId() {
                return launchData.getComicId();
            }

            @Override
            public boolean needsRefresh() {
                // This compares references, not contents. It relies on enum name() returning the
                // same String instance, which holds because commentType is always taken from
                // name() in process.
                return commentType == APIConstant.CommentType.comment.name();
            }

            @Override
            public void handleResponse(PostComicCommentResponse response) {
                // Replies and comic comments get different success toasts, chosen through
                // needsRefresh.
                if (needsRefresh()) {
                    UIUtil.showToast(R.string.reply_sucess, 0);
                } else {
                    UIUtil.showToast(R.string.comment_sucess, 0);
                }
                commentEditView.clearInput();
                commentEditView.reapplyCurrentStyle();
                if (callback != null) {
                    callback.onResult(1);
                }

                // A private launch also posts track data and opens the detail screen for the new
                // comment; this reads the returned comment without a null check, so the response
                // must carry one.
                if (launchData.isPrivate()) {
                    EventBus.getDefault().post(new ComicTrackDataEvent(comicDetailResponse));
                    MediaComment comment = response.getComment();
                    CommentDetailActivity.start(comment.getCommentId(), "ComicPage", comment.getCommentType(), comment.getTargetType());
                }

                // Result tracking and dispatch run for every successful post, private or not,
                // using the detail and content captured before the request.
                CommentTracker.trackCommentResult(comicDetailResponse, launchData.isPrivate(), isAnonymous);
                ComicCommentDispatcher.dispatchComicComment(Global.getContext(), content, launchData);

                // Runs last, after the toast, input reset, callback and tracking above.
                super.handleResponse(response);
            }
        }, featureAccess.getMvpActivity());
    }

    /**
     * Failure calls only onComplete, so the caller still counts down without receiving a response.
     */
    private void fetchCommentFloors(long comicId, final DataCallback<ComicCommentFloorsResponse> callback) {
        // Always asks for hot comments of the comic type. The UI callback is tied to the UI
        // context found from this controller's context.
        DordeRoInfiniteAPIRestClient.INSTANCE.fetchComicHotComments(APIConstant.CommentType.comic.name(), comicId).enqueueWith(new UiCallBack<ComicCommentFloorsResponse>() {

            @Override
            public void onSuccessful(ComicCommentFloorsResponse data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(NetException e) {
                // Failure skips onSuccess, so no response is stored, but onComplete still runs.
                callback.onComplete();
            }
        }, NetUtil.findUiContext(context));
    }

    private void initLikeListener() {
        likeListener = new CommentLikeListener() {
            @Override
            public void onLikeChanged(MediaComment currentComment, boolean isLiked) {
                // Tracks a like only when the comment exists and its comic's detail is already
                // cached in the data provider.
                if (currentComment != null && dataProvider.getComicDetail(currentComment.getComicId()) != null) {
                    KKCommentTracker.trackCommentLike(currentComment,
                            dataProvider.getComicDetail(currentComment.getComicId()),
                            "ComicPage");
                }
            }
        };
    }

    /**
     * Created when the controller is constructed, but featureAccess is read only inside
     * createHolder, when the list asks for a holder.
     */
    private final InfiniteHolderFactory.Factory holderFactory2 = new InfiniteHolderFactory.Factory() {

        @Override
        public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
            // Only view type 106 is built here; any other type gets null.
            if (viewType == 106) {
                // When no LikeController is registered, the provider receives a null like
                // presenter.
                LikeController likeController = featureAccess.findController(LikeController.class);
                LikeActionPresenter likeActionPresenter = null;
                if (likeController != null) {
                    likeActionPresenter = likeController.getLikeActionPresenter();
                }
                InfiniteComicCommentProvider provider = new InfiniteComicCommentProvider(
                        featureAccess.getMvpActivity(),
                        likeActionPresenter, featureAccess.getDataProvider());
                ComicCommentFloorViewHolder viewHolder = ComicCommentFloorViewHolder.Companion.create(parent, provider);
                // The provider and the holder refer to each other, so the provider can call back
                // into the holder it feeds.
                provider.setCallback(viewHolder);
                viewHolder.setLikeListener(likeListener);
                viewHolder.setLikeIcon(R.drawable.ic_comment_praise);
                return viewHolder;
            } else {
                return null;
            }
        }
    };

    /**
     * Delivered on the main thread; actions other than READ_ALL_COMMENT are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        switch (event.getAction()) {
            case READ_ALL_COMMENT:
                readCommentAll();
                break;
        }
    }

    public void readCommentAll() {
        ComicDetailResponse response = featureAccess.getDataProvider().getCurrentComicDetail();
        // Without a loaded current comic detail, nothing is tracked or opened.
        if (response == null) return;
        ClickButtonTracker.trackCommentToolbarButton("ComicPage");
        CommentTracker.trackReadAllComments(response);
        EventBus.getDefault().post(new ComicTrackDataEvent(response));
        // Extra tracking values carry the comic's free flag and payment info into the comment list
        // screen.
        ContentValues extra = CommentTracker.buildExtraValues(response.isFree(), response.getPayment());
        CommentListActivity.startCommentListWithAnimation(context, "ComicPage",
                response.getComicId(), extra,
                APIConstant.CommentType.comic.targetType,
                ActivityAnimation.SLIDE_BOTTOM, response.topicId(), "漫画详情页-评论icon");
        ((Activity) context).overridePendingTransition(ActivityAnimation.SLIDE_BOTTOM.enterAni,
                ActivityAnimation.SLIDE_BOTTOM.aniNo);
    }
}
