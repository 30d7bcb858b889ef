/*
 * Configures the process-wide React Native host and shared singletons. reactHost is built lazily
 * on first access. It combines the autolinked packages with the app's own native packages, lets
 * CodePush choose the JS bundle file and turns dev support off. onCreate sets crash attributes and
 * then loads React Native. The companion CallbackManager is created once per process and is used
 * by MainActivity for activity results.
 */
package com.alremex

import android.app.Application
import cl.json.ShareApplication
import com.facebook.CallbackManager
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.microsoft.codepush.react.CodePush
import com.alremex.appWidgets.nativeModule.WidgetsManagerPackage
import com.alremex.audioRouter.AudioRouterPackage
import com.alremex.audiomanager.AudioManagerPackage
import com.alremex.backgroundUploader.UploaderReactPackage
import com.alremex.crashes.CrashesModule
import com.alremex.defaultpreference.DefaultPreferencePackage
import com.alremex.deviceFeatures.DeviceFeaturesPackage
import com.alremex.filepath.FilePathPackage
import com.alremex.mediaTransformer.MediaTransformerModulePackage
import com.alremex.packageopener.PackageOpenerPackage
import com.alremex.splash.SplashPackage
import com.alremex.workoutintervalplayer.WorkoutIntervalPlayerPackage

class MainApplication : Application(), ShareApplication, ReactApplication {
  
  /**
   * Authority the share library uses for file URIs; it must match a FileProvider authority
   * declared for the app.
   */
  override val fileProviderAuthority: String
    get() = "com.alremex.vipvirtual.provider"

  override val reactHost: ReactHost by lazy {
    // PackageList holds the autolinked packages, and the app's own packages are appended here.
    val packages = PackageList(this).packages.apply {
      add(FilePathPackage())
      add(DefaultPreferencePackage())
      add(PackageOpenerPackage())
      add(WorkoutIntervalPlayerPackage())
      add(AudioRouterPackage())
      add(WidgetsManagerPackage())
      add(UploaderReactPackage())
      add(AudioManagerPackage())
      add(MediaTransformerModulePackage())
      add(SplashPackage())
      add(DeviceFeaturesPackage())
    }
    getDefaultReactHost(
      context = applicationContext,
      packageList = packages,
      jsBundleFilePath = CodePush.getJSBundleFile(),
      useDevSupport = false
    )
  }

  override fun onCreate() {
    super.onCreate()
    // Runs before React Native loads, so crash reports carry these attributes from the start.
    CrashesModule.setAttributes(this)
    ReactNativeApplicationEntryPoint.loadReactNative(this)
  }

  companion object {
    /**
     * Created when the class loads, so every caller in the process shares this one instance.
     */
    val callbackManager: CallbackManager = CallbackManager.Factory.create();
  }
}
