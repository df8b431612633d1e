/*
 * Names a provider's updater class; runtime retention lets WidgetUpdateService read it with
 * getAnnotation, and it may be placed on types only.
 */
package com.mh.shortx.widget.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The updater that draws a widget provider's widgets.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetUpdaterBinding {
    Class<? extends BaseWidgetUpdater> value();
}
