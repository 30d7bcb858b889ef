package com.alremex.filepath

import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.util.UUID

/**
 * Resolves a plain path, a file:// URI or a content:// URI to the path of a readable file. Content
 * without a file path of its own is copied into the cache directory, and the copy's path resolves.
 */
class FilePathModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = NAME

  @ReactMethod
  fun getPath(uriString: String, promise: Promise) {
    try {
      val uri = Uri.parse(uriString)
      val path = when (uri.scheme) {
        null, "file" -> uri.path
        "content" -> dataColumnPath(uri) ?: copyToCache(uri)
        else -> null
      }
      if (path != null && File(path).canRead()) {
        promise.resolve(path)
      } else {
        promise.reject(ERROR_CODE, "Cannot read $uriString")
      }
    } catch (e: Exception) {
      promise.reject(ERROR_CODE, "Cannot read $uriString", e)
    }
  }

  /** The file path that a provider such as MediaStore keeps in its data column, if readable. */
  private fun dataColumnPath(uri: Uri): String? = try {
    reactApplicationContext.contentResolver
      .query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
      ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
      ?.takeIf { File(it).canRead() }
  } catch (e: Exception) {
    null
  }

  private fun copyToCache(uri: Uri): String? {
    val resolver = reactApplicationContext.contentResolver
    val displayName = try {
      resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
    } catch (e: Exception) {
      null
    }
    val input = resolver.openInputStream(uri) ?: return null
    val target = File(reactApplicationContext.cacheDir, "${UUID.randomUUID()}-${File(displayName ?: "file").name}")
    input.use { source -> target.outputStream().use { source.copyTo(it) } }
    return target.path
  }

  companion object {
    const val NAME = "FilePath"
    private const val ERROR_CODE = "E_FILE_PATH"
  }
}
