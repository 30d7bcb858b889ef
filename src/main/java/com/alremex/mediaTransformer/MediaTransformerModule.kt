/*
 * Bridges video metadata reads, compression and thumbnail extraction to React Native. getVideoData
 * is the shared reader that fills a VideoInfo from MediaMetadataRetriever. compressFile uses that
 * VideoInfo to supply a default width, height and bitrate, then hands off to compressVideo, which
 * runs a Media3 Transformer export. The export finishes asynchronously, so the promise is settled
 * later from the transformer listener through the onComplete callback. Outputs get random UUID
 * names: videos go in the cache directory, and thumbnails go in a thumb folder under filesDir.
 */
package com.alremex.mediaTransformer

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.alremex.specs.NativeMediaTransformerModuleSpec
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt

class MediaTransformerModule(reactContext: ReactApplicationContext) : NativeMediaTransformerModuleSpec(reactContext) {

  override fun getVideoInfo(path: String, promise: Promise) {
    try {
      val videoData = getVideoData(path, reactApplicationContext)
      promise.resolve(videoData.toMap())
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  override fun compressFile(path: String, options: ReadableMap, promise: Promise) {
    try {
      // Get video metadata first
      val videoData = getVideoData(path, reactApplicationContext)
      // Get options with defaults
      val targetBitrate = optInt(options, "maximumBitrate", videoData.bitrate)
      // Example: a 1920x1080 source at 8,000,000 bps with options {maximumBitrate: 2000000,
      // height: 720} gives a width of 1920, a height of 720 and a final bitrate of 2,000,000. A
      // maximumBitrate of 10,000,000 would be capped back to 8,000,000 by the step below.
      val targetHeight = optInt(options, "height", videoData.height)
      val targetWidth = optInt(options, "width", videoData.width)
      // Use lower bitrate if current is lower than target
      // An unknown source bitrate (0) leaves targetBitrate as it is.
      val finalBitrate = if (videoData.bitrate in 1 until targetBitrate) videoData.bitrate else targetBitrate

      // Create output file
      val outputFileName = "${UUID.randomUUID()}.mp4"
      // The UUID name keeps concurrent compressions from writing to the same file.
      compressToCache(path, outputFileName, targetWidth, targetHeight, finalBitrate, promise)
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  /**
   * Compresses into outputFileName in the cache directory and settles promise with the output path,
   * or rejects when the export fails.
   */
  private fun compressToCache(
    path: String,
    outputFileName: String,
    targetWidth: Int,
    targetHeight: Int,
    finalBitrate: Int,
    promise: Promise
  ) {
    val outputFile = File(reactApplicationContext.cacheDir, outputFileName)

    // This returns as soon as the export starts, so failures during the export arrive through
    // onError rather than the surrounding catch.
    compressVideo(
      context = reactApplicationContext,
      inputFilePath = path,
      outputFilePath = outputFile.path,
      targetWidth = targetWidth,
      targetHeight = targetHeight,
      targetBitrate = finalBitrate
    ) { isSuccess, outputPath, error ->
      if (isSuccess) {
        promise.resolve(outputPath)
      } else {
        // The module's name serves as the error code, and the message carries the
        // ExportException text, which may be null.
        promise.reject(name, "Compression failed: $error")
      }
    }
  }

  /**
   * Builds a single-item export that scales the video to fit the target box, encodes H.264 video
   * and AAC audio, and asks the encoder for targetBitrate. The callback receives a success flag,
   * the output path and an error message.
   */
  private fun compressVideo(
    context: Context,
    inputFilePath: String,
    outputFilePath: String,
    targetWidth: Int,
    targetHeight: Int,
    targetBitrate: Int,
    onComplete: (Boolean, String, String?) -> Unit
  ) {
    // Create media item from input file
    val mediaItem = MediaItem.fromUri(inputFilePath)

    // Create effects for resolution and bitrate
    val effects = Effects(
      emptyList<AudioProcessor>(),
      listOf(
        Presentation.createForWidthAndHeight(
          targetWidth,
          targetHeight,
          Presentation.LAYOUT_SCALE_TO_FIT
        )
      )
    )

    // Create edited media item with effects
    val editedMediaItem = EditedMediaItem.Builder(mediaItem)
      .setEffects(effects)
      .build()

    // Configure transformer with target bitrate
    val transformer = Transformer.Builder(context)
      .setVideoMimeType(MimeTypes.VIDEO_H264)
      .setAudioMimeType(MimeTypes.AUDIO_AAC)
      .setEncoderFactory(
        DefaultEncoderFactory.Builder(context)
          .setRequestedVideoEncoderSettings(
            VideoEncoderSettings.Builder()
              // With no known bitrate (0), the encoder picks its own.
              .setBitrate(if (targetBitrate > 0) targetBitrate else VideoEncoderSettings.NO_VALUE)
              .build()
          )
          .build()
      )
      // Report the result of the export to the caller
      .addListener(object : Transformer.Listener {
        // Both listener paths pass outputFilePath, so callers must check the success flag before
        // they use the file.
        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
          onComplete(true, outputFilePath, null)
        }

        override fun onError(
          composition: Composition,
          exportResult: ExportResult,
          exportException: ExportException
        ) {
          onComplete(false, outputFilePath, exportException.message)
        }
      })
      .build()

    // Start the transformation
    transformer.start(editedMediaItem, outputFilePath)
  }

  private fun getVideoData(path: String, context: Context): VideoInfo {
    // An empty path is rejected before any retriever exists, so there is nothing to release.
    if (path.isEmpty()) throw IllegalArgumentException("Path cannot be empty")
    val retriever = MediaMetadataRetriever()
    try {
      // Scheme-prefixed paths go through the Context and Uri overload, while plain paths are
      // opened as files.
      if (shouldUseUri(path)) {
        retriever.setDataSource(context, Uri.parse(path))
      } else {
        retriever.setDataSource(path)
      }
      val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
      val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
      val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
      val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
      val rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

      // Any missing key becomes 0, and the duration is integer-divided, so 12,345 ms becomes 12
      // seconds.
      return VideoInfo(
        duration = (duration?.toInt() ?: 0) / 1000, // Convert to seconds
        width = width?.toInt() ?: 0,
        height = height?.toInt() ?: 0,
        rotation = rotation?.toInt() ?: 0,
        bitrate = bitrate?.toInt() ?: 0,
      )
    } finally {
      // The retriever is released on both the success path and the exception path, including when
      // setDataSource fails.
      retriever.release()
    }
  }

  private fun shouldUseUri(path: String?): Boolean {
    if (path == null) return false
    val uriSchemes = arrayOf("content://", "file://", "http://", "https://")
    return uriSchemes.any { path.lowercase(Locale.getDefault()).startsWith(it) }
  }

  private fun optInt(map: ReadableMap, key: String, default: Int = 0): Int {
    // Only the key's presence is checked, and a present value is read with getInt exactly as
    // given.
    return if (map.hasKey(key)) map.getInt(key) else default
  }

  override fun getThumbnail(path: String, promise: Promise) {
    var filePath = path
    if (filePath.contains("file://")) {
      filePath = filePath.replace("file://", "")
    }
    val retriever = MediaMetadataRetriever()
    // A source that cannot be opened rejects the promise, and the retriever is released on every
    // path.
    val bitmap = try {
      retriever.setDataSource(filePath)
      // The time is in microseconds, so this takes the sync frame nearest to one second, which may
      // fall before or after that point.
      retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    } catch (exception: Exception) {
      promise.reject("getThumbnail_ERROR", exception)
      return
    } finally {
      retriever.release()
    }

    if (bitmap == null) {
      promise.reject("getThumbnail_ERROR", "Cannot retrieve thumbnail")
      return
    }

    val tmpFolderPath = reactApplicationContext.filesDir.absolutePath + "/thumb"
    try {
      val folder = File(tmpFolderPath)
      if (!folder.exists()) {
        folder.mkdirs() // Create the directory if it doesn't exist
      }
      val fileName = "thumb-" + UUID.randomUUID() + ".jpeg"
      val outputFile = File(tmpFolderPath, fileName)
      outputFile.createNewFile()
      val stream: OutputStream = FileOutputStream(outputFile)
      // Quality 100 is the highest JPEG setting, which favours fidelity over file size.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
      stream.flush()
      stream.close()

      // The returned path is a file URI built from the same folder and name, and the size is the
      // bitmap's own pixel size.
      promise.resolve(VideoThumbnail(
        path = "file://$tmpFolderPath/$fileName",
        width = bitmap.width,
        height = bitmap.height
      ).toMap())
    } catch (exception: Exception) {
      promise.reject("getThumbnail_ERROR", exception)
    }
  }

  /**
   * Compresses into outputName in the cache directory at the height that quality names ("low",
   * "medium" or "high"), keeping the aspect ratio and scaling the bitrate with the pixel count. An
   * unknown quality, or one above the source, keeps the source's size and bitrate.
   */
  override fun compressFileToQuality(path: String?, outputName: String?, quality: String?, promise: Promise?) {
    if (promise == null) return
    try {
      val videoData = getVideoData(path.orEmpty(), reactApplicationContext)
      val qualityHeight = QUALITY_HEIGHTS[quality?.lowercase(Locale.US)] ?: videoData.height
      val scale = if (videoData.height > qualityHeight) qualityHeight.toDouble() / videoData.height else 1.0
      compressToCache(
        path = path.orEmpty(),
        outputFileName = outputName ?: "${UUID.randomUUID()}.mp4",
        targetWidth = (videoData.width * scale).roundToInt(),
        targetHeight = (videoData.height * scale).roundToInt(),
        finalBitrate = (videoData.bitrate * scale * scale).roundToInt(),
        promise = promise
      )
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  companion object {
    private val QUALITY_HEIGHTS = mapOf("low" to 480, "medium" to 720, "high" to 1080)
  }
}
