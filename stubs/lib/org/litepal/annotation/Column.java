/*
 * Replacement stand-in for LitePal (org.litepal), written for this project from the app's own calls
 * because the library is not served by Maven here.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column options of a model field. ignore = true keeps the field out of the table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    boolean ignore() default false;
}
