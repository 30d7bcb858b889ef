/*
 * Hands React Native one native module, a FilePathModule created on the given application context,
 * for this package.
 */
package com.alremex.filepath

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class FilePathPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(FilePathModule(reactContext))
}
