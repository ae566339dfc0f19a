/*
 * Field marker kept at run time for reflection; it carries no values and applies only to fields.
 */
package com.cyvetec.library.businessbase.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindP {
}
