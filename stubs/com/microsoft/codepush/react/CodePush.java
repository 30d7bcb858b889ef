/*
 * Stand-in for the CodePush library (react-native-code-push), which no registry here serves. No
 * update is ever downloaded here, so the bundle is always the one inside the binary.
 */
package com.microsoft.codepush.react;

public class CodePush {
  private static final String BINARY_BUNDLE = "assets://index.android.bundle";

  public static String getJSBundleFile() {
    return BINARY_BUNDLE;
  }
}
