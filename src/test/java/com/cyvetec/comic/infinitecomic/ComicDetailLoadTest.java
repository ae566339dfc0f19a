package com.cyvetec.comic.infinitecomic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The reader's comic request, as ComicController sends it, gives the chapter's title and the backend's page images. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ComicDetailLoadTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theFirstChapterComesWithItsPages() throws InterruptedException {
        // The one-slot array lets the callback hand back its result; on failure it stays null.
        ComicDetailResponse[] result = new ComicDetailResponse[1];
        DordeRoInfiniteAPIRestClient.INSTANCE.fetchComicDetail(301L, 4001L, 1, false, 0).enqueue(new UiCallBack<ComicDetailResponse>() {
            @Override
            public void onSuccessful(ComicDetailResponse response) {
                result[0] = response;
            }

            @Override
            public void onFailure(NetException e) {
            }
        });
        // The wait idles the paused looper so the callback can run, and stops as soon as result is
        // set.
        BackendRule.idleWhile(50, Duration.ofSeconds(1), () -> result[0] == null);
        assertEquals("Ch. 1 The Lamp", result[0].getTitle());
        String img = server.backend().baseUrl() + "img/page/4001-";
        // The three pages come in order, each with the 720 × 1000 size in its query.
        assertArrayEquals(new String[]{img + "1.png?w=720&h=1000", img + "2.png?w=720&h=1000", img + "3.png?w=720&h=1000"}, result[0].getImages());
    }
}
