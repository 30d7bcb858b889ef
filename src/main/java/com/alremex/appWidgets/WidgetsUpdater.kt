package com.alremex.appWidgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alremex.BuildConfig
import com.alremex.appWidgets.data.api.middleware.RefreshTokenInterceptor
import com.alremex.appWidgets.data.api.service.ApiService
import com.alremex.appWidgets.data.api.service.AuthApiService
import com.alremex.appWidgets.data.prefs.Prefs
import com.alremex.appWidgets.interactor.AppointmentInteractor
import com.alremex.appWidgets.interactor.CalendarInteractor
import com.alremex.appWidgets.interactor.CaloriesOutInteractor
import com.alremex.appWidgets.interactor.NutritionInteractor
import com.alremex.appWidgets.ui.WidgetProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object WidgetsUpdater {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Reloads the config, fetches each placed widget's data off the main thread and caches it in
     * Prefs, then redraws every widget from the cache on the main thread. A logged-out config, or one
     * without the API's URL, fetches nothing and only redraws.
     */
    fun setup(context: Context): Job {
        val appContext = context.applicationContext
        return scope.launch {
            val config = WidgetsConfigProvider.appConfig(appContext, true)
            val baseUrl = config.apiBaseUrl
            if (config.isLoggedIn && !baseUrl.isNullOrEmpty()) {
                val api = apiService(appContext, baseUrl)
                NutritionInteractor(appContext, api).update()
                AppointmentInteractor(appContext, api).update()
                CaloriesOutInteractor(appContext, api).update()
                CalendarInteractor(appContext, api).update()
            }
            Handler(Looper.getMainLooper()).post { WidgetProvider.redrawAll(appContext) }
        }
    }

    /** The API client: the bearer token from Prefs on each call, and one retry after a refresh. */
    private fun apiService(context: Context, baseUrl: String): ApiService {
        val prefs = Prefs(context)
        val retrofit = Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .addConverterFactory(GsonConverterFactory.create())
        val authApi = retrofit.build().create(AuthApiService::class.java)
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                prefs.accessToken?.let {
                    request.header("Authorization", "${BuildConfig.OAUTH_ACCESS_TOKEN_HEADER} $it")
                }
                chain.proceed(request.build())
            }
            .addInterceptor(RefreshTokenInterceptor(authApi, prefs))
            .build()
        return retrofit.client(client).build().create(ApiService::class.java)
    }
}
