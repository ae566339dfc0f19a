/*
 * Drives a native comment bar under a hybrid page from web requests whose api field picks the
 * action: focus the input, open the full comment list, apply comment and share setup, show or hide
 * the bar, or like. handleEvent inflates a BottomCommentLayout into the presenter's content
 * container the first time any api arrives, and later calls reuse it. The visible flag, set by
 * setCommentVisible and attachTo, controls the EventBus subscriber that slides the bar out of
 * view. Most replies use the config envelope from sendConfigResponse. The visibility and like
 * actions reply with their own data.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dordero.asia.fareast.R;
import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter;
import com.cyvetec.comic.comment.view.CommentListActivity;
import com.cyvetec.comic.hybrid.model.eventbus.HybridBottomEvent;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.comic.rest.model.API.AppLikeResponse;
import com.cyvetec.comic.share.HybridShareHelper;
import com.cyvetec.comic.ui.present.LikeActionPresenter;
import com.cyvetec.comic.ui.view.BottomCommentLayout;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.library.hybrid.sdk.IHybridPresenter;
import com.library.hybrid.sdk.permission.PermissionLevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public final class Bottom extends Event {
    BottomCommentLayout commentLayout;
    /**
     * Mirrors whether the bar was last shown. Only the HybridBottomEvent subscriber reads it.
     */
    private boolean visible;

    public Bottom(EventProcessor processor, IHybridPresenter presenter) {
        super(processor, PermissionLevel.OPEN);
        this.presenter = presenter;
    }

    @Subscribe
    public void handlerHybridLoginStaus(HybridBottomEvent mEvent) {
        // Shifting the bar down by its own height moves it out of view when the event reports the
        // bottom. Events that arrive while the bar is hidden are ignored. setCommentVisible and
        // attachTo reset the shift to 0 anyway.
        if (visible) {
            commentLayout.setTranslationY(mEvent.isBottom() ? commentLayout.getHeight() : 0);
        }
    }

    @Override
    void handleEvent(final String callbackName, JSONObject data) {
        // The code below casts presenter to HybridPagePresenter, so a null presenter is rejected
        // first.
        if (this.presenter == null) {
            sendResponse(callbackName, errorResponse("native  not support!!!"));
            return;
        }
        String api;
        try {
            api = data.getString("api");
        } catch (JSONException e) {
            e.printStackTrace();
            sendConfigResponse(callbackName, 0, 1, e.getMessage());
            return;
        }
        final HybridPagePresenter presenter = (HybridPagePresenter) this.presenter;
        // The layout is inflated without attaching and then added explicitly. This happens once
        // per Bottom instance, before any case below uses commentLayout.
        if (commentLayout == null) {
            commentLayout = (BottomCommentLayout) LayoutInflater.from(presenter.getContext()).inflate(R.layout.common_web_bottom, presenter.getContentContainer(), false).findViewById(R.id.bottom_layout);
            presenter.getContentContainer().addView(commentLayout);
        }
        // An api value that matches no case falls out of the switch with no reply.
        switch (api) {
            case "comments_box_on_focus_set":
                attachTo(presenter);
                sendConfigResponse(callbackName, 1, 0, "success");
                break;
            case "jumpto_more_comments_window":
                try {
                    JSONObject commentData = data.getJSONObject("comment").getJSONObject("data");
                    // target_type must exactly match a CommentType constant name. Otherwise
                    // valueOf throws, and the catch replies with config 0.
                    APIConstant.CommentType commentType = APIConstant.CommentType.valueOf(commentData.getString("target_type"));
                    long targetId = commentData.getLong("target_id");
                    CommentListActivity.startCommentListSimple(processor.getContext(), "", targetId, commentType.targetType, 0L, "");
                    sendConfigResponse(callbackName, 1, 0, "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendConfigResponse(callbackName, 0, 0, e.getMessage());
                }
                break;
            case "comments_box_set":
                try {
                    // Only the share object is acted on. The comment fields must still be present
                    // and correctly typed, because a missing one throws and produces a config 0
                    // reply.
                    JSONObject comment = data.getJSONObject("comment");
                    JSONObject commentData = comment.getJSONObject("data");
                    String targetType = commentData.getString("target_type");
                    long targetId = commentData.getLong("target_id");
                    long count = comment.getLong("comments_count");
                    JSONObject share = data.getJSONObject("share");
                    HybridShareHelper.INSTANCE.buildShareInfo(share);
                    sendConfigResponse(callbackName, 1, 0, "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendConfigResponse(callbackName, 0, 0, e.getMessage());
                }
                break;
            case "comments_box_visible":
                try {
                    JSONObject action = data.getJSONObject("action");
                    // A flag of 1 shows the bar and any other integer hides it. The raw flag is
                    // echoed as visible, so show=2 hides the bar and replies with visible 2.
                    int flag = action.getInt("show");
                    if (flag == 1) {
                        setCommentVisible(true);
                    } else {
                        setCommentVisible(false);
                    }
                    JSONObject dataResult = new JSONObject();
                    try {
                        dataResult.put("visible", flag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendResponse(callbackName, successResponse(dataResult));
                } catch (Exception e) {
                    e.printStackTrace();
                    sendResponse(callbackName, errorResponse(e.getMessage()));
                }
                break;
            case "comments_like_set":
                try {
                    JSONObject likeData = data.getJSONObject("like").getJSONObject("data");
                    String targetType = likeData.getString("target_type");
                    long targetId = likeData.getLong("target_id");
                    JSONObject action = data.getJSONObject("action");
                    // liked is true whenever like is not 1. It chooses the toast and the value
                    // sent back. For like=1, liked is false, so success replies like 1 and failure
                    // replies like 0. For like=0, it is the reverse.
                    final boolean liked = action.getInt("like") != 1;
                    // An invalid context returns straight out of handleEvent, and callbackName
                    // never gets a reply.
                    if (Utility.isContextInvalid(presenter.getContext())) {
                        return;
                    }
                    LikeActionPresenter likeActionPresenter = new LikeActionPresenter();
                    likeActionPresenter.likeComment(liked, targetId, presenter.getContext(), new Function1<AppLikeResponse, Unit>() {
                        @Override
                        public Unit invoke(AppLikeResponse appLikeResponse) {
                            UIUtil.showToastResIdWithDuration(liked ? R.string.cancel_comment_like_success : R.string.comment_like_success, Toast.LENGTH_SHORT);
                            sendLikeResponse(callbackName, !liked ? 1 : 0, true);
                            return Unit.INSTANCE;
                        }
                    }, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // On failure the like value is the inverse of the success case, sent
                            // through buildResponse with status 1 and an empty message.
                            sendLikeResponse(callbackName, liked ? 1 : 0, false);
                            return Unit.INSTANCE;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    sendConfigResponse(callbackName, 0, 0, e.getMessage());
                }
                break;
        }
    }

    /**
     * Puts config into the data object and passes status and message to buildResponse. A failed
     * put is only logged, so the reply still goes out.
     */
    private void sendConfigResponse(String callbackName, int config, int status, String message) {
        JSONObject dataResult = new JSONObject();
        try {
            dataResult.put("config", config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendResponse(callbackName, buildResponse(dataResult, status, message));
    }

    private void sendLikeResponse(String callbackName, int like, boolean success) {
        JSONObject dataResult = new JSONObject();
        try {
            dataResult.put("like", like);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success uses successResponse. Failure uses buildResponse with status 1 and an empty
        // message.
        sendResponse(callbackName, success ? successResponse(dataResult) : buildResponse(dataResult, 1, ""));
    }

    /**
     * Clears any shift left by a HybridBottomEvent before changing visibility, so a shown bar is
     * never left off screen.
     */
    public void setCommentVisible(boolean visible) {
        commentLayout.setTranslationY(0);
        commentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    /**
     * Always shows the bar, gives it the container's bottom coordinate and focuses the edit box.
     * Unlike setCommentVisible, it has no way to hide the bar.
     */
    public void attachTo(HybridPagePresenter presenter) {
        commentLayout.setTranslationY(0);
        commentLayout.setVisibility(View.VISIBLE);
        commentLayout.setContainerBottom(presenter.getContentContainer().getBottom());
        commentLayout.focusCommentEdit();
        visible = true;
    }
}
