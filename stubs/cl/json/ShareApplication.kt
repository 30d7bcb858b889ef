/*
 * Stand-in for react-native-share's ShareApplication interface (the library is not served here):
 * the Application names the FileProvider authority that shared file URIs are built with.
 */
package cl.json

interface ShareApplication {
  val fileProviderAuthority: String
}
