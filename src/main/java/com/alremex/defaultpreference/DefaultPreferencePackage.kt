/*
 * Registers one DefaultPreferenceModule native module, made anew for each React context.
 */
package com.alremex.defaultpreference

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class DefaultPreferencePackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(DefaultPreferenceModule(reactContext))
}
