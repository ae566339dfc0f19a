/*
 * Lets a caller obtain the BaseActivity from an implementer through one getter.
 */
package com.cyvetec.comic.ui.listener;

import com.cyvetec.library.businessbase.ui.BaseActivity;

/**
 * 亮层创建者
 */

public interface ILayerCreator {
    BaseActivity getBaseActivity();
}
