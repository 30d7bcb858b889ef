/*
 * Tests three native modules under Robolectric. Each test gets its module through reactModule,
 * calls it with a TestPromise and checks how that promise settled. The path test resolves URIs
 * through PhotoProvider. The opener test installs a launchable package in the shadow package
 * manager. The upload test posts to a MockWebServer and reads the module's events back from the
 * log.
 */
package com.alremex.files

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import com.alremex.TestPromise
import com.alremex.backgroundUploader.UploaderModule
import com.alremex.filepath.FilePathModule
import com.alremex.packageopener.PackageOpenerModule
import com.alremex.reactModule
import com.alremex.waitFor
import com.facebook.react.bridge.Arguments
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileModulesTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * JUnit builds a new instance for each test, so this file is rewritten before every test; its
   * five bytes are what the content copy and the upload are compared against.
   */
  private val file = File(app.filesDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }

  /** Serves one file under a display name, with no path of its own. */
  class PhotoProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
      MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("photo.jpg")) }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
      ParcelFileDescriptor.open(File(context!!.filesDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = "image/jpeg"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
  }

  @Test
  fun filePathResolvesPathsAndCopiesContent() {
    Robolectric.setupContentProvider(PhotoProvider::class.java, "com.example.photos")
    val module = reactModule<FilePathModule>(FilePathModule.NAME)
    assertEquals(file.path, TestPromise().also { module.getPath("file://${file.path}", it) }.value)
    // A content URI has no file path of its own, so the result is a copy in the cache directory
    // whose name ends in photo.jpg and whose bytes match the source.
    val copy = TestPromise().also { module.getPath("content://com.example.photos/photo.jpg", it) }.value as String
    assertTrue(copy.startsWith(app.cacheDir.path) && copy.endsWith("photo.jpg"))
    assertEquals(file.readBytes().toList(), File(copy).readBytes().toList())
    assertTrue(TestPromise().also { module.getPath("content://com.example.none/photo.jpg", it) }.rejected)
    assertTrue(TestPromise().also { module.getPath("/no/such/file", it) }.rejected)
  }

  @Test
  fun packageOpenerOpensAnInstalledApp() {
    val packages = shadowOf(app.packageManager)
    val launcher = ComponentName("com.example.other", "com.example.other.Main")
    packages.installPackage(PackageInfo().apply { packageName = launcher.packageName })
    packages.addActivityIfNotPresent(launcher)
    // An activity with the MAIN action and LAUNCHER category is how Android marks an app's entry
    // point, so this makes com.example.other launchable.
    packages.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    val module = reactModule<PackageOpenerModule>(PackageOpenerModule.NAME)

    assertEquals(true, TestPromise().also { module.open("com.example.other", it) }.value)
    assertEquals(launcher, shadowOf(app).nextStartedActivity.component)
    // A package that is not installed resolves false rather than rejecting.
    assertEquals(false, TestPromise().also { module.open("com.example.missing", it) }.value)
  }

  /**
   * In this setup each emitted event shows up as a log line under the RCTDeviceEventEmitter tag;
   * this keeps the lines of one event kind, such as progress or completed, in log order.
   */
  private fun uploaderEvents(kind: String) =
    ShadowLog.getLogsForTag("RCTDeviceEventEmitter").map { it.msg }.filter { it.startsWith("emit RNFileUploader-$kind") }

  @Test
  fun uploaderSendsMultipartAndReportsProgressCompletionAndErrors() {
    val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(201).setBody("stored")) }
    val module = reactModule<UploaderModule>(UploaderModule.NAME)
    val options = Arguments.createMap().apply {
      putString("url", server.url("/upload").toString())
      putString("path", file.path)
      putString("field", "photo")
      putMap("headers", Arguments.createMap().apply { putString("X-Token", "t1") })
    }
    // The promise gives the upload id at once while the upload carries on, so the test polls for
    // the completed event before it reads the request.
    val id = TestPromise().also { module.startUpload(options, it) }.value as String
    waitFor { uploaderEvents("completed").isNotEmpty() }
    val request = server.takeRequest()
    assertEquals("POST", request.method)
    assertEquals("t1", request.getHeader("X-Token"))
    assertTrue(request.body.readUtf8().contains("name=\"photo\"; filename=\"photo.jpg\""))
    assertTrue(uploaderEvents("progress").last().contains("progress=100"))
    val completed = uploaderEvents("completed").single()
    assertTrue(completed.contains("id=$id") && completed.contains("responseCode=201") && completed.contains("responseBody=stored"))
    // With the server shut down, the second upload with the same options cannot connect and ends
    // in an error event.
    server.shutdown()

    TestPromise().also { module.startUpload(options, it) }
    waitFor { uploaderEvents("error").isNotEmpty() }
    // Cancelling the first id, whose upload has already completed, resolves false.
    assertEquals(false, TestPromise().also { module.cancelUpload(id, it) }.value)
  }
}
