/*
 * Stand-in for Capacitor's Android runtime (com.capacitorjs:core is not served here in a form that
 * builds): the host's part that a plugin calls. See README.md, "Stand-ins".
 */
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the plugin as JS reaches it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CapacitorPlugin {
  String name() default "";
}
