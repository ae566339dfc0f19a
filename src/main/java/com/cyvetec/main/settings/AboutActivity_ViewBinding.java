/*
 * Binds and releases the three views of AboutActivity. The constructor looks each id up under the
 * given root view and writes the result into the activity's package-visible fields, and unbind
 * nulls those fields again.
 */
package com.cyvetec.main.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Required lookups throw with the field name in the message if the id is missing or, for typed
    // lookups, the view has another class.
    target.versionTV = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'versionTV'", TextView.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.logo_kk, "field 'draweeView'", KKSimpleDraweeView.class);
    target.legalLicense = Utils.findRequiredView(source, R.id.legal_license, "field 'legalLicense'");
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTV = null;
    target.draweeView = null;
    target.legalLicense = null;
  }
}
