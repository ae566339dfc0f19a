/*
 * Fills a presenter's @BindV fields with the screen or view that owns it, and can clear them
 * again. Each method looks only at fields declared directly on the component's runtime class,
 * makes each @BindV field accessible and assigns the target; clearViewFields assigns null to the
 * same set of fields. Any failure, including a target whose type doesn't fit the field, is caught
 * and printed, and that field is skipped.
 */
package com.cyvetec.library.businessbase.mvp.parseannotation;

import com.cyvetec.library.businessbase.mvp.BaseMvpActivity;
import com.cyvetec.library.businessbase.mvp.BaseMvpBottomSheetDialogFragment;
import com.cyvetec.library.businessbase.mvp.BaseMvpDialog;
import com.cyvetec.library.businessbase.mvp.BaseMvpDialogFragment;
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment;
import com.cyvetec.library.businessbase.mvp.BaseMvpView;
import com.cyvetec.library.businessbase.mvp.BindV;

import java.lang.reflect.Field;

/**
 * 解析BindV注解，注入实例
 *
 */

public class ParasBindVAnnotation {

    /**
     * 注入dialog实例
     */
    public static void bindDialogView(Object component, BaseMvpDialog target) {
        // @BindV fields inherited from the presenter's superclasses are not in this array, so they
        // stay unset.
        Field[] fields = component.getClass().getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindV.class)) {
                try {
                    field.setAccessible(true);
                    field.set(component, target);  //关联本地Dialog对象和对应的BasePresent
                } catch (Exception e) {
                    // Catching Exception also covers the IllegalArgumentException thrown when the
                    // field's type can't hold a dialog, so one bad field does not stop the others.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注入Fragment实例
     */
    public static void bindFragmentView(Object component, BaseMvpFragment target) {
        // A @BindV field whose type can't hold a BaseMvpFragment is skipped with a printed stack
        // trace; the other fields are still set.
        Field[] fields = component.getClass().getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindV.class)) {
                try {
                    field.setAccessible(true);
                    field.set(component, target);  //关联本地Fragment对象和对应的BasePresent
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注入DialogFragment实例
     */
    public static void bindDialogFragmentView(Object component, BaseMvpDialogFragment target) {
        // Every @BindV field on the component's own class receives the same dialog fragment
        // instance.
        Field[] fields = component.getClass().getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindV.class)) {
                try {
                    field.setAccessible(true);
                    field.set(component, target);  //关联本地Fragment对象和对应的BasePresent
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注入BottomSheetDialogFragment实例
     */
    public static void bindBottomSheetDialogFragmentView(Object component, BaseMvpBottomSheetDialogFragment target) {
        // Applies the same rules as the other binders, with a bottom-sheet dialog fragment as the
        // value.
        Field[] fields = component.getClass().getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindV.class)) {
                try {
                    field.setAccessible(true);
                    field.set(component, target);  //关联本地Fragment对象和对应的BasePresent
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注入ViewV实例
     */
    public static void bindView(Object component, BaseMvpView target) {
        // Used for the layout targets, so @BindV fields here must be able to hold a BaseMvpView.
        Field[] fields = component.getClass().getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindV.class)) {
                try {
                    field.setAccessible(true);
                    field.set(component, target);  //关联本地View对象和对应的BasePre
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void clearViewFields(Object viewObject) {
        Field[] fields = viewObject.getClass().getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindV.class)) {
                try {
                    field.setAccessible(true);
                    field.set(viewObject, null);  //清空@BindV字段的引用
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注入activity实例
     */
    public static void bindActivityView(Object component, BaseMvpActivity target) {
        // Assigns the activity to each @BindV field declared on the component's class; fields of
        // any other incompatible type are skipped after printing the error.
        Field[] fields = component.getClass().getDeclaredFields();  //获取当前类中申明的字段
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindV.class)) {
                try {
                    field.setAccessible(true);
                    field.set(component, target);  //关联本地Activity对象和对应的BasePresent
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
