/*
 * For each of the comment icon, the comment count and the danmu switcher on a bound
 * ToolController, makes the view visible and stores false under the teenager_mode_clickable tag.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;

public class ToolController_Teenager_Mode {


    public ToolController_Teenager_Mode(ToolController target) {
        View settingImgView;
        // The null checks let this run on a target whose views were never bound or were cleared by
        // unbind.
        if (target.commentCountImg != null) {
            settingImgView = target.commentCountImg;
            settingImgView.setVisibility(View.VISIBLE);
            settingImgView.setTag(R.id.teenager_mode_clickable, false);
        }
        if (target.commentCountTV != null) {
            settingImgView = target.commentCountTV;
            settingImgView.setVisibility(View.VISIBLE);
            settingImgView.setTag(R.id.teenager_mode_clickable, false);
        }
        if (target.mDanmuSwitcher != null) {
            settingImgView = target.mDanmuSwitcher;
            settingImgView.setVisibility(View.VISIBLE);
            settingImgView.setTag(R.id.teenager_mode_clickable, false);
        }
    }
}
