/*
 * startUpload checks the options, wraps the file in a ProgressBody and stores the OkHttp Call
 * under a random UUID before enqueuing it. The two maps are shared by the callbacks and
 * cancelUpload and are cleared for an id when its call ends. Events are sent to JS as
 * "RNFileUploader-" followed by the event name, and each carries the id.
 */
package com.alremex.backgroundUploader

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Uploads a file as multipart form data on OkHttp's own threads, off the JS thread. startUpload
 * resolves at once with the upload's id; progress, completion, error and cancellation arrive as
 * events that carry that id.
 */
class UploaderModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  /**
   * A single client with default settings is used for all uploads from this module instance.
   */
  private val client = OkHttpClient()
  /**
   * Running calls by upload id. cancelUpload's result depends on whether the id is still here.
   */
  private val uploads = ConcurrentHashMap<String, Call>()
  /**
   * The last percent sent per upload, so that repeated percents are not sent again.
   */
  private val lastProgress = ConcurrentHashMap<String, Int>()

  override fun getName(): String = NAME

  /**
   * options: url and path (required), method ("POST" by default), field (the multipart field, "file"
   * by default) and headers (a map of strings).
   */
  @ReactMethod
  fun startUpload(options: ReadableMap, promise: Promise) {
    val url = options.getString("url")
    val path = options.getString("path")?.removePrefix("file://")
    val file = path?.let(::File)
    // Rejects before any id is made or any request is built.
    if (url == null || file == null || !file.canRead()) {
      promise.reject("E_UPLOAD", "startUpload needs a url and a readable path")
      return
    }
    val uploadId = UUID.randomUUID().toString()
    // A field key that is present but set to null also falls back to "file".
    val field = if (options.hasKey("field")) options.getString("field") ?: "file" else "file"
    val method = if (options.hasKey("method")) options.getString("method") ?: "POST" else "POST"
    // Guessed from the extension, so "a.jpg" gives image/jpeg; an unknown extension gives
    // application/octet-stream.
    val mediaType = (URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream").toMediaType()
    val body = MultipartBody.Builder()
      .setType(MultipartBody.FORM)
      .addFormDataPart(field, file.name, ProgressBody(file, mediaType) { emitProgress(uploadId, it) })
      .build()
    // The method must allow a body; OkHttp's builder throws for GET or HEAD.
    val request = Request.Builder().url(url).method(method, body)
    if (options.hasKey("headers")) {
      // Values go through toString. A JS number arrives as a Double, so 3 is sent as "3.0"; a
      // repeated name replaces the earlier value.
      options.getMap("headers")?.toHashMap()?.forEach { (name, value) -> request.header(name, value.toString()) }
    }
    val call = client.newCall(request.build())
    // Stored before resolving, so a cancelUpload sent right after the promise settles finds the
    // call.
    uploads[uploadId] = call
    promise.resolve(uploadId)
    // Both callbacks run on OkHttp's dispatcher threads.
    call.enqueue(object : Callback {
      override fun onResponse(call: Call, response: Response) {
        // Clears the maps before the final event, so a later cancelUpload resolves false.
        uploads.remove(uploadId)
        lastProgress.remove(uploadId)
        // use closes the response after the whole body is read as a string. Any HTTP status,
        // including 4xx or 5xx, is reported as completed.
        val responseBody = response.use { it.body?.string() }
        emit("completed", uploadId) {
          putInt("responseCode", response.code)
          putString("responseBody", responseBody)
        }
      }

      override fun onFailure(call: Call, e: IOException) {
        uploads.remove(uploadId)
        lastProgress.remove(uploadId)
        // Cancelling makes OkHttp fail the call with an IOException, and isCanceled tells that
        // apart from a real error.
        if (call.isCanceled()) emit("cancelled", uploadId) {} else emit("error", uploadId) { putString("error", e.message) }
      }
    })
  }

  /** Stops an upload; resolves true when it was still running. */
  @ReactMethod
  fun cancelUpload(uploadId: String, promise: Promise) {
    // remove returns null for an unknown or finished id, which resolves false.
    val call = uploads.remove(uploadId)
    call?.cancel()
    promise.resolve(call != null)
  }

  private fun emitProgress(uploadId: String, percent: Int) {
    // put returns the previous percent. The first report has no previous value, so it is always
    // sent.
    if (lastProgress.put(uploadId, percent) != percent) emit("progress", uploadId) { putInt("progress", percent) }
  }

  /**
   * Every event has the id; fill adds the keys for that event, and the completed event adds
   * responseCode and responseBody.
   */
  private fun emit(event: String, uploadId: String, fill: WritableMap.() -> Unit) {
    val params = Arguments.createMap().apply {
      putString("id", uploadId)
      fill()
    }
    reactApplicationContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit("$NAME-$event", params)
  }

  /** The file's bytes, reporting the share written so far as a percentage. */
  private class ProgressBody(
    private val file: File,
    private val mediaType: MediaType,
    private val onProgress: (Int) -> Unit,
  ) : RequestBody() {
    override fun contentType() = mediaType

    /**
     * A known length lets OkHttp send a Content-Length for the part.
     */
    override fun contentLength() = file.length()

    override fun writeTo(sink: BufferedSink) {
      // At least 1 so the division cannot be by zero; an empty file reads -1 at once and reports
      // no progress.
      val total = contentLength().coerceAtLeast(1)
      var written = 0L
      file.inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
          val read = input.read(buffer)
          if (read == -1) break
          sink.write(buffer, 0, read)
          written += read
          // The multiplication is done in Long to avoid overflow. For example, 8192 written of
          // 20000 gives 40.
          onProgress((written * 100 / total).toInt())
        }
      }
    }
  }

  companion object {
    /**
     * Used both as the module's JS name and as the prefix of its event names.
     */
    const val NAME = "RNFileUploader"
  }
}
