package com.alremex.crashes

import android.app.Application
import android.util.Log
import com.alremex.BuildConfig

/**
 * Crash reporting: keeps the build's attributes, and logs every uncaught crash with them before
 * handing it on to the handler that was installed before.
 */
object CrashesModule {
  private const val TAG = "Crashes"

  var attributes: Map<String, String> = emptyMap()
    private set

  @JvmStatic
  fun setAttributes(application: Application) {
    attributes = linkedMapOf(
      "applicationId" to BuildConfig.APPLICATION_ID,
      "packageName" to application.packageName,
      "versionName" to BuildConfig.VERSION_NAME,
      "versionCode" to BuildConfig.VERSION_CODE.toString(),
      "buildType" to BuildConfig.BUILD_TYPE,
      "deployType" to BuildConfig.DEPLOY_TYPE,
    )
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    if (previous !is CrashHandler) {
      Thread.setDefaultUncaughtExceptionHandler(CrashHandler(previous))
    }
  }

  private class CrashHandler(private val previous: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
      Log.e(TAG, "Crash in ${thread.name} with $attributes", throwable)
      previous?.uncaughtException(thread, throwable)
    }
  }
}
