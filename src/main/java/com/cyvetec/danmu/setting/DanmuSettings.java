/*
 * Gives static access to the danmu preferences and sends an analytics event on changes. Each
 * writer that reports a change calls trackSettings after its writes. trackSettings re-reads every
 * preference, so the event carries the new state. Speed levels are stored as integers and
 * converted to a multiplier by toSpeed.
 */
package com.cyvetec.danmu.setting;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;
import com.cyvetec.comic.social.biz.R;
import com.cyvetec.comic.social.biz.utils.SocialBizPreferenceUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.track.entity.BulletScreenSetModel;

public class DanmuSettings {

    private static DanmuSettings instance;

    public static boolean isDanmuAvailable() {
        // Danmu are shown only when the stored switch is on and teenager mode is off; a missing
        // teenager service counts as teenager mode being off.
        ITeenagerService teenagerService = ARouter.getInstance().navigation(ITeenagerService.class);

        return SocialBizPreferenceUtils.isComicDetailDanmuSwitch()
                && (teenagerService == null || !teenagerService.isTeenagerMode());
    }

    public static void setDanmuEnabled(boolean enable) {
        SocialBizPreferenceUtils.setComicDetailDanmuSwitch(enable);
    }

    public static boolean isComicAutoPlay() {
        return SocialBizPreferenceUtils.isComicDetailDanmuAutoPlay();
    }

    public static boolean isPostAutoPlay() {
        return SocialBizPreferenceUtils.isPostDetailDanmuAutoPlay();
    }

    // 是否开启弹幕智能防挡字幕
    public static boolean isIntelligentAntiBlocking() {
        return SocialBizPreferenceUtils.isDanmuAntiBlocking();
    }

    public static void setPosSettingEnabled(boolean enable) {
        // Stores the comic auto-play preference, then reports the change with the fixed trigger
        // text for this setting.
        SocialBizPreferenceUtils.setComicDetailDanmuAutoPlay(enable);
        trackSettings(UIUtil.getStringById(R.string.danmu_maidian_pos_setting));
    }

    public static void toggleDanmu(String sourceRew) {
        // Writes the negation of isDanmuAvailable rather than of the stored switch, so while
        // teenager mode is on it writes true whatever the switch held. sourceRew is passed through
        // as the event's trigger position.
        boolean enabled = isDanmuAvailable();
        SocialBizPreferenceUtils.setComicDetailDanmuSwitch(!enabled);
        trackSettings(sourceRew);
    }

    private static void trackSettings(String sourceRew) {
        BulletScreenSetModel.create()
                .settings(isDanmuAvailable())
                .comicAutoPlay(isComicAutoPlay())
                .postAutoPlay(isPostAutoPlay())
                .blockEmoji(SocialBizPreferenceUtils.isComicDetailDanmuNoEmoji())
                .setTriggerPosition(sourceRew)
                .whetherTurnOnIntelligentAntiBlocking(isIntelligentAntiBlocking())
                .track();
    }

    public static void saveSettings(boolean comicAutoPlay,
                                    boolean postAutoPlay,
                                    boolean noEmoji,
                                    int speed,
                                    int alpha,
                                    boolean moreSetting,
                                    boolean enable, boolean antiBlockEnable) {
        // Every preference is written before trackSettings reads them back, so the event reports
        // the saved values; speed and alpha are stored as given, without conversion.
        SocialBizPreferenceUtils.setComicDetailDanmuAutoPlay(comicAutoPlay);
        SocialBizPreferenceUtils.setPostDetailDanmuAutoPlay(postAutoPlay);
        SocialBizPreferenceUtils.setComicDetailDanmuNoEmoji(noEmoji);
        SocialBizPreferenceUtils.setComicDetailDanmuPlaySpeed(speed);
        SocialBizPreferenceUtils.setComicDetailDanmuColorAlpha(alpha);
        SocialBizPreferenceUtils.setUseAllDanmuBubble(moreSetting);
        SocialBizPreferenceUtils.setDanmuAntiBlocking(antiBlockEnable);
        setDanmuEnabled(enable);
        trackSettings(UIUtil.getStringById(R.string.danmu_maidian_pos_setting_more));
    }

    public static String formatSpeed(int speedLevel) {
        // Example: level 10 gives 1.5 and prints "1.5x"; String.format uses the default locale, so
        // the decimal separator can differ.
        return String.format("%.1f", toSpeed(speedLevel)) + "x";
    }


    public static void setDanmuFlag(boolean enable) {
        SocialBizPreferenceUtils.setComicDetailDanmuPosRandom(enable);
    }

    public static boolean isEnabledByUser() {
        return SocialBizPreferenceUtils.isComicDetailDanmuPosRandom();
    }

    /**
     * 更多设置开关 泡泡显示
     */
    public static boolean isMoreSettingOn() {
        return SocialBizPreferenceUtils.isUseAllDanmuBubble();
    }

    public static float toSpeed(int speedLevel) {
        // Level 5 maps to 1.0x and level 15 to 2.0x, and each step of 1 adds 0.1.
        return (speedLevel + 5) / 10f;
    }

    public static int toNextLevel(int currentLevel) {
        // Steps by 10, which toSpeed turns into a rise of 1.0x.
        return currentLevel + 10;
    }


}
