/*
 * Stand-in for Capacitor's Android runtime (com.capacitorjs:core is not served here in a form that
 * builds): the host's part that a plugin calls. See README.md, "Stand-ins".
 */
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the plugin method that receives an activity result started by startActivityForResult. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActivityCallback {}
