/*
 * Creates presenters for MVP screens and views by reflection and wires the two together in both
 * directions. Each public bind method walks the target's class chain, starting at its runtime
 * class and stopping just before the matching base class, and passes each class to a private field
 * scanner. The scanner builds a presenter for every field marked @BindP (using the field's
 * declared type) or @IBindP (using the class the annotation names). It stores the presenter in the
 * field, calls attachView and addPresent on it, then has ParasBindVAnnotation fill the presenter's
 * @BindV fields with the same target.
 */
package com.cyvetec.library.businessbase.mvp.parseannotation;

import com.cyvetec.library.businessbase.mvp.BaseMvpActivity;
import com.cyvetec.library.businessbase.mvp.BaseMvpBottomSheetDialogFragment;
import com.cyvetec.library.businessbase.mvp.BaseMvpDialog;
import com.cyvetec.library.businessbase.mvp.BaseMvpDialogFragment;
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment;
import com.cyvetec.library.businessbase.mvp.BaseMvpFrameLayout;
import com.cyvetec.library.businessbase.mvp.BaseMvpLinearLayout;
import com.cyvetec.library.businessbase.mvp.BaseMvpRelativeLayout;
import com.cyvetec.library.businessbase.mvp.BaseMvpView;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindP;
import com.cyvetec.library.businessbase.mvp.IBindP;

import java.lang.reflect.Field;

/**
 * 解析BindP注解，注入实例
 *
 */

public class ParasBindPAnnotation {

    /**
     * Injects presenters into a dialog, covering fields declared on every class between its
     * runtime class and BaseMvpDialog.
     */
    public static void bindDialogPresenters(BaseMvpDialog target) {
        Class clazz = target.getClass();
        // Subclass first, then each superclass: for MyDialog extends AppDialog extends
        // BaseMvpDialog this scans MyDialog, then AppDialog, and stops, so fields declared on
        // BaseMvpDialog itself are never scanned; a target whose class is exactly BaseMvpDialog
        // binds nothing.
        while (!clazz.equals(BaseMvpDialog.class)) {
            bindDialogPresenterFields(target, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    private static void bindDialogPresenterFields(BaseMvpDialog<BasePresent> target, Class dialogClz) {
        Field[] fields = dialogClz.getDeclaredFields();  //获取target类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindP.class)) {
                try {
                    // newInstance needs a concrete class with an accessible no-argument
                    // constructor. A field declared as an interface or abstract type throws
                    // InstantiationException here; @IBindP covers that case by naming the class to
                    // build.
                    Object presenter = field.getType().newInstance();  //获取该字段的类对象并实例化
                    // Needed for private or otherwise inaccessible fields; without it set throws
                    // IllegalAccessException.
                    field.setAccessible(true);
                    field.set(target, presenter); //关联本地Dialog对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    // The casts run after the field is already assigned. If the built object is
                    // not a BasePresent, the ClassCastException is not caught here: the field
                    // keeps the object and the rest of the pass stops.
                    target.addPresent((BasePresent) presenter);

                    // Runs after attachView and addPresent, so the presenter's @BindV fields are
                    // filled last. Only fields declared on the presenter's own class are filled,
                    // not those of its superclasses.
                    ParasBindVAnnotation.bindDialogView(presenter, target);

                } catch (InstantiationException e) {
                    // Failure is only printed; the field keeps its previous value and the loop
                    // goes on to the next field.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else if (field.isAnnotationPresent(IBindP.class)) {
                IBindP annotation = field.getAnnotation(IBindP.class);
                // The class to build comes from the annotation, not the field type. If the
                // instance can't be assigned to the field, set throws IllegalArgumentException,
                // which neither catch handles.
                Class presenterClazz = annotation.value();
                try {
                    // Has the same constructor rules as the @BindP branch: abstract classes,
                    // interfaces and classes without a usable no-argument constructor end in the
                    // catch blocks below.
                    Object presenter = presenterClazz.newInstance();
                    field.setAccessible(true);
                    field.set(target, presenter);
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    ParasBindVAnnotation.bindDialogView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 注入FragmentPresenter实例
     */
    public static void bindFragmentPresenters(BaseMvpFragment target) {
        // Uses the same upward walk as the dialog case, stopping before BaseMvpFragment. Subclass
        // presenters therefore reach addPresent before superclass ones.
        Class clazz = target.getClass();
        while (!clazz.equals(BaseMvpFragment.class)) {
            bindFragmentPresenterFields(target, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * 注入DialogFragmentPresenter实例
     */
    public static void bindDialogFragmentPresenters(BaseMvpDialogFragment target) {
        // Walks up to, but not including, BaseMvpDialogFragment; fields declared on that base
        // class are not scanned.
        Class clazz = target.getClass();
        while (!clazz.equals(BaseMvpDialogFragment.class)) {
            bindDialogFragmentPresenterFields(target, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * 注入BottomSheetDialogFragmentPresenter实例
     */
    public static void bindBottomSheetDialogFragmentPresenters(BaseMvpBottomSheetDialogFragment target) {
        // Walks up to, but not including, BaseMvpBottomSheetDialogFragment, binding each level's
        // fields in turn.
        Class clazz = target.getClass();
        while (!clazz.equals(BaseMvpBottomSheetDialogFragment.class)) {
            bindBottomSheetDialogFragmentPresenterFields(target, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * The relative, frame and linear layout entry points share bindViewPresenterFields, because
     * each target is passed as a BaseMvpView; only the class that stops the walk differs.
     */
    public static void bindRelativeLayoutPresenters(BaseMvpRelativeLayout target) {
        Class clazz = target.getClass();
        while (!clazz.equals(BaseMvpRelativeLayout.class)) {
            bindViewPresenterFields(target, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Stops at BaseMvpLinearLayout; otherwise the same as the relative layout walk.
     */
    public static void bindLinearLayoutPresenters(BaseMvpLinearLayout target) {
        Class clazz = target.getClass();
        while (!clazz.equals(BaseMvpLinearLayout.class)) {
            bindViewPresenterFields(target, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Stops at BaseMvpFrameLayout; otherwise the same as the relative layout walk.
     */
    public static void bindFrameLayoutPresenters(BaseMvpFrameLayout target) {
        Class clazz = target.getClass();
        while (!clazz.equals(BaseMvpFrameLayout.class)) {
            bindViewPresenterFields(target, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    private static void bindViewPresenterFields(BaseMvpView<BasePresent> target, Class clz) {
        Field[] fields = clz.getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindP.class)) {
                try {
                    Object presenter = field.getType().newInstance();  //获取该字段的类对象并实例化
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地View对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    // The presenter's @BindV fields receive the layout itself, typed as
                    // BaseMvpView.
                    ParasBindVAnnotation.bindView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else if (field.isAnnotationPresent(IBindP.class)) {
                IBindP annotation = field.getAnnotation(IBindP.class);
                Class presenterClazz = annotation.value();
                try {
                    Object presenter = presenterClazz.newInstance();
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地View对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    ParasBindVAnnotation.bindView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    private static void bindDialogFragmentPresenterFields(BaseMvpDialogFragment<BasePresent> target, Class viewClz) {
        Field[] fields = viewClz.getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindP.class)) {
                try {
                    Object presenter = field.getType().newInstance();  //获取该字段的类对象并实例化
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地Fragment对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    ParasBindVAnnotation.bindDialogFragmentView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else if (field.isAnnotationPresent(IBindP.class)) {
                IBindP annotation = field.getAnnotation(IBindP.class);
                Class presenterClazz = annotation.value();
                try {
                    Object presenter = presenterClazz.newInstance();
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地Fragment对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    ParasBindVAnnotation.bindDialogFragmentView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the same steps for bottom-sheet dialog fragments, writing the back-reference through
     * bindBottomSheetDialogFragmentView.
     */
    private static void bindBottomSheetDialogFragmentPresenterFields(BaseMvpBottomSheetDialogFragment<BasePresent> target, Class viewClz) {
        Field[] fields = viewClz.getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindP.class)) {
                try {
                    Object presenter = field.getType().newInstance();  //获取该字段的类对象并实例化
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地Fragment对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    ParasBindVAnnotation.bindBottomSheetDialogFragmentView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else if (field.isAnnotationPresent(IBindP.class)) {
                IBindP annotation = field.getAnnotation(IBindP.class);
                Class presenterClazz = annotation.value();
                try {
                    Object presenter = presenterClazz.newInstance();
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地Fragment对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    ParasBindVAnnotation.bindBottomSheetDialogFragmentView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    private static void bindFragmentPresenterFields(BaseMvpFragment<BasePresent> target, Class viewClz) {
        Field[] fields = viewClz.getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindP.class)) {
                try {
                    Object presenter = field.getType().newInstance();  //获取该字段的类对象并实例化
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地Fragment对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    ParasBindVAnnotation.bindFragmentView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else if (field.isAnnotationPresent(IBindP.class)) {
                IBindP annotation = field.getAnnotation(IBindP.class);
                Class presenterClazz = annotation.value();
                try {
                    Object presenter = presenterClazz.newInstance();
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地Fragment对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    ParasBindVAnnotation.bindFragmentView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * 注入ActivityPresenter实例
     */
    public static void bindActivityPresenters(BaseMvpActivity target) {
        // Injects presenters into an activity, scanning every class from its runtime class up to,
        // but not including, BaseMvpActivity.
        Class clazz = target.getClass();
        while (!clazz.equals(BaseMvpActivity.class)) {
            bindActivityPresenterFields(target, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    private static void bindActivityPresenterFields(BaseMvpActivity<BasePresent> target, Class viewClz) {
        Field[] fields = viewClz.getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindP.class)) {
                try {
                    Object presenter = field.getType().newInstance();  //获取该字段的类对象并实例化
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地Activity对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    ParasBindVAnnotation.bindActivityView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else if (field.isAnnotationPresent(IBindP.class)) {
                IBindP annotation = field.getAnnotation(IBindP.class);
                Class presenterClazz = annotation.value();
                try {
                    Object presenter = presenterClazz.newInstance();
                    field.setAccessible(true);
                    field.set(target, presenter);  //关联本地Activity对象和对应的BasePresent
                    ((BasePresent) presenter).attachView(target);
                    target.addPresent((BasePresent) presenter);

                    // The presenter built from the @IBindP class gets the activity in its @BindV
                    // fields, just as in the @BindP branch.
                    ParasBindVAnnotation.bindActivityView(presenter, target);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }


        }
    }

}
