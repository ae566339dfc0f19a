package com.cyvetec.library.ui.view.acprogress;

import android.app.Dialog;
import android.content.Context;

/**
 * 显示饼状加载进度的对话框
 */
public class ACProgressPie extends Dialog {

    public ACProgressPie(Context context) {
        // Uses the context's default dialog theme.
        super(context);
    }
}
