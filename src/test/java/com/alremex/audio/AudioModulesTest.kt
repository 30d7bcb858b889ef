/*
 * Robolectric tests of the two audio modules, reached through their bridge names. They check
 * AudioRouter's device events, listing, selection and speaker switch on a shadowed AudioManager.
 * They also check that each audio-focus release by the AudioManager module abandons the very
 * request its matching call made.
 */
package com.alremex.audio

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.alremex.TestPromise
import com.alremex.audioRouter.AudioRouter
import com.alremex.reactModule
import com.alremex.specs.NativeAudioManagerSpec
import com.alremex.specs.NativeAudioRouterSpec
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AudioModulesTest {
  private val app = RuntimeEnvironment.getApplication()
  private val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

  @Test
  fun audioRouterListsSelectsAndReportsDevices() {
    // With telephony reported, the router lists an earpiece besides the single speaker set here.
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
    shadowOf(audioManager).setOutputDevices(
      listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build())
    )
    val router = reactModule<AudioRouter>(NativeAudioRouterSpec.NAME)
    router.setupAudioChangeListener()
    ShadowLooper.idleMainLooper()
    // Setting up the listener emits a device-change event once the main looper runs.
    assertTrue(ShadowLog.getLogsForTag("RCTDeviceEventEmitter").any { it.msg.startsWith("emit AudioRouter_onAudioDeviceChange") })

    val devices = TestPromise().also { router.getOutputDevices(it) }.value as ReadableArray
    val listed = (0 until devices.size()).map { devices.getMap(it)!!.let { d -> d.getString("productName") to d.getString("deviceType") } }
    // Sorting makes the check independent of list order.
    assertEquals(listOf("Earpiece" to "BUILD_IN_EARPIECE", "Speakerphone" to "BUILD_IN_SPEAKER"), listed.sortedBy { it.first })

    router.setDevice("Earpiece")
    // An unknown name leaves the earlier choice of Earpiece in place.
    router.setDevice("No such device")
    val selected = TestPromise().also { router.getSelectedAudioDevice(it) }.value as ReadableMap
    assertEquals("Earpiece", selected.getString("productName"))

    // setSpeaker(true) turns the system speakerphone on.
    router.setSpeaker(true, TestPromise())
    assertTrue(audioManager.isSpeakerphoneOn)
  }

  @Test
  fun audioManagerRequestsAndAbandonsItsOwnFocusRequests() {
    val module = reactModule<com.alremex.audiomanager.AudioManager>(NativeAudioManagerSpec.NAME)
    val shadow = shadowOf(audioManager)
    module.setActive(true)
    val duck = shadow.lastAudioFocusRequest.audioFocusRequest
    // setActive(true) asks for transient focus that lets others duck, while setTransient(true)
    // asks for plain transient focus.
    assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, duck.focusGain)
    module.setTransient(true)
    val transient = shadow.lastAudioFocusRequest.audioFocusRequest
    assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, transient.focusGain)
    module.setActive(false)
    // Each false call releases the exact request that its own true call made, even with the two
    // interleaved.
    assertSame(duck, shadow.lastAbandonedAudioFocusRequest)
    module.setTransient(false)
    assertSame(transient, shadow.lastAbandonedAudioFocusRequest)
  }
}
