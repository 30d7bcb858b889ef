/*
 * Registers one AudioManager native module, made anew for each React context.
 */
package com.alremex.audiomanager

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class AudioManagerPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(AudioManager(reactContext))
}
