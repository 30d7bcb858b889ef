package com.alremex

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Records how a module settled its promise, as JS would see it. */
class TestPromise : Promise {
  var settled = false
  var value: Any? = null
  var code: String? = null
  var message: String? = null
  var error: Throwable? = null

  override fun resolve(value: Any?) = settle {
    // The bridge converts only these to JS values; any other type fails the call.
    check(value == null || value is Boolean || value is Number || value is String || value is ReadableMap ||
      value is ReadableArray) { "cannot convert ${value!!.javaClass}" }
    this.value = value
  }
  override fun reject(code: String, message: String?) = settle { this.code = code; this.message = message }
  override fun reject(code: String, throwable: Throwable) = reject(code, throwable.message, throwable)
  override fun reject(code: String, message: String?, throwable: Throwable?) =
    settle { this.code = code; this.message = message; error = throwable }
  override fun reject(throwable: Throwable) = reject("EUNSPECIFIED", throwable.message, throwable)

  val rejected get() = settled && code != null

  private fun settle(block: () -> Unit) {
    check(!settled) { "promise settled twice" }
    settled = true
    block()
  }
}

/** The app's React host, started as the app starts it, and one of its modules by NAME. */
@Suppress("UNCHECKED_CAST")
fun <T : NativeModule> reactModule(name: String): T {
  val host = (RuntimeEnvironment.getApplication() as ReactApplication).reactHost!!
  host.start()
  return host.currentReactContext!!.getNativeModule(name) as T
}

/** Runs the main looper until condition holds, for work that other threads hand back to it. */
fun waitFor(condition: () -> Boolean) {
  val deadline = System.currentTimeMillis() + 10_000
  while (!condition()) {
    check(System.currentTimeMillis() < deadline) { "timed out" }
    ShadowLooper.idleMainLooper()
    Thread.sleep(20)
  }
}
