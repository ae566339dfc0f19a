package com.cyvetec.comic.infinitecomic.view.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.view.ComicHeaderView;
import com.cyvetec.comic.rest.model.Topic;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rows of the reader's list: the video card's views, the comic header's follow state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class InfiniteHolderTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private static IInfiniteAdapterController controller() {
        return (IInfiniteAdapterController) Proxy.newProxyInstance(IInfiniteAdapterController.class.getClassLoader(),
                new Class<?>[]{IInfiniteAdapterController.class}, (proxy, method, args) -> null);
    }

    @Test
    public void theVideoCardBindsTheBackgroundAndCoverItsFieldsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(InfiniteComicVideoHolder.Companion.getLayoutId(), null);
        InfiniteComicVideoHolder holder = new InfiniteComicVideoHolder(view, controller());
        assertEquals(R.id.iv_comic_video_bg, holder.comicVideoBg.getId());
        assertEquals(R.id.iv_comic_video_cover, holder.comicVideoCover.getId());
    }

    @Test
    public void followingAnotherTopicLeavesTheHeadersTopicAlone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfiniteComicHeaderVH holder = new InfiniteComicHeaderVH(new ComicHeaderView(activity), controller());
        Topic topic = new Topic();
        topic.setId(301L);
        topic.setIsFavourite(false);
        topic.setFavCount(10L);
        Field bound = InfiniteComicHeaderVH.class.getDeclaredField("topic");
        bound.setAccessible(true);
        bound.set(holder, topic);

        holder.handleTopicFav(FavTopicEvent.obtain().addTopicId(302L).setFavorite(true));
        assertFalse(topic.isFav());
        assertEquals(10L, topic.getFavCount());
    }
}
