/*
 * JS's hide() dismisses the native splash, passing Splash the current activity, possibly null.
 */
package com.alremex.splash

import com.alremex.specs.NativeSplashSpec
import com.facebook.react.bridge.ReactApplicationContext

class SplashModule(reactContext: ReactApplicationContext) : NativeSplashSpec(reactContext) {
  override fun hide() {
    Splash.hide(currentActivity)
  }
}
