/*
 * Retrofit interface for the token refresh, created before any client is set, so no interceptor
 * adds the bearer token to it.
 */
package com.alremex.appWidgets.data.api.service

import com.alremex.appWidgets.data.api.entity.ApiRequest
import com.alremex.appWidgets.data.api.entity.RefreshTokenResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** Token refresh; called without the bearer token. */
interface AuthApiService {
    @POST("oauth/refresh")
    suspend fun refresh(@Body request: ApiRequest.RefreshToken): RefreshTokenResponse
}
