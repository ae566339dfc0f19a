/*
 * Routes a tap on a danmu bubble the user may not use, choosing a reaction from the entity's
 * noPrivilegeType. Two types post a MemberPopupEvent on the default EventBus, a third hands the
 * bubble id and context to SignInDanmuBubbleClkEvent, and every other value only shows the
 * entity's invalidText as a toast. No state is kept between calls.
 */
package com.cyvetec.danmu.bubble;

import android.content.Context;

import com.cyvetec.comic.event.SignInDanmuBubbleClkEvent;
import com.cyvetec.comic.social.biz.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.pay.comic.event.MemberPopupEvent;
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity;

import org.greenrobot.eventbus.EventBus;

public class ManmuBubbleManager {

    /**
     * Case 2 and case 3 both post a popup of type 6 and differ only in sub type, texts, source and
     * the popup code in price (43 opens membership, 18 the member grade page);
     * any other type shows invalidText.
     */
    public static void handleNoPrivilege(Context context, DanmuBubbleEntity entity) {
        // Declared once and assigned only in the two popup branches, so it is never read unset.
        MemberPopupEvent event;
        switch (entity.noPrivilegeType) {
            case 2:
                event = new MemberPopupEvent(6);
                event.bubbleId = entity.id;
                event.subType = 0;
                event.title = UIUtil.getString(R.string.dialog_vip_bubble);
                event.message = UIUtil.getString(R.string.open_tip_grep_bubble);
                event.buttonText = UIUtil.getString(R.string.dialog_open_vip);
                event.source = String.valueOf(43);
                event.price = 43;
                EventBus.getDefault().post(event);
                break;
            case 4:
                // Type 4 posts no popup; it builds a SignInDanmuBubbleClkEvent from the bubble id
                // and the caller's context and calls its unregister method.
                new SignInDanmuBubbleClkEvent(entity.id).setContext(context).unregister();
                break;
            case 3:
                event = new MemberPopupEvent(6);
                event.bubbleId = entity.id;
                event.subType = 1;
                event.title = UIUtil.getString(R.string.dialog_vip_bubble);
                event.message = UIUtil.getString(R.string.upgrade_vip_level);
                event.buttonText = UIUtil.getString(R.string.query_level_info);
                event.source = String.valueOf(18);
                event.price = 18;
                EventBus.getDefault().post(event);
                break;
            default:
                // Any unknown type, including ones added later, reaches this toast with the
                // entity's own invalidText.
                UIUtil.showToast(context, entity.invalidText);
                break;
        }
    }
}
