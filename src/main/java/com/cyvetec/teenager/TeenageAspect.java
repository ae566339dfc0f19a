/*
 * Marks views with a Boolean view tag when the routed teenager service reports teenager mode, and
 * reads that tag back on click. disableClickForTeenager must tag a view before isClickAllowed can
 * act on it. A tag of false shows a toast and returns true; a tag of true, or no Boolean tag,
 * returns false.
 */
package com.cyvetec.teenager;

import android.view.View;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.toast.KKToast;

public class TeenageAspect {
    public static boolean isClickAllowed(View view) {
        // An invalid context returns true at once, before the tag is checked.
        if (Utility.isContextInvalid(view.getContext())) {
            return true;
        }
        Object tag = view.getTag(R.id.teenager_mode_clickable);
        if (tag instanceof Boolean) {
            if ((boolean) tag) {
                return false;
            } else {
                KKToast.makeTextString(UIUtil.getStringById(R.string.teenager_no_action_toast)).show();
                return true;
            }
        }
        return false;
    }

    public static void disableClickForTeenager(View view) {
        if (view == null) {
            return;
        }

        // The service is looked up on each call; if it is null, the view stays untagged.
        ITeenagerService teenager = ARouter.getInstance().navigation(ITeenagerService.class);

        if (teenager != null && teenager.isTeenagerMode()) {
            //设置需要被处理，点击的时候会在切片内处理
            view.setTag(R.id.teenager_mode_clickable, false);
        }
    }

}
