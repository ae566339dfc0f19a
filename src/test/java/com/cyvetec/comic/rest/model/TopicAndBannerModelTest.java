package com.cyvetec.comic.rest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Topics and banners of the find and category pages: a topic handed on in a Parcel, banners told apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopicAndBannerModelTest {

    @Test
    public void aTopicPassedInAParcelKeepsItsSubtitleTypeOfferAndTimes() {
        MixTopic topic = new MixTopic();
        topic.setTarget_id(301);
        topic.setRecommendedText("A lighthouse girl guards a town.");
        topic.setCategory(new String[]{"Romance", "Campus"});
        topic.setSubtitleType(2);
        SpecialOffer offer = new SpecialOffer();
        offer.imageUrl = "https://img.example/offer.png";
        offer.text = "50% off";
        topic.setSpecialOffer(offer);
        topic.setStartTime(1000L);
        topic.setEndTime(3000L);
        topic.setServerTime(2000L);
        topic.setComicId(4001L);
        topic.setFavouriteCount(12L);

        Parcel parcel = Parcel.obtain();
        topic.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MixTopic back = MixTopic.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Romance Campus", back.getSummary());
        assertTrue(back.isSpecailOfferExist());
        assertEquals("50% off", back.getSpecialOffer().text);
        assertEquals("https://img.example/offer.png", back.getSpecialOffer().imageUrl);
        assertEquals(1000L, back.getStartTime());
        assertEquals(3000L, back.getEndTime());
        assertEquals(2000L, back.getServerTime());
        assertEquals(4001L, back.getComicId());
        assertEquals(12L, back.getFavouriteCount());
    }

    @Test
    public void bannersOfAnotherIdOrTargetAndCategoryBannersOfAnotherLabelOrIconDiffer() {
        Banner first = new Banner();
        first.setId(1);
        first.setTargetId(301);
        Banner sameAsFirst = new Banner();
        sameAsFirst.setId(1);
        sameAsFirst.setTargetId(301);
        Banner otherId = new Banner();
        otherId.setId(2);
        otherId.setTargetId(301);
        Banner otherTarget = new Banner();
        otherTarget.setId(1);
        otherTarget.setTargetId(302);
        assertEquals(first, sameAsFirst);
        assertEquals(first.hashCode(), sameAsFirst.hashCode());
        assertNotEquals(first, otherId);
        assertNotEquals(first, otherTarget);

        CategoryBanner fresh = new CategoryBanner();
        fresh.setShowText("New");
        fresh.setHeadImgUrl("https://img.example/new.png");
        CategoryBanner hot = new CategoryBanner();
        hot.setShowText("Hot");
        hot.setHeadImgUrl("https://img.example/new.png");
        CategoryBanner otherIcon = new CategoryBanner();
        otherIcon.setShowText("New");
        otherIcon.setHeadImgUrl("https://img.example/hot.png");
        assertNotEquals(fresh, hot);
        assertNotEquals(fresh, otherIcon);
    }
}
