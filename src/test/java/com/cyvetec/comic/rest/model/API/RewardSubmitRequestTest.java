package com.cyvetec.comic.rest.model.API;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A gift submission passed between screens in a Parcel keeps its gift and whom the gift is for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RewardSubmitRequestTest {

    @Test
    public void aParcelKeepsTheGiftAndItsTarget() {
        RewardSubmitRequest request = new RewardSubmitRequest("gift-3", 100, 2, 1, "page-info");
        request.setTargetId(4001L);
        request.setTargetType(2);
        request.setActivityId("activity-9");
        request.setTriggerPage("ComicPage");
        request.setComicId(4004L);

        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RewardSubmitRequest back = RewardSubmitRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("gift-3", back.getGitfId());
        assertEquals(100, back.getGiftValue());
        assertEquals(2, back.getCount());
        assertEquals(1, back.getGiftActivityType());
        assertEquals("page-info", back.getPageInfo());
        assertEquals(4001L, back.getTargetId());
        assertEquals(2, back.getTargetType());
        assertEquals("activity-9", back.getActivityId());
        assertEquals("ComicPage", back.getTriggerPage());
        assertEquals(4004L, back.getComicId());
    }
}
