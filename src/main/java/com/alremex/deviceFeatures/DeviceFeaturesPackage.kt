/*
 * Registers one DeviceFeaturesModule native module, made anew for each React context.
 */
package com.alremex.deviceFeatures

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class DeviceFeaturesPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(DeviceFeaturesModule(reactContext))
}
