/*
 * Stand-in for Capacitor's Android runtime (com.capacitorjs:core is not served here in a form that
 * builds): the host's part that a plugin calls. See README.md, "Stand-ins".
 */
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a plugin method that JS may call. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginMethod {}
