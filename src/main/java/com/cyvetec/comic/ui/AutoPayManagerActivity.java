package com.cyvetec.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.cyvetec.comic.ui.fragment.AutoPayManagerFragment;
import com.cyvetec.crash.aop.AopFragmentUtil;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.dordero.asia.fareast.R;

/**
 * 自动付费管理页: hosts {@link AutoPayManagerFragment}, the list of topics bought automatically.
 */
public class AutoPayManagerActivity extends GestureBaseActivity {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AutoPayManagerActivity.class);
        // Starting an activity from a non-activity context without NEW_TASK throws at runtime.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void handleCreate(@Nullable Bundle savedInstanceState) {
        super.handleCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        setTitle(R.string.auto_pay_manager);
        // After a restore the fragment manager brings the fragment back itself; replacing it here
        // again would build a second one.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, AutoPayManagerFragment.setupViews());
            AopFragmentUtil.commit(transaction);
        }
    }
}
