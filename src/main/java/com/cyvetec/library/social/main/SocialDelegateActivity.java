/*
 * Host activity that builds a share or login SocialAction from its launch intent and forwards its
 * lifecycle and onActivityResult to that action. ShareParams travel outside the intent: startShare
 * stores them in a static map under a fresh integer id and passes only that id, and createParams
 * in onCreate removes the entry by that id. onCreate then creates the action, attaches it to this
 * activity, and runs init, check, start and execute in that order, finishing early if any step
 * fails. finish releases the action before the activity closes.
 */
package com.cyvetec.library.social.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvetec.comic.social.SocialManager;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.social.api.SocialAction;
import com.cyvetec.library.social.api.SocialActionFactory;
import com.cyvetec.library.social.api.SocialException;
import com.cyvetec.library.social.api.SocialLogger;
import com.cyvetec.library.social.api.SocialParams;
import com.cyvetec.library.social.api.share.ShareParams;
import com.cyvetec.library.social.api.share.SocialShareAction;
import com.cyvetec.library.social.api.share.SocialShareParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link SocialDelegateActivity} 社交代理Activity<br>
 * 将Activity的生命周期与{@code onActivityResult(...)}转交给当前的社交动作处理
 */

public class SocialDelegateActivity extends Activity {
  protected SocialAction socialAction;
  private ProgressDialog progressDialog;

  /**
   * Source of per-launch ids; incrementAndGet makes the first id 1.
   */
  private static final AtomicInteger requestIdCounter = new AtomicInteger();

  /**
   * Holds ShareParams between startShare and the new activity's onCreate. createParams removes
   * each entry once it has read it, so one id serves one launch only.
   */
  private static final Map<Integer, ShareParams> pendingShareParams = new HashMap<>();

  public static void startShare(
          Context context,
          Bundle bundle,
          ShareParams shareParams) {
    Integer wxShareRequestParams = requestIdCounter.incrementAndGet();
    Intent intent = new Intent(context, SocialDelegateActivity.class);
    if (bundle != null) {
      intent.putExtra("social_bundle_param", bundle);
    }
    intent.putExtra("social_share_params", wxShareRequestParams);
    intent.putExtra("key_is_share", true);
    pendingShareParams.put(wxShareRequestParams, shareParams);

    // When launched from an activity, the new activity copies the caller's fullscreen state and
    // opens with no transition animation. From any other context, FLAG_ACTIVITY_NEW_TASK is added,
    // which Android requires when starting an activity outside an activity context, and
    // need_fullscreen stays unset.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      boolean isfull = true;
      // Counts as fullscreen if the window flag is set. Otherwise it counts only if the decor
      // view's system UI visibility equals exactly SYSTEM_UI_FLAG_FULLSCREEN or
      // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; a visibility holding both flags matches neither value,
      // so it is treated as not fullscreen.
      if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
        View mDecorView = activity.getWindow().getDecorView();
        if (mDecorView == null || (mDecorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_FULLSCREEN &&
                mDecorView.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
          isfull = false;
        }
      }
      intent.putExtra("need_fullscreen", isfull);
      activity.startActivity(intent);
      activity.overridePendingTransition(0, 0);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // Bails out when there is no intent, or when a share launch finds the pending map empty, and
    // reports an error through the share callback before finishing. The check is on the whole map,
    // not on this launch's id.
    if (intent == null || (intent.getBooleanExtra("key_is_share", false) && pendingShareParams.isEmpty())) {
      SocialManager.createShareCallback().onError(new SocialException(0, new IllegalAccessException("intent is null or social_bundle_param is empty")));
      finish();
      return;
    }
    // Must run before any content is added to the window, as Android requires for
    // requestWindowFeature.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (getIntent().getBooleanExtra("need_fullscreen", false)) {
      getWindow().setFlags(
              WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    SocialLogger.logDebug("SocialDelegateActivity#onCreate...");
    boolean isShare = getIntent().getBooleanExtra("key_is_share", false);
    // Consumes this launch's pending ShareParams entry, so it must run exactly once, before the
    // action is created.
    SocialParams params = createParams(getIntent(), isShare);

    socialAction = createSocialAction(isShare, params);
    if (socialAction == null) {
      LogUtils.e("SocialDelegateActivity#createSocialAction", "socialAction is Null!!!, just finish and return");
      finish();
      return;
    }
    socialAction.onDelegateCreate(this);
    SocialLogger.logDebug("SocialDelegateActivity#setParams, done, platform: ", params.getPlatform());

    boolean init;
    try {
      // An exception from init is logged and treated as a false result.
      init = socialAction.init();
    } catch (Exception e) {
      SocialLogger.logError("SocialDelegateActivity#initSocialAction", e);
      init = false;
    }

    if (!init) {
      finish();
      return;
    }

    if (!socialAction.check()) {
      finish();
      return;
    }

    // start runs before execute; for a share action, start already calls the share callback's
    // onSuccess.
    socialAction.start();
    socialAction.execute();
    SocialLogger.logDebug("SocialDelegateActivity#execute, done, platform: ", params.getPlatform());
  }

  private SocialAction createSocialAction(boolean isShare, SocialParams params) {
    SocialAction action;
    if (isShare) {
      action = SocialActionFactory.createShareAction(params, SocialManager.createShareCallback());
      // Interceptors registered on the ShareParams are copied onto the action's chain here, before
      // execute starts it. A null ShareParams skips this step.
      ShareParams shareParams = ((SocialShareParams) params).getShareParams();
      //noinspection unchecked
      if (shareParams != null) {
        ((SocialShareAction) action).addInterceptors(shareParams.getInterceptors());
      }
    } else {
      action = SocialActionFactory.createLoginAction(params, SocialManager.createLoginCallback());
    }
    // setParams is applied only to a non-null action; a null return makes onCreate finish.
    if (action != null) {
      action.setParams(params);
    }
    return action;
  }

  private SocialParams createParams(Intent intent, boolean isShare) {
    SocialParams params;
    if (isShare) {
      // A missing id extra reads as -1. Removing the entry also frees its map slot for this
      // launch.
      int shareRequestId = intent.getIntExtra("social_share_params", -1);
      ShareParams shareParams = pendingShareParams.remove(shareRequestId);
      params = new SocialShareParams(shareParams);
    } else {
      params = new SocialParams();
    }
    // Values from the optional bundle are merged into the params for both share and login, after
    // the share entry has been resolved.
    Bundle bundle = intent.getBundleExtra("social_bundle_param");
    if (bundle != null) {
      params.putAll(bundle);
    }
    // Stores the application context rather than this activity, so the params hold no reference to
    // this activity instance.
    params.setContext(getApplicationContext());
    return params;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (socialAction != null) {
      socialAction.onDelegateResume();
    }
    SocialLogger.logDebug("SocialDelegateActivity#onResume");
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    SocialLogger.logDebug("SocialDelegateActivity#onNewIntent");
  }

  @Override
  public void finish() {
    // Releases the action on every call to finish, including the early exits in onCreate that
    // happen after an action exists.
    if (socialAction != null) {
      socialAction.release();
    }
    super.finish();
    SocialLogger.logDebug("SocialDelegateActivity#finish");
  }

  @Override
  protected void onDestroy() {
    if (socialAction != null) {
      socialAction.onDelegateDestroy();
    }
    super.onDestroy();
    SocialLogger.logDebug("SocialDelegateActivity#onDestroy");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result reaches the action before the superclass handles it.
    if (socialAction != null) {
      socialAction.handleResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
    SocialLogger.logDebug("SocialDelegateActivity#onActivityResult, done");
  }

  /**
   * Each call builds a new dialog and overwrites the field, so only the latest dialog stays
   * referenced. Touching outside the dialog never cancels it; whether back can cancel it depends
   * on cancelable.
   */
  public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    progressDialog = new ProgressDialog(this);
    progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.global_progress_dialog));
    progressDialog.setMessage(message);
    progressDialog.setOnCancelListener(cancelListener);
    progressDialog.setCancelable(cancelable);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
  }
}
