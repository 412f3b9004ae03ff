/*
 * Shows the first-open language picker and records the user's choice before moving on. The
 * language list comes from the SDK's language config and is reordered by device locale in
 * initLanguageUiState, which also preselects the first entry. The Next button is enabled only
 * while the shared language state holds a selection. Pressing it runs an overridable hook, writes
 * completion and the language code to the template's prefs, then opens either the question flow or
 * onboarding based on remote config.
 */
package com.elrino.firstopen.vsltemplate2.language

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.elrino.firstopen.R
import com.elrino.firstopen.core.lfo.FOCoreLanguageActivity
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageAdapter
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.data.prefs.VslTemplate2PrefsManager
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.elrino.firstopen.vsltemplate2.language.adapter.VslTemplate2LanguageAdapter
import com.elrino.firstopen.vsltemplate2.model.VslTemplate2LanguageModel
import com.elrino.firstopen.vsltemplate2.onboarding.VslTemplate2OnboardingActivity
import com.elrino.firstopen.vsltemplate2.question.VslTemplate2Question1Activity
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

abstract class VslTemplate2LanguageActivity :
    FOCoreLanguageActivity<VslTemplate2LanguageModel>() {
    /**
     * Lazy, so the SDK's template config is read only when first used, starting with getLayoutRes
     * during setup.
     */
    private val languageConfig: LanguageConfig by lazy { VslTemplate2FirstOpenSDK.configTemplate.languageConfig }

    override fun getLayoutRes(): Int = languageConfig.layoutId

    override fun getNativeAdView(): FrameLayout? = findViewById(R.id.nativeAdView)

    override fun getNativeAdShimmer(): ShimmerFrameLayout = findViewById(R.id.shimmer_container_native)

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerViewLanguageList)

    override fun getFOLanguageAdapter(): FOCoreLanguageAdapter<VslTemplate2LanguageModel, VslTemplate2LanguageAdapter.LanguageVH> {
        return VslTemplate2LanguageAdapter()
    }

    override fun initLanguageUiState(): LanguageUiState<VslTemplate2LanguageModel> {
        // Reads the device locale from system resources rather than this activity's, so a locale
        // already applied to the app does not affect the ordering.
        val currentLanguage = Resources.getSystem().configuration.locales.get(0)
        // Every configured entry must be a VslTemplate2LanguageModel, or the cast throws.
        val listLanguage = languageConfig.listLanguage.map { lang -> lang as VslTemplate2LanguageModel }.toMutableList()
        if (currentLanguage.language == "fr") {
            // For French devices, hi, en and fr are moved to the end of the list in that order
            val enLanguage = listLanguage.find { it.languageCode == "fr" }!!
            val frLanguage = listLanguage.find { it.languageCode == "en" }!!
            val hiLanguage = listLanguage.find { it.languageCode == "hi" }!!
            val listHeader: ArrayList<VslTemplate2LanguageModel> = arrayListOf()
            listHeader.add(hiLanguage)
            listHeader.add(frLanguage)
            listHeader.add(enLanguage)
            // Removing the three entries before appending them keeps each of them in the list only
            // once.
            listLanguage.removeAll { it.languageCode in listOf("fr", "en", "hi") }
            listLanguage.addAll(listHeader)

        } else if (currentLanguage.language != "en") {
            // Move the device language to the third position
            val index = listLanguage.indexOf(listLanguage.find { it.languageCode == currentLanguage.language })
            if (index != -1) {
                listLanguage[index].let {
                    listLanguage.remove(it)
                    // Inserting at position 2 throws if fewer than two languages remain after the
                    // removal.
                    listLanguage.add(2, it)
                }
            }
        }
        // Preselects the first entry. For French devices this is the first language that is not
        // fr, en or hi. An empty list throws here.
        return LanguageUiState(listLanguage = listLanguage.toList(), languageSelected = listLanguage[0])
    }

    override fun updateUI(savedInstanceState: Bundle?) {
        // Fails fast when a custom layout from languageConfig lacks any view id that the base
        // class or this class looks up.
        require(findViewById<RecyclerView>(R.id.recyclerViewLanguageList) != null) {
            "Require id recyclerViewLanguageList as RecyclerView for activity_language.xml"
        }
        require(findViewById<View>(R.id.buttonLanguageNext) != null) {
            "Require id buttonLanguageNext as View for activity_language.xml"
        }
        require(findViewById<FrameLayout>(R.id.nativeAdView) != null) {
            "Require id nativeAdView as FrameLayout for activity_language.xml"
        }
        require(findViewById<ShimmerFrameLayout>(R.id.shimmer_container_native) != null) {
            "Require id shimmer_container_native as ShimmerFrameLayout for activity_language.xml"
        }

        findViewById<View>(R.id.buttonLanguageNext)?.setOnClickListener {
            saveSelectionAndProceed()
        }

        // distinctUntilChanged updates the button only when the selection flips between present
        // and absent, and launchIn ties the collection to the activity lifecycle.
        getLanguageState().map { it.languageSelected != null }.distinctUntilChanged().onEach { enableButton ->
            findViewById<View>(R.id.buttonLanguageNext)?.apply {
                isEnabled = enableButton
                alpha = if (enableButton) 1f else 0.5f
            }
        }.launchIn(lifecycleScope)
    }

    private fun saveSelectionAndProceed() {
        onButtonLanguageNextListener()
        vslPrefsManager.isCompletedLFO = true
        // The non-null assertion relies on the button being clickable only while a selection
        // exists.
        vslPrefsManager.selectedLanguageCode = getLanguageState().value.languageSelected!!.languageCode

        navigateToNextScreen()
    }

    open fun onButtonLanguageNextListener() {}

    private fun navigateToNextScreen() {
        // The flag is read at click time, so the remote value current at that moment picks the
        // next screen.
        val intent =
            if(vslTemplate2RemoteConfig.showQuestionFlow) Intent(this, VslTemplate2Question1Activity::class.java)
            else Intent(this, VslTemplate2OnboardingActivity::class.java)
        startActivity(intent)
        // Finishing the activity means Back from the next screen does not return to the picker.
        finish()
    }

    /**
     * Subclasses and the base class share the template's prefs singleton through this property.
     */
    override val vslPrefsManager: VslCorePrefsManager
        get() = VslTemplate2PrefsManager.getInstance()
}
