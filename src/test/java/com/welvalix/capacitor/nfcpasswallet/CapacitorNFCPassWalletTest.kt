/*
 * Tests the wallet pass plugin through Capacitor's PluginHandle on an activity that is not
 * started. call invokes a method by name with JSON input and drains the main looper. save also
 * checks the intent the plugin starts and answers it as the wallet would.
 */
package com.welvalix.capacitor.nfcpasswallet

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.appcompat.app.AppCompatActivity
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CapacitorNFCPassWalletTest {
  // AppCompat's themes cannot be linked here (aapt links against API 29), so the host activity is
  // attached but its AppCompat lifecycle is not run.
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
  private val plugin = PluginHandle(activity, CapacitorNFCPassWallet::class.java)

  private fun call(method: String, input: String = "{}") = PluginCall(method, JSObject(input)).also {
    plugin.invoke(method, it)
    ShadowLooper.idleMainLooper()
  }

  /** Saves a pass, and answers the wallet's activity with resultCode. */
  private fun save(resultCode: Int, data: Intent? = null): PluginCall {
    val call = call("savePassToWallet", """{"androidPassJwt": "eyJhbGciOiJSUzI1NiJ9.pass"}""")
    val started = shadowOf(activity).nextStartedActivityForResult
    assertEquals(Intent.ACTION_VIEW, started.intent.action)
    assertEquals("com.google.android.gms", started.intent.`package`)
    assertEquals("eyJhbGciOiJSUzI1NiJ9.pass", started.intent.dataString)
    // receiveResult delivers resultCode and data to the activity as the wallet's answer to the
    // started intent.
    shadowOf(activity).receiveResult(started.intent, resultCode, data)
    ShadowLooper.idleMainLooper()
    return call
  }

  @Test
  fun savePassSettlesByTheWalletsResult() {
    // An empty JWT is rejected without starting an activity; otherwise the next save would find
    // that activity's intent first and fail its checks.
    assertEquals("INVALID_PASS_DATA", call("savePassToWallet", """{"androidPassJwt": ""}""").errorCode)
    assertTrue(save(Activity.RESULT_OK).isResolved)
    assertEquals("USER_CANCELLED", save(Activity.RESULT_CANCELED).errorCode)
    // A result code of 1, neither OK nor CANCELED, rejects with SAVE_ERROR and the message from
    // the result's extra_api_error_message.
    val failed = save(1, Intent().putExtra("extra_api_error_message", "Pass expired"))
    assertEquals("SAVE_ERROR" to "Pass expired", failed.errorCode to failed.errorMessage)
  }

  @Test
  fun walletIsAvailableOnlyWithPlayServices() {
    // The result turns on whether the com.google.android.gms package is installed: status 2 and
    // NOT_ELIGIBLE without it, 0 and AVAILABLE with it.
    val missing = call("isWalletAvailable").resolvedData!!
    assertEquals(listOf(false, 2, "NOT_ELIGIBLE"), listOf(missing["result"], missing["status"], missing["statusDescription"]))
    shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    val available = call("isWalletAvailable").resolvedData!!
    assertEquals(listOf(true, 0, "AVAILABLE"), listOf(available["result"], available["status"], available["statusDescription"]))
    assertEquals("UNIMPLEMENTED", call("readPassFromWallet").errorCode)
  }
}
