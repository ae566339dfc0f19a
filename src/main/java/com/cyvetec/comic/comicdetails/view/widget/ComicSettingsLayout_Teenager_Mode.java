/*
 * Given a ComicSettingsLayout, makes its more-danmu-settings entry visible and tags it with
 * teenager_mode_clickable set to false, doing neither when that view is null.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;

public class ComicSettingsLayout_Teenager_Mode {

    public ComicSettingsLayout_Teenager_Mode(ComicSettingsLayout comicSettingsLayout) {

        // 更多弹幕设置
        if (comicSettingsLayout.moreDanmuSettings != null) {
            comicSettingsLayout.moreDanmuSettings.setVisibility(View.VISIBLE);
            comicSettingsLayout.moreDanmuSettings.setTag(R.id.teenager_mode_clickable, false);
        }

    }

}
