/*
 * Maps a React Native audio-session spec onto Android audio focus. One set of media/speech
 * attributes backs two focus requests: setActive requests or abandons transient may-duck focus,
 * and setTransient does the same with plain transient focus. Both skip everything when the system
 * AudioManager is null. The ducking, session, mixing and stop-others calls only return empty maps.
 */
package com.alremex.audiomanager

import androidx.core.content.ContextCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.alremex.specs.NativeAudioManagerSpec

class AudioManager(reactContext: ReactApplicationContext) : NativeAudioManagerSpec(reactContext) {
  /**
   * Nullable because ContextCompat.getSystemService can return null; every focus call below is
   * then skipped.
   */
  private val audioManager: android.media.AudioManager? = ContextCompat.getSystemService(reactApplicationContext, android.media.AudioManager::class.java)

  private val audioAttributes =
    AudioAttributesCompat.Builder()
      .setUsage(AudioAttributesCompat.USAGE_MEDIA)
      .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
      .build()

  /**
   * Kept as a field so the same request object is used both to request focus and later to abandon
   * it.
   */
  private val mayDuckFocusRequest =
    AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
      .setAudioAttributes(audioAttributes)
      .setOnAudioFocusChangeListener {
        // No-op: incoming focus events are ignored for this request.
      }
      .build()

  private val transientFocusRequest =
    AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN_TRANSIENT)
      .setAudioAttributes(audioAttributes)
      .setOnAudioFocusChangeListener {
        // No-op: incoming focus events are ignored for this request.
      }
      .build()

  override fun setActive(active: Boolean) {
    audioManager?.let {
      if (active) {
        // May-duck focus lets other apps keep playing at lower volume instead of pausing.
        AudioManagerCompat.requestAudioFocus(it, mayDuckFocusRequest)
      } else {
        AudioManagerCompat.abandonAudioFocusRequest(it, mayDuckFocusRequest)
      }
    }
  }

  override fun setTransient(active: Boolean) {
    audioManager?.let {
      if (active) {
        // Plain transient focus asks other players to pause rather than duck while it is held.
        AudioManagerCompat.requestAudioFocus(it, transientFocusRequest)
      } else {
        AudioManagerCompat.abandonAudioFocusRequest(it, transientFocusRequest)
      }
    }
  }

  /**
   * Returns an empty map and changes no audio state on Android.
   */
  override fun setDuckOthers(): WritableMap {
    return Arguments.createMap()
  }

  override fun setSessionActive(active: Boolean): WritableMap {
    return Arguments.createMap()
  }

  override fun setMixWithOthers(): WritableMap {
    return Arguments.createMap()
  }

  override fun setStopOthers(): WritableMap {
    return Arguments.createMap()
  }
}
