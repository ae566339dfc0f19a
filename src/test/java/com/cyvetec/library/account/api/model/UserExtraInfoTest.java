package com.cyvetec.library.account.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user's id and role, passed to the next screen as a navigation extra, come through a Parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserExtraInfoTest {

    @Test
    public void aParcelKeepsTheUsersIdAndRole() {
        User user = new User();
        user.setId(2001L);
        user.setUserRole(12);

        Parcel parcel = Parcel.obtain();
        user.toNavExtraUserInfo().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserExtraInfo back = UserExtraInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2001L, back.getUserId());
        assertEquals(12, back.getUserRole());
        assertTrue(back.isBizAccount());
    }
}
