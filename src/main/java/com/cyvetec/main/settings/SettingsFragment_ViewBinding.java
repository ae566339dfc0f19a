/*
 * Binds and releases the eight views of SettingsFragment. The constructor finds each id under the
 * given root and stores it in the fragment's fields, and unbind clears those fields again.
 */
package com.cyvetec.main.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.ui.view.FormItemView;
import com.cyvetec.library.ui.view.KKLayoutButton;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Every lookup is required, so the layout must contain all eight ids, including the developer
   * options button that the fragment only shows while logging is enabled.
   */
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Typed lookups also cast, so more_logout must be a KKLayoutButton and the cache and password
    // rows must be FormItemView.
    target.loginOut = Utils.findRequiredViewAsType(source, R.id.more_logout, "field 'loginOut'", KKLayoutButton.class);
    target.mCleanCacheLL = Utils.findRequiredViewAsType(source, R.id.clean_cache_layout, "field 'mCleanCacheLL'", FormItemView.class);
    target.sendFeedbackRL = Utils.findRequiredView(source, R.id.send_feedback, "field 'sendFeedbackRL'");
    target.mCheckUpdate = Utils.findRequiredView(source, R.id.more_appraise, "field 'mCheckUpdate'");
    target.mUserAgreementLayout = Utils.findRequiredView(source, R.id.user_agreement, "field 'mUserAgreementLayout'");
    target.mPrivacyPolicy = Utils.findRequiredView(source, R.id.privacy_policy, "field 'mPrivacyPolicy'");
    target.mBtnDeveloperOptions = Utils.findRequiredView(source, R.id.btn_developer_options, "field 'mBtnDeveloperOptions'");
    target.settingPasswordLayout = Utils.findRequiredViewAsType(source, R.id.setting_pwd_layout, "field 'settingPasswordLayout'", FormItemView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment no longer holds references to the released views.
    target.loginOut = null;
    target.mCleanCacheLL = null;
    target.sendFeedbackRL = null;
    target.mCheckUpdate = null;
    target.mUserAgreementLayout = null;
    target.mPrivacyPolicy = null;
    target.mBtnDeveloperOptions = null;
    target.settingPasswordLayout = null;
  }
}
