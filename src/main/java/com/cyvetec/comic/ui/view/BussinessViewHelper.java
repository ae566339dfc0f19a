/*
 * Helpers with no fields that bind a Comic to list-item views. They cover the cover image with
 * rounded corners, labels and expiry time, the title, and a marker for the comic matching a given
 * id. They also run an asynchronous lookup of the comic's read record. Each method works only from
 * its arguments.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.api.provider.external.IComicInfiniteApiExternalService;
import com.cyvetec.comic.rest.model.API.topicnew.Comic;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.image.TreatedImageLoader;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;
import com.cyvetec.library.db.NoLeakDaoContextCallback;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.modularization.FROM;
import com.cyvetec.storage.db.sqlite.model.ComicReadModel;

public class BussinessViewHelper {

    public interface ReadStatusCallBack {
        public void onReadStatusLoaded(ComicReadModel readModel);
    }

    public void bindComicCover(Comic comic, LabelImageView comicCoverImage) {
        // Resetting first clears what the view showed before, then either the loaded images or the
        // placeholder are set.
        comicCoverImage.reset();
        KKRoundingParam kRoundingParam = new KKRoundingParam();
        kRoundingParam.setCornersRadius(ResourcesUtils.dp2px((Number) 6));
        if (!TextUtils.isEmpty(comic.getCoverImageUrl())) {
            String coverImageUrl = ImageQualityManager.getInstance().getImageUrl(FROM.TOPIC_ITEM_BANNER, comic.getCoverImageUrl());
            String maskImageUrl = ImageQualityManager.getInstance().getImageUrl(FROM.TOPIC_ITEM_BANNER, comic.getMaskUrl());
            // getPay_info() is dereferenced whenever a cover URL exists, so a comic with a cover
            // must carry pay info.
            String specialOfferUrl = ImageQualityManager.getInstance().getImageUrl(FROM.PROFILE_AVATAR, comic.getPay_info().getSpecialOfferUrl());
            comicCoverImage.loadImage(TreatedImageLoader.getInstance().pickUrl(coverImageUrl, coverImageUrl), kRoundingParam, LabelImageView.DEFAULT_LABEL_TYPE, specialOfferUrl, maskImageUrl);
        } else {
            comicCoverImage.getContentImgView().setImageResource(R.drawable.ic_common_placeholder_l);
            comicCoverImage.getLabelImage().setVisibility(View.GONE);
        }
        // The expiry badge is shown only for a positive expiry time on a viewable comic; this
        // method never hides it.
        if (comic.expireTime() > 0 && comic.canView()) {
            comicCoverImage.showExpireTime(comic.expireTime());
        }
    }

    public void bindComicTitle(Comic comic, TextView comicTitle) {
        if (!TextUtils.isEmpty(comic.getTitle())) {
            comicTitle.setText(comic.getTitle());
        } else {
            comicTitle.setText("");
        }
    }

    public void bindCurrentComicState(Comic comic, long comicId, View comicStateListTag, LabelImageView comicCoverImage, boolean isNeedAni) {
        // The tag shows only for the comic whose id equals comicId. The cover highlight also
        // requires a viewable comic and isNeedAni false, and the else branch does not undo an
        // earlier highlight.
        if (comicId == comic.getId()) {
            comicStateListTag.setVisibility(View.VISIBLE);
            if (comic.canView() && !isNeedAni) {
                comicCoverImage.highlightCurrent();
            }
        } else {
            comicStateListTag.setVisibility(View.GONE);
        }
    }

    public void loadReadStatus(Comic comic, Context context, ReadStatusCallBack callBack) {
        IComicInfiniteApiExternalService comicBusinessService = ARouter.getInstance().navigation(IComicInfiniteApiExternalService.class);
        // If ARouter cannot resolve the service, the callback is never invoked.
        if (comicBusinessService == null) {
            return;
        }
        comicBusinessService.queryReadModel(comic.getId(), new NoLeakDaoContextCallback(context) {

            public void handleReadModel(ComicReadModel readModel) {
                if (callBack != null) {
                    callBack.onReadStatusLoaded(readModel);
                }
            }

            @Override
            public void onCallback(Object result) {
                // The result is cast to ComicReadModel, and a null result reaches the callback as
                // null.
                ComicReadModel readModel = (ComicReadModel) result;
                handleReadModel(readModel);
            }
        });
    }
}
