package com.cyvetec.library.libtopicdetail.vm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.comic.rest.model.API.topicnew.Comic;
import com.cyvetec.library.libtopicdetail.bean.TopicCatalogueList;
import com.cyvetec.library.libtopicdetail.bean.TopicDetail;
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

/** The topic page's detail and chapter list come from the backend, loaded by the page's own view models. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TopicDetailVMTest {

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

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 50 && data.getValue() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return data.getValue();
    }

    @Test
    public void loadDetailGivesTheTopicWithItsAuthorAndChapters() throws InterruptedException {
        TopicDetailVM vm = new TopicDetailVM();
        vm.setTopicId(301);
        vm.loadDetail();
        TopicDetail detail = await(vm.getDetailLiveData());
        assertEquals("Tide Keeper", detail.getTopicInfo().getTitle());
        assertEquals("Mori Aki", detail.getTopicInfo().getRelatedAuthors().get(0).getNickname());
        assertEquals(3, detail.getComics().size());
        assertEquals("Ch. 1 The Lamp", detail.getComics().get(0).getTitle());
    }

    @Test
    public void theCatalogueListsTheNewestChapterFirstWithPaidOnesLocked() throws InterruptedException {
        AnthologyVM vm = new AnthologyVM();
        vm.loadCatalogue(302);
        TopicCatalogueList list = await(vm.getCatalogueLiveData());
        StringBuilder rows = new StringBuilder();
        for (Comic c : list.getComics()) {
            rows.append(c.getTitle()).append(c.canView() ? "" : " (locked)").append('\n');
        }
        assertEquals("Ch. 3 Lanterns (locked)\nCh. 2 The Missing Ladle (locked)\nCh. 1 Stall Nine\n", rows.toString());
    }
}
