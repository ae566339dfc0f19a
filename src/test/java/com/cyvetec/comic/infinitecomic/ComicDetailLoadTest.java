package com.cyvetec.comic.infinitecomic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.dordero.asia.fareast.ShadowMMKV;
import com.dordero.asia.fareast.backend.LocalBackend;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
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

    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
        NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void theFirstChapterComesWithItsPages() throws InterruptedException {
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
        for (int i = 0; i < 50 && result[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("Ch. 1 The Lamp", result[0].getTitle());
        String img = backend.baseUrl() + "img/page/4001-";
        assertArrayEquals(new String[]{img + "1.png?w=720&h=1000", img + "2.png?w=720&h=1000", img + "3.png?w=720&h=1000"}, result[0].getImages());
    }
}
