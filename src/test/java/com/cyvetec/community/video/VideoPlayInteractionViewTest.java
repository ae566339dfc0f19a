package com.cyvetec.community.video;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.community.video.model.FeedUIWidgetModel;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The video player's like, comment, favourite and share row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VideoPlayInteractionViewTest {

    @Test
    public void aPostNotYetFavouritedShowsTheActionRowAndTheFavouriteLabel() {
        Context context = RuntimeEnvironment.getApplication();
        VideoPlayInteractionView view = new VideoPlayInteractionView(context);
        FeedUIWidgetModel post = new FeedUIWidgetModel();
        post.setCreateTime(7L);
        view.setUIWidgetModel(post);
        assertEquals(context.getString(R.string.action_fav), view.getCollectTextView().getText().toString());
        assertEquals(View.VISIBLE, view.getActionInfoLayout().getVisibility());
    }
}
