package com.cyvetec.library.libtopicdetail.vm;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.cyvetec.comic.rest.model.API.topicnew.Comic;
import com.cyvetec.library.libtopicdetail.bean.TopicCatalogueList;
import com.cyvetec.library.libtopicdetail.bean.TopicDetail;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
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

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Idles until the LiveData holds a value, so only the first value posted is checked.
     */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        BackendRule.idleWhile(50, Duration.ofSeconds(1), () -> data.getValue() == null);
        return data.getValue();
    }

    @Test
    public void loadDetailGivesTheTopicWithItsAuthorAndChapters() throws InterruptedException {
        // The view model is created without a lifecycle owner; its results are read with getValue.
        TopicDetailVM vm = new TopicDetailVM();
        // The id must be set before loadDetail, which takes no argument.
        vm.setTopicId(301);
        vm.loadDetail();
        TopicDetail detail = await(vm.getDetailLiveData());
        assertEquals("Tide Keeper", detail.getTopicInfo().getTitle());
        assertEquals("Mori Aki", detail.getTopicInfo().getRelatedAuthors().get(0).getNickname());
        assertEquals(3, detail.getComics().size());
        assertEquals("Ch. 1 The Lamp", detail.getComics().get(0).getTitle());
    }

    @Test
    public void theCatalogueListsTheChaptersInTheirOrderWithPaidOnesLocked() throws InterruptedException {
        AnthologyVM vm = new AnthologyVM();
        // Topic 302 has one free chapter followed by two paid ones.
        vm.loadCatalogue(302);
        TopicCatalogueList list = await(vm.getCatalogueLiveData());
        StringBuilder rows = new StringBuilder();
        for (Comic c : list.getComics()) {
            // canView() false marks a row locked. Rows keep the order of the backend's answer.
            rows.append(c.getTitle()).append(c.canView() ? "" : " (locked)").append('\n');
        }
        assertEquals("Ch. 1 Stall Nine\nCh. 2 The Missing Ladle (locked)\nCh. 3 Lanterns (locked)\n", rows.toString());
    }
}
