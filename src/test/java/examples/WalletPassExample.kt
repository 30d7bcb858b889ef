package examples

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginHandle
import com.welvalix.capacitor.nfcpasswallet.CapacitorNFCPassWallet
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Example: hosts the wallet pass plugin as Capacitor does, on an activity under Robolectric, calls
 * its methods by name with JSON input, and prints how each call settled. The wallet answers the
 * save with RESULT_OK. Run it with the command in README.md ("Wallet pass plugin").
 */
@RunWith(RobolectricTestRunner::class)
class WalletPassExample {
  @Test
  fun run() {
    // AppCompat's themes cannot be linked here, so the activity is attached without its lifecycle.
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
    val plugin = PluginHandle(activity, CapacitorNFCPassWallet::class.java)
    fun call(method: String, input: String) = PluginCall(method, JSObject(input)).also {
      plugin.invoke(method, it)
      ShadowLooper.idleMainLooper()
    }

    val save = call("savePassToWallet", """{"androidPassJwt": "${System.getProperty("jwt", "eyJhbGciOiJSUzI1NiJ9.pass")}"}""")
    val wallet = shadowOf(activity).nextStartedActivityForResult
    println("started: ${wallet.intent.action} ${wallet.intent.dataString} in ${wallet.intent.`package`}")
    shadowOf(activity).receiveResult(wallet.intent, Activity.RESULT_OK, null)
    ShadowLooper.idleMainLooper()
    println(save)
    println(call("isWalletAvailable", "{}"))
  }
}
