/*
 * Hands React Native one native module, a MediaTransformerModule created on the given application
 * context, whenever the package is asked.
 */
package com.alremex.mediaTransformer

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class MediaTransformerModulePackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(MediaTransformerModule(reactContext))
}
