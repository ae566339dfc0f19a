package com.cyvetec.librarybase.controller.access;

import android.view.View;

/**
 * 分离需要操作View功能的接口
 *
 */

public interface IViewAccess extends IAccess {
    <T extends View> T findViewById(final int id);
}
