/*
 * Hands React Native one native module, the PackageOpenerModule, which opens other installed apps
 * by package name when JS asks.
 */
package com.alremex.packageopener

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class PackageOpenerPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(PackageOpenerModule(reactContext))
}
