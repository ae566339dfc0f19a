package com.cyvetec.pay.member.membercenter.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.base.Global;
import com.cyvetec.pay.comic.model.Banner;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The member center's list of header rows and banner rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MemberCenterAdapterTest {

    @Test
    public void reloadedBannersOfAnotherCountTellTheListHowManyRowsItHas() {
        Global.init(RuntimeEnvironment.getApplication());
        MemberCenterAdapter adapter = new MemberCenterAdapter(RuntimeEnvironment.getApplication());
        adapter.setBanners(Arrays.asList(onePicture(), onePicture(), onePicture()));
        int[] listCount = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                listCount[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                listCount[0] -= itemCount;
            }
        });

        adapter.setBanners(Collections.singletonList(onePicture()));
        assertEquals(adapter.getItemCount(), listCount[0]);
        adapter.setBanners(Arrays.asList(onePicture(), onePicture()));
        assertEquals(adapter.getItemCount(), listCount[0]);
    }

    private static Banner onePicture() {
        Banner banner = new Banner();
        banner.setShowType(1);
        return banner;
    }
}
