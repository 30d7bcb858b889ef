package com.alremex.defaultpreference

import android.content.Context
import android.content.SharedPreferences
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Lets JS read and write string values in a named SharedPreferences file. This is how JS writes the
 * widgets' config_json and tokens into "group.com.alremex.vipvirtual". Until setName is called the
 * app's default preferences file is used.
 */
class DefaultPreferenceModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  private var preferencesName = "${reactContext.packageName}_preferences"

  override fun getName(): String = NAME

  @ReactMethod
  fun getName(promise: Promise) {
    promise.resolve(preferencesName)
  }

  @ReactMethod
  fun setName(name: String, promise: Promise) {
    preferencesName = name
    promise.resolve(null)
  }

  /** Resolves the stored string, or null when the key is not set. */
  @ReactMethod
  fun get(key: String, promise: Promise) {
    promise.resolve(preferences().getString(key, null))
  }

  @ReactMethod
  fun set(key: String, value: String, promise: Promise) {
    preferences().edit().putString(key, value).apply()
    promise.resolve(null)
  }

  @ReactMethod
  fun clear(key: String, promise: Promise) {
    preferences().edit().remove(key).apply()
    promise.resolve(null)
  }

  private fun preferences(): SharedPreferences =
    reactApplicationContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

  companion object {
    const val NAME = "RNDefaultPreference"
  }
}
