/*
 * Stand-in for React Native's Android runtime, which no registry here serves: only the members
 * that this project calls, plainly implemented. See README.md, "Stand-ins".
 */
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.runtime.ReactHostImpl

object DefaultReactHost {
  /** A host for the given packages; no JS runs here, so the bundle path and dev support go unused. */
  @JvmStatic
  fun getDefaultReactHost(
    context: Context,
    packageList: List<ReactPackage>,
    jsBundleFilePath: String? = null,
    useDevSupport: Boolean = false,
  ): ReactHost = ReactHostImpl(context, packageList)
}
