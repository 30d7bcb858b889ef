/*
 * Carries a saved thumbnail's file URI and pixel size, and converts them into a flat map for the
 * JavaScript side.
 */
package com.alremex.mediaTransformer

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class VideoThumbnail(
  val path: String,
  val width: Int,
  val height: Int,
) {
  fun toMap(): WritableMap {
    return Arguments.createMap().apply {
      putString("path", this@VideoThumbnail.path)
      putInt("width", width)
      putInt("height", height)
    }
  }
}
