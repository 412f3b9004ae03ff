/*
 * Serves as the base for first-open SDK entry points. init starts Firebase analytics and marks
 * main as not started. setConfigTemplate stores the template and passes its systemConfig to the
 * subclass's saveSystemConfig. startMain marks main as started and then runs nextAction if one is
 * set. configTemplate is lateinit, so getConfigTemplate throws until setConfigTemplate has run.
 */
package com.elrino.firstopen.vsltemplatecore

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.ads.control.ads.AppState
import com.elrino.firstopen.utils.FOLogger
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig

abstract class VslFirstOpenSDKCore {
  internal lateinit var configTemplate: VslCoreTemplateConfig
  val ARG_KEY_SELECTED_LANGUAGE_CODE = "ARG_KEY_SELECTED_LANGUAGE_CODE"

  abstract val TAG: String
  internal var nextAction: ((Context, Bundle?) -> Unit)? = null

  open fun init(application: Application) {
    FirebaseAnalyticsUtils.init(application)
    AppState.getInstance().isMainStarted = false
  }

  @JvmName("configTemplateOf")
  internal fun getConfigTemplate(): VslCoreTemplateConfig {
    return configTemplate
  }

  fun setConfigTemplate(config: VslCoreTemplateConfig) {
    this.configTemplate = config
    saveSystemConfig(configTemplate.systemConfig)
  }

  abstract fun saveSystemConfig(systemConfig: SystemConfig)

  internal open fun startMain(context: Context, bundle: Bundle?) {
    AppState.getInstance().isMainStarted = true
    // With nextAction null, only the flag changes and no navigation happens.
    nextAction?.invoke(context, bundle)
  }

  fun logDebug(message: String) {
    FOLogger.d(TAG, message)
  }

  fun logInfo(message: String) {
    FOLogger.i(TAG, message)
  }
}
