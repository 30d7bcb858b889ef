/*
 * Holds the context, API service, prefs and widget config that subclasses share. update calls
 * updateData only when the subclass's shouldUpdate check passes.
 */
package com.alremex.appWidgets.interactor

import android.content.Context
import com.alremex.appWidgets.WidgetsConfig
import com.alremex.appWidgets.WidgetsConfigProvider
import com.alremex.appWidgets.data.api.service.ApiService
import com.alremex.appWidgets.data.prefs.Prefs

abstract class BaseInteractor (
    val context: Context,
    val api: ApiService
){
    /**
     * Prefs and config are created once, when the interactor is constructed.
     */
    val prefs: Prefs = Prefs(context)
    val appConfig: WidgetsConfig = WidgetsConfigProvider.appConfig(context, true)

    protected abstract suspend fun shouldUpdate(): Boolean
    protected abstract suspend fun updateData()

    suspend fun update() {
        if(!shouldUpdate()) return
        updateData()
    }
}
