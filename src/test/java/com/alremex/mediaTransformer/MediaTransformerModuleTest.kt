/*
 * Tests the media transformer module against a 20,000-byte clip whose metadata and frame are
 * registered with Robolectric's shadow retriever. Calls go through settle, which drains the main
 * looper so that results posted there arrive before the promise is read. Each export's requested
 * size and bitrate are checked through the line the transformer logs under the Transformer tag.
 */
package com.alremex.mediaTransformer

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import com.alremex.TestPromise
import com.alremex.reactModule
import com.alremex.specs.NativeMediaTransformerModuleSpec
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addException
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaTransformerModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val module = reactModule<MediaTransformerModule>(NativeMediaTransformerModuleSpec.NAME)
  private val video = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(20_000) { it.toByte() }) }

  /**
   * Each instance registers these again for the clip's path. Frame times are in microseconds, so
   * 1_000_000 is the one-second mark that the thumbnail test reads.
   */
  init {
    val source = DataSource.toDataSource(video.path)
    mapOf(
      METADATA_KEY_DURATION to "12345", METADATA_KEY_VIDEO_WIDTH to "1920", METADATA_KEY_VIDEO_HEIGHT to "1080",
      METADATA_KEY_VIDEO_ROTATION to "90", METADATA_KEY_BITRATE to "8000000",
    ).forEach { (key, value) -> addMetadata(source, key, value) }
    addFrame(source, 1_000_000, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888))
  }

  private fun settle(call: (TestPromise) -> Unit) = TestPromise().also {
    call(it)
    ShadowLooper.idleMainLooper()
  }

  private fun lastExport() = ShadowLog.getLogsForTag("Transformer").last().msg

  @Test
  fun readsVideoInfo() {
    val info = settle { module.getVideoInfo(video.path, it) }.value as ReadableMap
    // 12,345 ms comes back as 12, and the size is given as stored, 1920x1080, even with the 90°
    // rotation.
    assertEquals(12, info.getInt("duration"))
    assertEquals(90, info.getInt("orientation"))
    assertEquals(1920, info.getMap("size")!!.getInt("width"))
    assertEquals(1080, info.getMap("size")!!.getInt("height"))
    assertTrue(settle { module.getVideoInfo("", it) }.rejected)
  }

  @Test
  fun compressesIntoTheCacheWithTheBitrateCappedAtTheSources() {
    val options = Arguments.createMap().apply { putInt("maximumBitrate", 10_000_000); putInt("height", 720) }
    val path = settle { module.compressFile(video.path, options, it) }.value as String
    assertTrue(path.startsWith(app.cacheDir.path) && path.endsWith(".mp4"))
    // The transformer here copies its input, so the output's length equals the clip's 20,000
    // bytes.
    assertEquals(video.length(), File(path).length())
    // The box keeps the source width of 1920 and takes the requested height of 720. The 10,000,000
    // maximum is capped to the source's 8,000,000.
    assertTrue(lastExport().endsWith("size 1920x720 bitrate 8000000"))

    val named = settle { module.compressFileToQuality(video.path, "low.mp4", "low", it) }.value as String
    assertEquals(File(app.cacheDir, "low.mp4").path, named)
    // For low quality the numbers fit a 480-pixel height. The width is 1920 × 480 / 1080 = 853.3,
    // kept as 853. The bitrate is 8,000,000 × (480 / 1080)² = 1,580,246.9, rounded to 1580247.
    assertTrue(lastExport().endsWith("size 853x480 bitrate 1580247"))

    val unreadable = settle { module.compressFile(File(app.filesDir, "missing.mp4").path, options, it) }
    // A source that cannot be read rejects with the module's NAME as its code.
    assertEquals(NativeMediaTransformerModuleSpec.NAME, unreadable.code)
  }

  @Test
  fun sourceWithoutBitrateIsEncodedAtTheGivenMaximumOrTheEncodersChoice() {
    val plain = File(app.filesDir, "plain.mp4").apply { writeBytes(ByteArray(100)) }
    val source = DataSource.toDataSource(plain.path)
    addMetadata(source, METADATA_KEY_VIDEO_WIDTH, "1280")
    addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, "720")
    val options = Arguments.createMap().apply { putInt("maximumBitrate", 2_000_000) }
    assertTrue(settle { module.compressFile(plain.path, options, it) }.value is String)
    // With no source bitrate there is nothing to cap, so the given 2,000,000 is requested. Without
    // a height option, the box is the source's 1280x720.
    assertTrue(lastExport().endsWith("size 1280x720 bitrate 2000000"))
    assertTrue(settle { module.compressFileToQuality(plain.path, null, "low", it) }.value is String)
    // With neither a source bitrate nor a maximum, the bitrate is -1,
    // VideoEncoderSettings.NO_VALUE, which leaves it to the encoder. The width is 1280 × 480 / 720
    // = 853.3, kept as 853.
    assertTrue(lastExport().endsWith("size 853x480 bitrate -1"))
  }

  @Test
  fun savesAThumbnailOfTheFrameAtOneSecond() {
    val thumb = settle { module.getThumbnail("file://${video.path}", it) }.value as ReadableMap
    assertTrue(thumb.getString("path")!!.startsWith("file://${app.filesDir.path}/thumb/"))
    assertTrue(File(thumb.getString("path")!!.removePrefix("file://")).length() > 0)
    assertEquals(320, thumb.getInt("width"))
    assertEquals(180, thumb.getInt("height"))

    val content = "content://media/external/video/1"
    // The shadow retriever throws this when it is given the content URI, and the thumbnail call
    // rejects with its own error code.
    addException(DataSource.toDataSource(content), IllegalArgumentException("not a file"))
    assertEquals("getThumbnail_ERROR", settle { module.getThumbnail(content, it) }.code)
  }
}
