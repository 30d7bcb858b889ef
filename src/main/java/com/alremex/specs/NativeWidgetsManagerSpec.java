/*
 * Declares the WidgetsManager contract and checks the constants a subclass exports. getConstants
 * wraps the subclass's getTypedExportedConstants. In debug or internal builds it requires the key
 * set to be exactly calendar, login and logout, and throws IllegalStateException otherwise.
 * Release builds return the map unchecked.
 */
package com.alremex.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.build.ReactBuildConfig;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeWidgetsManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "WidgetsManager";

  public NativeWidgetsManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void widgetUpdate(String name);

  @Override
  @Nullable
  public final Map<String, Object> getConstants() {
    final Map<String, Object> constants = getTypedExportedConstants();
    if (ReactBuildConfig.DEBUG || ReactBuildConfig.IS_INTERNAL_BUILD) {
        final Set<String> obligatoryFlowConstants = new HashSet<>(Arrays.asList("calendar", "login", "logout"));
        final Set<String> optionalFlowConstants = new HashSet<>();
        // Any key left after the declared names are removed is undeclared. For example, keys
        // calendar, login and theme leave theme behind, and the check throws.
        final Set<String> undeclaredConstants = new HashSet<>(constants.keySet());
        undeclaredConstants.removeAll(obligatoryFlowConstants);
        undeclaredConstants.removeAll(optionalFlowConstants);
        if (!undeclaredConstants.isEmpty()) {
            throw new IllegalStateException(String.format("Native Module Flow doesn't declare constants: %s", undeclaredConstants));
        }
        // This is the obligatory set itself, not a copy. Removing the exported keys leaves the
        // ones the subclass did not supply, so exporting only calendar throws and names login and
        // logout.
        final Set<String> missingFlowConstants = obligatoryFlowConstants;
        missingFlowConstants.removeAll(constants.keySet());
        if (!missingFlowConstants.isEmpty()) {
            throw new IllegalStateException(String.format("Native Module doesn't fill in constants: %s", missingFlowConstants));
        }
    }
    return constants;
  }

  /**
   * Subclasses supply the constant map here. getConstants is final, so this method is the only
   * place to change what gets exported.
   */
  protected abstract Map<String, Object> getTypedExportedConstants();
}
