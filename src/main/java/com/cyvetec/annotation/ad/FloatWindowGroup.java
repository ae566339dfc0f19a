/*
 * Runtime-visible annotation for classes that carries a group name and tag, page names and
 * resource ids, each defaulting to empty.
 */
package com.cyvetec.annotation.ad;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface FloatWindowGroup {
    String groupName() default "";
    String groupTag() default "";
    String pageName() default "";
    String[] pageNames() default {};
    int[] resIds() default {};
}
