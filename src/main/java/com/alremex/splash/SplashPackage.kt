/*
 * Hands React Native one native module, SplashModule, through which JS dismisses the launch
 * splash.
 */
package com.alremex.splash

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class SplashPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(SplashModule(reactContext))
}
