package com.alremex.splash

import android.app.Activity
import android.app.Dialog
import com.alremex.R
import java.lang.ref.WeakReference

/**
 * A full-screen splash over the activity, shown as the activity starts (before React has drawn
 * anything) and kept until JS calls Splash.hide().
 */
object Splash {
  private var dialog: WeakReference<Dialog>? = null

  @JvmStatic
  fun showSplash(activity: Activity) {
    activity.runOnUiThread {
      if (isShowing() && dialog?.get()?.ownerActivity === activity) return@runOnUiThread
      val splash = Dialog(activity, R.style.SplashTheme)
      splash.setContentView(R.layout.splash)
      splash.setCancelable(false)
      if (!activity.isFinishing) {
        splash.show()
        dialog = WeakReference(splash)
      }
    }
  }

  @JvmStatic
  fun hide(activity: Activity?) {
    val splash = dialog?.get() ?: return
    val dismiss = Runnable {
      if (splash.isShowing) splash.dismiss()
      dialog = null
    }
    if (activity != null) activity.runOnUiThread(dismiss) else splash.window?.decorView?.post(dismiss)
  }

  @JvmStatic
  fun isShowing(): Boolean = dialog?.get()?.isShowing == true
}
