/*
 * Controller base that carries a view-access object and a feature-access object, injected through
 * setters after construction rather than by the constructor. isFinishing combines this wiring
 * state with whether the held context is still valid.
 */
package com.cyvetec.librarybase.controller;

import android.content.Context;

import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.librarybase.controller.access.IFeatureAccess;
import com.cyvetec.librarybase.controller.access.IViewAccess;

/**
 * 功能的基类
 *
 */

public abstract class BaseFeatureController<CT extends Context, VA extends IViewAccess, FA extends IFeatureAccess>
        extends BaseController {
    protected VA viewAccess;
    protected FA featureAccess;

    public BaseFeatureController(Context context) {
        super(context);
    }

    /** 其他操作 */
    public final void setViewAccess(VA viewAccess) {
        // Final, so subclasses cannot change how the view access is stored.
        this.viewAccess = viewAccess;
    }

    public void setFeatureAccess(FA featureAccess) {
        this.featureAccess = featureAccess;
    }

    public boolean isFinishing() {
        // True while featureAccess is unset, so a controller that has not been wired yet counts as
        // finishing, and also whenever Utility.isContextInvalid reports the context as invalid.
        return featureAccess == null || Utility.isContextInvalid(context);
    }

}
