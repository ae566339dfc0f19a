/*
 * Controller that owns child controllers in a map keyed by each child's runtime class. Children
 * are added, found, removed and iterated by class. canExitOnBack polls the children's
 * onBackPressed. Nothing here forwards lifecycle calls to children; traverseController lets a
 * caller apply one call to each child.
 */
package com.cyvetec.librarybase.controller;

import android.app.Activity;

import androidx.collection.ArrayMap;

/**
 * 管理多个Controller的Controller基类
 *
 * @param <A> 所属的Activity类型
 */
public abstract class BaseGroupController<A extends Activity> extends BaseController implements IGroupController {
    protected final A activity;

    /**
     * Because keys are concrete runtime classes, the map holds at most one child per class.
     */
    private final ArrayMap<Class<? extends BaseController>, BaseController> controllers;

    public BaseGroupController(A activity) {
        super(activity);
        this.activity = activity;
        controllers = new ArrayMap<>();
    }

    /** 管理Controller */
    public void addController(final BaseController controller) {
        // Adding a second controller of the same class replaces the first, and a null controller
        // throws when getClass is called.
        controllers.put(controller.getClass(), controller);
    }

    public void removeController(final Class<? extends BaseController> clazz) {
        controllers.remove(clazz);
    }

    /**
     * Lookup matches the exact registered class, so a child registered as a subclass is not found
     * under its parent class.
     */
    public <C extends BaseController> C findController(final Class<? extends BaseController> clazz) {
        final BaseController controller = controllers.get(clazz);

        if (null == controller) {
            return null;
        }

        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the caller assigns the result.
        return (C) controller;
    }

    public boolean hasController(final Class<? extends BaseController> clazz) {
        return controllers.containsKey(clazz);
    }


    public void clearController() {
        controllers.clear();
    }

    public void traverseController(ControllerIterator controllerIterator) {
        for (BaseController controller : controllers.values()) {
            controllerIterator.onIterate(controller);
        }
    }

    public boolean canExitOnBack() {
        for (BaseController controller : controllers.values()) {
            // Returns true at the first child whose onBackPressed returns true, and later children
            // are not asked. With no children the result is false.
            if (controller.onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
