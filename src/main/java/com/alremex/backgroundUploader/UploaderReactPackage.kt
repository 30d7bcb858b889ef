/*
 * Registers one UploaderModule native module, made anew for each React context.
 */
package com.alremex.backgroundUploader

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class UploaderReactPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(UploaderModule(reactContext))
}
