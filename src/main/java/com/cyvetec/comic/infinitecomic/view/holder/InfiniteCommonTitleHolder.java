/*
 * Renders a section title in the infinite comic list. For the item whose index is 105, it also
 * shows a new-post button, hidden in abroad builds, that opens the post menu, and it watches
 * scrolling for a one-time guide bubble. Once the button's visible top rises above mid-screen,
 * showNewPostGuide runs and records the guide in preferences, so later screens skip registering
 * the watcher. The guideShown field blocks repeat attempts within this holder.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.community.bean.local.Label;
import com.cyvetec.community.bean.local.PostRelevantModel;
import com.cyvetec.community.bean.remote.LabelLinkResponse;
import com.cyvetec.community.ugc.base.bean.RichLinkModel;
import com.cyvetec.community.ugc.entrance.menu.MenuStyle;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.ui.BaseActivity;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.guide.GuideDuration;
import com.cyvetec.library.ui.guide.KKPopupGuide;
import com.cyvetec.library.ui.guide.KKTextPopupGuide;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.BizPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class InfiniteCommonTitleHolder extends BaseComicInfiniteHolder {

    @BindView(R2.id.title)
    TextView title;
    /**
     * Set by showNewPostGuide and checked by both the scroll listener and that method, so the
     * guide is attempted at most once per holder.
     */
    private boolean guideShown;
    @BindView(R2.id.top_line)
    View topLine;
    @BindView(R2.id.btn_new_post)
    View newPostBtn;

    public InfiniteCommonTitleHolder(View view, IInfiniteAdapterController adapterController) {
        super(view, adapterController);
    }

    @Override
    protected void bindItemData(ViewItemData viewItemData) {
        // A payload that is not a String leaves the previous title text in place.
        if (viewItemData.getData() instanceof String) {
            title.setText((String) viewItemData.getData());
        }
        // The cast assumes the title's parent is a ConstraintLayout. The params are changed in
        // place and reapplied at the end so the new margins take effect.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        lp.leftMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp);
        // Index 105 gets a 16dp top margin and an 8dp bottom margin; every other index gets 16dp
        // on both.
        if (viewItemData.getIndex() == 105) {
            lp.topMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp);
            lp.bottomMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_8dp);
            if (BuildConfigServiceUtil.isAbroad()) {
                newPostBtn.setVisibility(View.GONE);
            } else {
                newPostBtn.setVisibility(View.VISIBLE);
            }
            newPostBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TeenageAspect.isClickAllowed(view)) {
                        return;
                    }
                    TrackAspect.onViewClickBefore(view);
                    showPostMenu(view);
                    TrackAspect.onViewClickAfter(view);
                }
            });
            // This runs on every bind of the index-105 variant and returns at once after the guide
            // preference has been set.
            registerScrollListener();
        } else {
            lp.topMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp);
            lp.bottomMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp);
            // Other indices hide the button explicitly, so a recycled holder last bound as index
            // 105 does not keep showing it.
            newPostBtn.setVisibility(View.GONE);
        }
        title.setLayoutParams(lp);
    }

    /**
     * Picks one of three outcomes from the social service's comment count. At -1 it sends event
     * -25 when the context is a BaseActivity, at 1 it does nothing, and any other value opens the
     * post menu. Opening the menu needs the adapter controller, the data provider, a label item
     * for the current comic and its LabelLinkResponse; if any of these is null, it returns without
     * showing anything.
     */
    private void showPostMenu(View newPostBtn) {
        Context context = newPostBtn.getContext();
        if (Utility.isContextInvalid(context)) {
            return;
        }
        IKKBizSocialService ikkBizSocialService = ARouter.getInstance().navigation(IKKBizSocialService.class);
        int commentCount = ikkBizSocialService.getCommentCount();
        if (commentCount != -1) {
            if (commentCount != 1) {
                if (adapterController == null) {
                    return;
                }
                ComicInfiniteDataProvider provider = adapterController.getDataProvider();
                if (provider == null) {
                    return;
                }
                long currentComicId = provider.getCurrentComicId();
                ViewItemData viewItemData = provider.buildLabelItem(currentComicId);
                if (viewItemData == null) {
                    return;
                }
                LabelLinkResponse response = (LabelLinkResponse) viewItemData.getData();
                if (response == null) {
                    return;
                }
                // Two labels are passed: the group from the label response, then a fixed label
                // named from the comic_comment_post_label string.
                List<Label> labels = new ArrayList<>();
                labels.add(response.group);
                Label label = new Label();
                label.name = UIUtil.getStringById(R.string.comic_comment_post_label);
                labels.add(label);
                RichLinkModel richLinkModel = new RichLinkModel();
                ComicDetailResponse currentComicDetail = provider.getCurrentComicDetail();
                // With no current detail the link model stays empty, and no topic name is passed
                // below.
                if (currentComicDetail != null) {
                    richLinkModel.title = currentComicDetail.topicName();
                    richLinkModel.resourceId = currentComicDetail.topicId();
                    richLinkModel.extendId = currentComicId;
                    richLinkModel.type = 0;
                }
                ArrayList<RichLinkModel> richLinkModelArrayList = new ArrayList<>();
                richLinkModelArrayList.add(richLinkModel);
                PostRelevantModel relevantModel = new PostRelevantModel(richLinkModelArrayList);
                ikkBizSocialService.showPostMenu(2, "ComicPage", newPostBtn, MenuStyle.FULLSCREEN, labels, relevantModel, currentComicDetail != null ? currentComicDetail.getTopicName() : null, context, 0);
            }
            return;
        }
        // Reached only when the count is -1, and the event is sent only from a BaseActivity
        // context.
        if (context instanceof BaseActivity) {
            ikkBizSocialService.sendEvent(-25, "");
        }
    }

    /**
     * Does nothing once the preference says the guide was shown. Otherwise the scroll listener is
     * added to the button's view tree observer while the button is attached to a window and
     * removed on detach, so it is not left on the observer after the button detaches.
     */
    private void registerScrollListener() {
        if (BizPreferenceUtils.isNewComicLinkPostGuideShown()) {
            return;
        }
        ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            Rect visibleRect = new Rect();
            // Computed once when the listener is created. For example, a screen 2400px tall gives
            // 1200, and the guide triggers once the button's visible top is above y=1200.
            int halfScreenHeight = ScreenUtils.getScreenHeight() / 2;

            @Override
            public void onScrollChanged() {
                if (guideShown) {
                    return;
                }
                // Fills the reused visibleRect with the button's visible area in root-view
                // coordinates before its top is compared.
                newPostBtn.getGlobalVisibleRect(visibleRect);
                if (visibleRect.top < halfScreenHeight) {
                    showNewPostGuide();
                }
            }
        };
        newPostBtn.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                newPostBtn.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                newPostBtn.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            }
        });
    }

    /**
     * Sets guideShown and writes the preference before the abroad check, so abroad builds also
     * mark the guide done without showing it. Otherwise it shows a dark text popup above the
     * button, with a RIGHT start point offset by 50dp and a duration of 5000. The show call casts
     * context to Activity.
     */
    private void showNewPostGuide() {
        if (guideShown) {
            return;
        }
        guideShown = true;
        BizPreferenceUtils.markNewComicLinkPostGuideShown();
        if (BuildConfigServiceUtil.isAbroad()) {
            return;
        }
        KKTextPopupGuide popupGuide = KKPopupGuide.INSTANCE.createTextGuide(UIUtil.getStringById(R.string.comic_comment_post_guide))
                .setAnchor(newPostBtn, true)
                .setDirection(KKTextPopupGuide.Direction.ABOVE)
                .setStartPoint(KKTextPopupGuide.OffsetStartPoint.RIGHT, UIUtil.getDimensionPixelSizeById(R.dimen.dimens_50dp))
                .setSkin(KKTextPopupGuide.Skin.DARK)
                .setOnDismiss(new Function0() {
                    @Override
                    public Object invoke() {
                        return emptyResult();
                    }

                    public Unit emptyResult() {
                        return null;
                    }
                });
        popupGuide.show((Activity) context, GuideDuration.Companion.of(5000L));
    }

    static final int layoutId = R.layout.item_infinite_common_title_a;
}
