package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.launch.LaunchHybrid;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.proxy.ImageLoadCallbackAdapter;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.toast.KKToast;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.library.hybrid.sdk.permission.PermissionLevel;

import org.json.JSONObject;

/**
 * Hybrid event that puts a custom button, and optionally a message-count badge, into the right
 * side of the page's ActionBar. Opened at PermissionLevel.OPEN, so any page may call it.
 */
public class SetNavRightViews extends Event {
    public SetNavRightViews(EventProcessor processor) {
        super(processor, PermissionLevel.OPEN);
    }

    @Override
    void handleEvent(String callbackMethod, final JSONObject object) {
        // Without an ActionBar there is nowhere to place views, so the event reports failure at
        // once instead of throwing later.
        if (processor.getActionBar() == null) {
            sendResponse(callbackMethod, buildResponse(null, 1, "not get ActionBar!"));
            return;
        }
        // Default result, so the finally block always has something to send even if an unexpected
        // path leaves it unset.
        String results = buildResponse(null, 1, "fail");
        try {
            // getString throws when show_type is absent; the catch turns that into an error
            // response.
            String showType = object.getString("show_type");
            if ("tip_msg_btn".equals(showType)) {
                results = buildTipMsgButton(object);
            } else if ("show_menu_btn".equals(showType)) {
                results = buildMenuButton(object);
            } else {
                results = errorResponse(showType + " not support!!!");
            }
        } catch (Exception e) {
            results = errorResponse(e.toString());
            if (LogUtil.enabled)
                e.printStackTrace();
        } finally {
            // Exactly one response is sent per call, whether the build succeeded, was unsupported
            // or threw.
            sendResponse(callbackMethod, results);
        }
    }

    /**
     * Maps a lowercase "a|b" gravity string to Gravity flags, accepting either order of the two
     * parts. Empty or unknown values fall back to RIGHT|TOP, the same as the default case.
     */
    private int toGravity(String gravity) {
        if (TextUtils.isEmpty(gravity)) {
            return Gravity.RIGHT | Gravity.TOP;
        }
        final String toLowerCase = gravity.toLowerCase();
        switch (toLowerCase) {
            case "top|left":
            case "left|top":
                return Gravity.LEFT | Gravity.TOP;
            case "top|center_horizontal":
            case "center_horizontal|top":
                return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            case "left|center_vertical":
            case "center_vertical|left":
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            case "center":
                return Gravity.CENTER;
            case "right|center_vertical":
            case "center_vertical|right":
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            case "left|bottom":
            case "bottom|left":
                return Gravity.LEFT | Gravity.BOTTOM;
            case "bottom":
                return Gravity.BOTTOM;
            case "bottom|center_horizontal":
            case "center_horizontal|bottom":
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case "bottom|right":
            case "right|bottom":
                return Gravity.RIGHT | Gravity.BOTTOM;
            case "left":
                return Gravity.LEFT;
            case "right":
                return Gravity.RIGHT;
            default:
                return Gravity.RIGHT | Gravity.TOP;
        }
    }

    /**
     * The callbackId parameter carries two meanings: for "hybrid" it is the forward URL to open,
     * for "hybrid_callback" it is the JS callback to answer.
     */
    private void dispatchClickAction(String clickActionType, JSONObject object, final String callbackId) {
        if ("hybrid".equals(clickActionType)) {
            trackClick(object);
            final String forward = callbackId;
            if (TextUtils.isEmpty(forward)) {
                KKToast.makeTextString("the forward is empty!").show();
            } else {
                KKWebAgentManager.INSTANCE.launch(processor.getContext(), LaunchHybrid.create(forward));
            }
            // Opening the forward page clears the unread badge, even when the forward was empty
            // and only a toast was shown.
            processor.getActionBar().removeRightView(R.id.set_nav_right_views_msg_tip);
        } else if ("hybrid_callback".equals(clickActionType)) {
            trackClick(object);
            // This response can be sent on every click, so the page may receive the same callback
            // many times.
            sendResponse(callbackId, successResponseNoData());
        } else {
            KKToast.makeTextString("the click_action_type '" + clickActionType + "' not support!!!").show();
        }
    }

    /**
     * Tracks only when "track" has a non-empty "track_event" and a non-empty "track_values"
     * object; otherwise it does nothing.
     */
    private void trackClick(JSONObject object) {
        JSONObject trackJsonObj = object.optJSONObject("track");
        if (null == trackJsonObj || trackJsonObj.length() == 0) {
            return;
        }
        String trackEventName = trackJsonObj.optString("track_event");
        if (TextUtils.isEmpty(trackEventName)) {
            return;
        }
        JSONObject valueJsObj = trackJsonObj.optJSONObject("track_values");
        if (null == valueJsObj || valueJsObj.length() <= 0) {
            return;
        }
        KKTrackAgent.getInstance().track(trackEventName, valueJsObj);
    }

    /**
     * Adds an icon whose badge is drawn after the image either loads or fails, so the badge
     * appears even when the icon cannot load.
     */
    private String buildTipMsgButton(final JSONObject object) throws Exception {
        JSONObject viewInfoObj = object.getJSONObject("view_info");
        if (viewInfoObj.length() == 0) {
            return buildResponse(null, 1, "view_info param illegal!");
        }
        String btnImgUrl = viewInfoObj.getString("btn_img_url");
        final long msgCount = viewInfoObj.getLong("msg_count");
        final String msgGravity = viewInfoObj.getString("msg_gravity");
        final String clickActionType = object.getString("click_action_type");
        final String forward = object.getString("forward");
        // The right-container margin is set to 0 because each added view carries its own right
        // margin instead.
        processor.getActionBar().setShowMode(ActionBar.ShowMode.CUSTOM);
        processor.getActionBar().setRightContainerVisible(true);
        processor.getActionBar().setRightContainerMarginRight(0);
        KKSimpleDraweeView imageView = new KKSimpleDraweeView(processor.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final int size = UIUtil.getDimensionPixelSize(com.luck.picture.lib.R.dimen.dimens_20dp);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.rightMargin = UIUtil.getDimensionPixelSize(com.luck.picture.lib.R.dimen.dimens_16dp);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp);
        processor.getActionBar().addRightView(imageView);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presumably a guard against clicks that should not be handled; a true result
                // drops the click before tracking.
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                // The same listener is shared with the badge, so tapping either one triggers the
                // same action.
                dispatchClickAction(clickActionType, object, forward);
                TrackAspect.onViewClickAfter(v);
            }
        };
        imageView.setOnClickListener(clickListener);
        FrescoImageHelper.create().load(btnImgUrl).callback(new ImageLoadCallbackAdapter() {
            @Override
            public void onImageSet(KKImageInfo imageInfo, KKAnimationInformation animationInformation) {
                super.onImageSet(imageInfo, animationInformation);
                refreshMsgBadge();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                refreshMsgBadge();
            }

            private void refreshMsgBadge() {
                // A count of zero or less removes any existing badge instead of adding one.
                if (msgCount > 0) {
                    TextView badgeTV = new TextView(processor.getContext());
                    badgeTV.setId(R.id.set_nav_right_views_msg_tip);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UIUtil.getDimensionPixelSize(com.luck.picture.lib.R.dimen.dimens_18dp), UIUtil.getDimensionPixelSize(com.luck.picture.lib.R.dimen.dimens_14dp));
                    lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    lp.rightMargin = UIUtil.getDimensionPixelSize(com.luck.picture.lib.R.dimen.dimens_7dp);
                    // Top margin reuses the 7dp right margin, so the badge sits offset from the
                    // corner by the same amount on both axes.
                    lp.topMargin = lp.rightMargin;
                    // Replaces the RIGHT|CENTER_VERTICAL set a few lines above; the page's
                    // msg_gravity decides the final position.
                    lp.gravity = toGravity(msgGravity);
                    badgeTV.setLayoutParams(lp);
                    badgeTV.setBackgroundResource(R.drawable.bg_rounded_hybrid_msg_notice);
                    badgeTV.setTextColor(0xffffffff);
                    badgeTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    // Each load adds a new badge view; only the fixed id lets a later count of
                    // zero or a hybrid click remove it.
                    processor.getActionBar().addRightView(badgeTV);
                    badgeTV.setOnClickListener(clickListener);
                    badgeTV.setGravity(Gravity.CENTER);
                    // Counts above 99 are capped in the text, for example 150 is shown as "99+".
                    if (msgCount > 99) {
                        badgeTV.setText("99+");
                    } else {
                        badgeTV.setText("" + msgCount);
                    }
                } else {
                    processor.getActionBar().removeRightView(R.id.set_nav_right_views_msg_tip);
                }
            }
        }).into(imageView);

        // Success is reported before the image or badge has loaded.
        return buildResponse(null, 0, "success");
    }

    /**
     * Same as the tip button, but with no badge and no image callback.
     */
    private String buildMenuButton(final JSONObject object) throws Exception {
        JSONObject viewInfoObj = object.getJSONObject("view_info");
        if (viewInfoObj.length() == 0) {
            return buildResponse(null, 1, "view_info param illegal!");
        }
        String btnImgUrl = viewInfoObj.getString("btn_img_url");
        final String clickActionType = object.getString("click_action_type");
        final String forward = object.getString("forward");
        processor.getActionBar().setShowMode(ActionBar.ShowMode.CUSTOM);
        processor.getActionBar().setRightContainerVisible(true);
        processor.getActionBar().setRightContainerMarginRight(0);
        KKSimpleDraweeView imageView = new KKSimpleDraweeView(processor.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final int size = UIUtil.getDimensionPixelSize(com.luck.picture.lib.R.dimen.dimens_20dp);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.rightMargin = UIUtil.getDimensionPixelSize(com.luck.picture.lib.R.dimen.dimens_16dp);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp);
        processor.getActionBar().addRightView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                dispatchClickAction(clickActionType, object, forward);
                TrackAspect.onViewClickAfter(v);
            }
        });
        FrescoImageHelper.create().load(btnImgUrl).into(imageView);

        return successResponseNoData();
    }

    @Override
    public boolean requiresParam() {
        return true;
    }
}
