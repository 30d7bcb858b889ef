/*
 * Declares the abstract JavaScript-facing contract of a React Native text-to-speech module named
 * RNSpeech. Subclasses implement the @ReactMethod commands, most of which answer through a
 * Promise. They push events back through the protected emit helpers. Constants reach JavaScript
 * only through getConstants, which pulls them from getTypedExportedConstants and, in debug or
 * internal builds, checks their keys before returning them.
 */
package com.brivevik.speech;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.build.ReactBuildConfig;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeSpeechSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNSpeech";

  /**
   * Supplies the constant map that getConstants checks and returns; it is called again on every
   * getConstants call, and in debug builds any key outside the allowed set below makes
   * getConstants throw.
   */
  protected abstract Map<String, Object> getTypedExportedConstants();

  public NativeSpeechSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void initialize(ReadableMap options);

  @ReactMethod
  public abstract void getAvailableVoices(@Nullable String language, Promise promise);

  @ReactMethod
  public abstract void speak(String text, Promise promise);

  @ReactMethod
  public abstract void speakWithOptions(String text, ReadableMap options, Promise promise);

  @ReactMethod
  public abstract void openVoiceDataInstaller(Promise promise);

  @ReactMethod
  public abstract void stop(Promise promise);

  @ReactMethod
  public abstract void pause(Promise promise);

  @ReactMethod
  public abstract void resume(Promise promise);

  @ReactMethod
  public abstract void isSpeaking(Promise promise);

  @ReactMethod
  public abstract void getEngines(Promise promise);

  @ReactMethod
  public abstract void setEngine(String packageName, Promise promise);

  @ReactMethod
  public abstract void reset();

  /**
   * Each emit helper passes a fixed event name plus the payload map to the inherited emitter
   * callback, so the name string must match the event JavaScript listens for.
   */
  protected final void emitOnError(ReadableMap value) {
    mEventEmitterCallback.invoke("onError", value);
  }

  protected final void emitOnStart(ReadableMap value) {
    mEventEmitterCallback.invoke("onStart", value);
  }

  protected final void emitOnFinish(ReadableMap value) {
    mEventEmitterCallback.invoke("onFinish", value);
  }

  protected final void emitOnPause(ReadableMap value) {
    mEventEmitterCallback.invoke("onPause", value);
  }

  protected final void emitOnResume(ReadableMap value) {
    mEventEmitterCallback.invoke("onResume", value);
  }

  protected final void emitOnStopped(ReadableMap value) {
    mEventEmitterCallback.invoke("onStopped", value);
  }

  protected final void emitOnProgress(ReadableMap value) {
    mEventEmitterCallback.invoke("onProgress", value);
  }

  @Nullable
  @Override
  public final Map<String, Object> getConstants() {
    Map<String, Object> typedExportedConstants = getTypedExportedConstants();
    // In debug builds, verify the exported constants against the declared spec
    if (ReactBuildConfig.DEBUG || ReactBuildConfig.IS_INTERNAL_BUILD) {
      // Starts empty, so the later missing-constant check cannot fail; only keys outside the
      // allowed set can cause a throw.
      Set<String> requiredConstants = new HashSet<>();
      Set<String> allowedFlowOnlyMethods =
          new HashSet<>(Arrays.asList("maxInputLength"));
      Set<String> actualMethods = typedExportedConstants.keySet();
      // Copied because removing elements from a keySet view would remove entries from the
      // subclass's map itself.
      Set<String> methodsDifference = new HashSet<>(actualMethods);

      methodsDifference.removeAll(requiredConstants);
      methodsDifference.removeAll(allowedFlowOnlyMethods);

      // Example: exporting {maxInputLength: 4000, voice: "x"} leaves [voice] here and throws,
      // while exporting only maxInputLength leaves nothing.
      if(!methodsDifference.isEmpty()) {
        throw new IllegalStateException(
          String.format(
            "Native Module Flow doesn't declare constants: %s",
            methodsDifference
          )
        );
      }

      requiredConstants.removeAll(actualMethods);

      if(!requiredConstants.isEmpty()) {
        throw new IllegalStateException(
          String.format(
            "Native Module doesn't fill in constants: %s",
            requiredConstants
          )
        );
      }
    }

    return typedExportedConstants;
  }
}
