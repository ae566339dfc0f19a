/*
 * Renders the "view more comments" row under a comic in the infinite list and opens the comment
 * list when it is tapped. The constructor shows the bottom divider only in vertical scroll mode.
 * Each bind hides the divider for any comic that ComicUtil does not report as the last one, then
 * installs a click handler. That handler fills the ReadAllComicComments tracking model from the
 * comic detail, posts the detail as a sticky EventBus event, opens CommentListActivity and logs
 * the button click.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.BindView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.client.library.comment.event.ComicTrackDataEvent;
import com.cyvetec.comic.business.tracker.ClickButtonTracker;
import com.cyvetec.comic.business.tracker.CommentTracker;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.comment.view.CommentListActivity;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.entity.ReadAllComicCommentsModel;
import com.cyvetec.track.horadric.aop.TrackAspect;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看更多评论HOLDER
 *
 */
public class InfiniteCommentMoreHolder extends BaseComicInfiniteHolder {

    @BindView(R2.id.bottom_line)
    View bottomLine;

    public InfiniteCommentMoreHolder(View view, IInfiniteAdapterController comicInfiniteAdapterController) {
        super(view, comicInfiniteAdapterController);
        ComicInfiniteDataProvider provider = comicInfiniteAdapterController.getDataProvider();
        // Scroll mode is read only once, at construction, so the divider's starting state stays
        // fixed for the life of this holder; binds can only hide it.
        bottomLine.setVisibility(provider.resolvePageScrollMode() == PageScrollMode.Vertical ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindItemData(ViewItemData data) {
        // The last-comic check uses the item id carried in the bound data, while the click handler
        // below looks the comic up through getComicId().
        if (!ComicUtil.isLastComic(adapterController.getDataProvider().getComicDetail(data.getItemId()))) {
            bottomLine.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TeenageAspect.isClickAllowed(view)) {
                    return;
                }
                TrackAspect.onViewClickBefore(view);
                // The cast assumes the tracking agent returns a ReadAllComicCommentsModel for this
                // event type.
                ReadAllComicCommentsModel readAllComicCommentsModel = (ReadAllComicCommentsModel) KKTrackAgent.getInstance().getModel(EventType.ReadAllComicComments);
                readAllComicCommentsModel.TriggerPage = "ComicPage";
                readAllComicCommentsModel.TriggerButton = "bottomButton";
                ComicDetailResponse comic = adapterController.getDataProvider().getComicDetail(getComicId());
                ComicTrackDataEvent event = new ComicTrackDataEvent(comic);
                // The sticky event is posted before the null check, so it goes out even when no
                // comic detail was found.
                EventBus.getDefault().postSticky(event);
                if (comic != null) {
                    readAllComicCommentsModel.ComicID = comic.getId();
                    readAllComicCommentsModel.ComicName = comic.getTitle();
                    readAllComicCommentsModel.ComicID = comic.getId();
                    // Author fields are set only when both the topic and its user exist; otherwise
                    // they keep whatever the model already held.
                    if (comic.getTopic() != null && comic.getTopic().getUser() != null) {
                        readAllComicCommentsModel.AuthorID = comic.getTopic().getUser().getId();
                        readAllComicCommentsModel.NickName = comic.getTopic().getUser().getNickname();
                    }
                    // The comment list opens only when a comic detail was found, but the
                    // button-click tracking below runs either way.
                    CommentListActivity.startCommentList(context, "ComicPage", comic.getId(),
                            CommentTracker.buildExtraValues(comic.isFree(), comic.getPayment()),
                            APIConstant.CommentType.comic.targetType, comic.topicId(), "漫画详情页-查看更多评论");
                }
                //埋点
                ClickButtonTracker.trackButtonFromPage("ComicPage", "查看评论按钮");
                TrackAspect.onViewClickAfter(view);
            }

        });
    }

    static final int layoutId = R.layout.item_infinite_comment_more;
}
