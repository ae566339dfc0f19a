/*
 * Binds the settings panel's views: the constructor looks up each required view by id in the given
 * root and stores it on the matching field, casting all but two to their declared widget types. No
 * click or seek bar listeners are set here; DanmuSettingsLayout.init registers them itself after
 * binding. unbind clears every field and may run only once.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;

public class DanmuSettingsLayout_ViewBinding implements Unbinder {
  /**
   * Held until unbind; its being null marks the bindings as cleared.
   */
  private DanmuSettingsLayout target;

  /**
   * Each lookup fails with its quoted field name when the id is missing from source or, for typed
   * lookups, when the view has another type, so a layout change surfaces at construction.
   */
  public DanmuSettingsLayout_ViewBinding(DanmuSettingsLayout target, View source) {
    this.target = target;

    // The panel body and the anti-blocking row are kept as plain View, so only their presence is
    // checked.
    target.danmuSettingsLay = Utils.findRequiredView(source, R.id.danmuSettingsLay, "field 'danmuSettingsLay'");
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.danmuSettingDefault = Utils.findRequiredViewAsType(source, R.id.danmuSettingDefault, "field 'danmuSettingDefault'", TextView.class);
    target.danmuSwitchImg = Utils.findRequiredViewAsType(source, R.id.danmuSwitchImg, "field 'danmuSwitchImg'", ImageView.class);
    target.postDanmuAutoPlaySwitchImg = Utils.findRequiredViewAsType(source, R.id.postDanmuAutoPlaySwitchImg, "field 'postDanmuAutoPlaySwitchImg'", ImageView.class);
    // The field comicDanmuAutoPlaySwitchImg is bound to id danmuAutoPlaySwitchImg, the id onClick
    // compares against for the comic auto-play switch.
    target.comicDanmuAutoPlaySwitchImg = Utils.findRequiredViewAsType(source, R.id.danmuAutoPlaySwitchImg, "field 'comicDanmuAutoPlaySwitchImg'", ImageView.class);
    target.danmuBubbleSwitchImg = Utils.findRequiredViewAsType(source, R.id.danmuBubbleSwitchImg, "field 'danmuBubbleSwitchImg'", ImageView.class);
    target.danmuNoEmojiSwtichImg = Utils.findRequiredViewAsType(source, R.id.danmuNoEmojiSwtichImg, "field 'danmuNoEmojiSwtichImg'", ImageView.class);
    target.antiBlocking = Utils.findRequiredViewAsType(source, R.id.antiBlocking, "field 'antiBlocking'", ImageView.class);
    target.danmuAntiBlockLayout = Utils.findRequiredView(source, R.id.danmu_anti_block_layout, "field 'danmuAntiBlockLayout'");
    target.danmuPraiseImg = Utils.findRequiredViewAsType(source, R.id.danmuPraiseImg, "field 'danmuPraiseImg'", ImageView.class);
    target.danmuShitImg = Utils.findRequiredViewAsType(source, R.id.danmuShitImg, "field 'danmuShitImg'", ImageView.class);
    target.danmuPraiseShitTipsLeft = Utils.findRequiredViewAsType(source, R.id.danmuPraiseShitTipsLeft, "field 'danmuPraiseShitTipsLeft'", TextView.class);
    target.danmuPraiseShitTipsMid = Utils.findRequiredViewAsType(source, R.id.danmuPraiseShitTipsMid, "field 'danmuPraiseShitTipsMid'", TextView.class);
    target.danmuPraiseShitTipsRight = Utils.findRequiredViewAsType(source, R.id.danmuPraiseShitTipsRight, "field 'danmuPraiseShitTipsRight'", TextView.class);
    target.danmu = Utils.findRequiredViewAsType(source, R.id.danmu, "field 'danmu'", TextView.class);
    target.danmuSettingColorAlphaProgress = Utils.findRequiredViewAsType(source, R.id.danmuSettingColorAlphaProgress, "field 'danmuSettingColorAlphaProgress'", SeekBar.class);
    target.danmuSettingColorAlphaText = Utils.findRequiredViewAsType(source, R.id.danmuSettingColorAlphaText, "field 'danmuSettingColorAlphaText'", TextView.class);
    target.danmuSettingPlayspeedProgress = Utils.findRequiredViewAsType(source, R.id.danmuSettingPlayspeedProgress, "field 'danmuSettingPlayspeedProgress'", SeekBar.class);
    target.danmuSettingPlayspeedText = Utils.findRequiredViewAsType(source, R.id.danmuSettingPlayspeedText, "field 'danmuSettingPlayspeedText'", TextView.class);
  }

  @Override
  public void unbind() {
    DanmuSettingsLayout target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are nulled; the listeners the layout registered in init stay on the views.
    target.danmuSettingsLay = null;
    target.close = null;
    target.danmuSettingDefault = null;
    target.danmuSwitchImg = null;
    target.postDanmuAutoPlaySwitchImg = null;
    target.comicDanmuAutoPlaySwitchImg = null;
    target.danmuBubbleSwitchImg = null;
    target.danmuNoEmojiSwtichImg = null;
    target.antiBlocking = null;
    target.danmuAntiBlockLayout = null;
    target.danmuPraiseImg = null;
    target.danmuShitImg = null;
    target.danmuPraiseShitTipsLeft = null;
    target.danmuPraiseShitTipsMid = null;
    target.danmuPraiseShitTipsRight = null;
    target.danmu = null;
    target.danmuSettingColorAlphaProgress = null;
    target.danmuSettingColorAlphaText = null;
    target.danmuSettingPlayspeedProgress = null;
    target.danmuSettingPlayspeedText = null;
  }
}
