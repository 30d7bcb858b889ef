/*
 * Retries a request once with a refreshed access token when the server answers 401. The stored
 * refresh token and client credentials are sent to the auth service, the new token pair is saved
 * to prefs, and the request is sent again with its Authorization header replaced. If any
 * credential is missing or the refresh fails, the original 401 goes back to the caller.
 */
package com.alremex.appWidgets.data.api.middleware

import com.alremex.appWidgets.data.api.entity.ApiRequest
import com.alremex.appWidgets.data.api.service.AuthApiService
import com.alremex.appWidgets.data.prefs.Prefs
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.closeQuietly

class RefreshTokenInterceptor(
    private val api: AuthApiService,
    private val prefs: Prefs
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)

        if (response.code == 401) {
            val refreshToken = prefs.refreshToken
            val clientId = prefs.clientId
            val clientSecret = prefs.clientSecret

            // All three values are needed to build the refresh request, so a missing one ends the
            // attempt here.
            if (refreshToken == null || clientId == null || clientSecret == null) return response

            // intercept is not a suspend function, so this blocks the current OkHttp thread until
            // the refresh finishes; any exception becomes null and leaves the 401 in place.
            val getRefreshTokenResponse = runBlocking {
                try {
                    api.refresh(
                        ApiRequest.RefreshToken(
                            client_id = clientId,
                            client_secret = clientSecret,
                            refresh_token = refreshToken,
                            user_id = prefs.userId
                        )
                    )
                } catch (e: Exception) {
                    null
                }
            }

            getRefreshTokenResponse?.let { result ->
                prefs.refreshToken = result.refreshToken
                prefs.accessToken = result.accessToken
                // The 401 is closed only here, where the retry replaces it; on every other path it
                // is returned unchanged, with its body still readable.
                response.closeQuietly()

                // Removing before adding keeps exactly one Authorization header, whether or not
                // the first request carried one.
                val newRequest = request.newBuilder()
                    .removeHeader("Authorization")
                    .addHeader("Authorization", "Bearer ${result.accessToken}")
                    .build()

                // This retry is not checked again, so a second 401 is returned as is.
                response = chain.proceed(newRequest)
            }
        }

        return response
    }
}
