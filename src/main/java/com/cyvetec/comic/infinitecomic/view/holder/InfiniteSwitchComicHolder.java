/*
 * Shows the previous and next buttons at the bottom of a comic in the infinite list, with optional
 * remind labels beside them. Binding looks up the comic detail by the item id to set the button
 * alpha and the labels. A click resolves the adapter position and then emits a previous or next
 * ActionEvent that carries tracking strings for the current comic. Every click that gets past the
 * first check is bracketed by TrackAspect before and after calls.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.BindView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.model.TrackString;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.ui.adapter.detail.ComicDetailBottomHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.entity.ReadComicModel;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class InfiniteSwitchComicHolder extends BaseSwitchHolder implements View.OnClickListener {
    @BindView(R2.id.comic_pre)
    View comicPre;
    @BindView(R2.id.comic_next)
    View comicNext;
    @BindView(R2.id.comic_next_remind_label)
    KKSimpleDraweeView comicNextRemindLabel;
    @BindView(R2.id.comic_pre_remind_label)
    KKSimpleDraweeView comicPreRemindLabel;

    static final int layoutRes = R.layout.item_infinite_switch_comic;

    protected InfiniteSwitchComicHolder() {
        super(null, null, false);
    }

    @Override
    public void onClick(View view) {
        // When this check returns true, the click is dropped before any tracking runs.
        if (TeenageAspect.isClickAllowed(view)) {
            return;
        }
        TrackAspect.onViewClickBefore(view);

        // A negative position means the holder is no longer tied to an adapter item, so only the
        // after-tracking call is made.
        int position = getAdapterPosition();
        if (position < 0) {
            TrackAspect.onViewClickAfter(view);
            return;
        }

        int i = view.getId();
        if (i == R.id.comic_pre) {
            sendSwitchEvent(view, position, true);

        } else if (i == R.id.comic_next) {
            sendSwitchEvent(view, position, false);
        }
        TrackAspect.onViewClickAfter(view);
    }

    @Override
    protected void bindItemData(ViewItemData data) {
        int position = getAdapterPosition();
        // The same position guard as onClick, plus a guard against null data.
        if (position < 0 || data == null){
            return;
        }
        // dim the buttons whose direction cannot be switched to
        ComicDetailResponse response= adapterController.getDataProvider().getComicDetail(data.getItemId());
        comicPre.setAlpha(ComicUtil.isFirstComic(response) ? 1f : 0.6f);
        comicNext.setAlpha(ComicUtil.isLastComic(response) ? 1f : 0.6f);

        // Labels are bound only when the detail and its remind label exist; otherwise the label
        // views keep whatever an earlier bind put there.
        if (response != null && response.getComicRemindLabel() != null){
            ComicDetailBottomHelper.INSTANCE.bindCover(comicPreRemindLabel, response.getComicRemindLabel().getPreviousComicRemindLabel());
            ComicDetailBottomHelper.INSTANCE.bindBanner(comicNextRemindLabel, response.getComicRemindLabel().getNextComicRemindLabel());
        }
    }

    private void sendSwitchEvent(View view, int position, boolean pre) {
        // Nothing is tracked or sent when the holder's comic id does not pass ComicUtil.hasId.
        if (!ComicUtil.hasId(getComicId())) {
            return;
        }
        // The page switch tracker takes a next flag, hence !pre.
        BuildConfigServiceUtil.trackPageSwitch(view, adapterController.getDataProvider().getCurrentComicId(), !pre);
        TrackString trackString = TrackString.create();
        // Two labels are recorded, one under ClickButtonModel and one under ReadComicModel,
        // followed by the current comic id as a string.
        String str = pre ? "上一篇_漫画底部（全屏）" : "下一篇_漫画底部（全屏）";
        trackString = trackString.put(ClickButtonModel.class, str);
        str = pre ? "漫底上一篇" : "漫底下一篇";
        trackString = trackString.put(ReadComicModel.class, str)
                .put(TrackString.KEY_COMIC_ID, String.valueOf(adapterController.getDataProvider().getCurrentComicId()));
        new ActionEvent(pre ? ActionEvent.Action.PREV_COMIC : ActionEvent.Action.NEXT_COMIC, context, trackString).unregister();
    }
}
