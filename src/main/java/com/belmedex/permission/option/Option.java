package com.belmedex.permission.option;

import com.belmedex.permission.notify.option.NotifyOption;
import com.belmedex.permission.runtime.option.RuntimeOption;

/**
 * Chooses between runtime permissions and notification settings for one host.
 */
public interface Option {
    RuntimeOption runtime();

    NotifyOption notification();
}
