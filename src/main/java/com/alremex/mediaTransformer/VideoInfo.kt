/*
 * Holds a video's metadata and converts it into a map for the JavaScript side, sending rotation as
 * orientation and nesting the dimensions under size.
 */
package com.alremex.mediaTransformer

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class VideoInfo(
  val duration: Int, // in sec
  val width: Int,
  val height: Int,
  val rotation: Int,
  val bitrate: Int
) {
  fun toMap(): WritableMap {
    return Arguments.createMap().apply {
      putInt("duration", duration)
      putInt("orientation", rotation)
      putInt("bitrate", bitrate)
      putMap("size", Arguments.createMap().apply {
        putInt("width", width)
        putInt("height", height)
      })
    }
  }
}
