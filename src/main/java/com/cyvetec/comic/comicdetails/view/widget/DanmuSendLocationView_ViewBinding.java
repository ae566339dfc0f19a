/*
 * Binds the send-location widget's views: the constructor looks up two buttons and two containers
 * in the given root and stores them on the target, routing both buttons' clicks through a
 * debouncing listener to the target's onClick. unbind may run once after construction; it clears
 * the fields and detaches both click listeners.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;

public class DanmuSendLocationView_ViewBinding implements Unbinder {
  private DanmuSendLocationView target;

  /**
   * Kept so unbind can detach the click listener after the target's own field has been cleared.
   */
  private View sendBtnCancelView;

  private View sendBtnOkView;

  public DanmuSendLocationView_ViewBinding(final DanmuSendLocationView target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the error raised when the id is missing or the view has
    // another type.
    view = Utils.findRequiredView(source, R.id.send_btn_cancel, "field 'sendBtnCancel' and method 'onClick'");
    target.sendBtnCancel = Utils.castView(view, R.id.send_btn_cancel, "field 'sendBtnCancel'", TextView.class);
    sendBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn_ok, "field 'sendBtnOk' and method 'onClick'");
    target.sendBtnOk = Utils.castView(view, R.id.send_btn_ok, "field 'sendBtnOk'", TextView.class);
    sendBtnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.sendDanmuCtlRl = Utils.findRequiredViewAsType(source, R.id.send_danmu_ctl_rl, "field 'sendDanmuCtlRl'", ViewGroup.class);
    target.danmuContainer = Utils.findRequiredViewAsType(source, R.id.danmuContainer, "field 'danmuContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DanmuSendLocationView target = this.target;
    // A second call finds target already null and throws instead of detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendBtnCancel = null;
    target.sendBtnOk = null;
    target.sendDanmuCtlRl = null;
    target.danmuContainer = null;

    sendBtnCancelView.setOnClickListener(null);
    sendBtnCancelView = null;
    sendBtnOkView.setOnClickListener(null);
    sendBtnOkView = null;
  }
}
