/*
 * Marks a view field to be filled by bindViews: id is the resource name of the view, turned into
 * an id at run time and looked up in the inflated layout. Kept at run time so reflection sees it.
 */
package com.android.sns.sdk.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    String id();
}
