package com.cyvetec.comic.comicdetails.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvetec.comic.share.model.ComicWorldShareModel;
import com.cyvetec.library.businessbase.R;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The comic's summary on the chapter's share picture: its comment block shows only with a hot comment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ComicWorldSummaryViewTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void withoutAHotCommentTheCommentBlockIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComicWorldSummaryView view = (ComicWorldSummaryView) LayoutInflater.from(activity).inflate(R.layout.comic_world_share_image_summary, null);
        ComicWorldShareModel model = new Gson().fromJson("{\"topic_name\":\"Tide Keeper\",\"comic_name\":\"Ch. 1 The Lamp\"}", ComicWorldShareModel.class);
        view.bindShareModel(model, null);
        assertEquals(View.GONE, view.findViewById(R.id.comment_container).getVisibility());
    }
}
