package com.cyvetec.danmu.bubble;

import static org.junit.Assert.assertEquals;

import com.cyvetec.library.base.Global;
import com.cyvetec.pay.comic.event.MemberPopupEvent;
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tap on a danmu bubble the user may not use yet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ManmuBubbleManagerTest {

    private final List<MemberPopupEvent> popups = new ArrayList<>();

    @Subscribe
    public void onPopup(MemberPopupEvent event) {
        popups.add(event);
    }

    @Test
    public void aBubbleForMembersOrAHigherGradeGivesThePopupButtonItsPage() {
        Global.init(RuntimeEnvironment.getApplication());
        DanmuBubbleEntity forMembers = new DanmuBubbleEntity();
        forMembers.noPrivilegeType = 2;
        DanmuBubbleEntity forHigherGrade = new DanmuBubbleEntity();
        forHigherGrade.noPrivilegeType = 3;

        EventBus.getDefault().register(this);
        try {
            ManmuBubbleManager.handleNoPrivilege(RuntimeEnvironment.getApplication(), forMembers);
            ManmuBubbleManager.handleNoPrivilege(RuntimeEnvironment.getApplication(), forHigherGrade);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // The popup's pay button opens membership for 43 and the member grade page for 18.
        assertEquals(43, popups.get(0).price);
        assertEquals(18, popups.get(1).price);
    }
}
