/*
 * Shows the first-open language picker for template 3: the base activity drives the list, ad slots
 * and selection state, while this subclass supplies the layout, views, adapter and initial list.
 * initLanguageUiState builds the languages from the remote-config code list, reorders them by the
 * system locale and preselects the first entry. updateUI checks the required view ids, wires the
 * next button and enables it only while a language is selected. Pressing next runs the subclass
 * hook, saves the completion flag and the chosen code, then opens the question flow or onboarding
 * and finishes this screen.
 */
package com.elrino.firstopen.vsltemplate3.language

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.elrino.firstopen.R as AppResourceIds
import com.elrino.firstopen.core.lfo.FOCoreLanguageActivity
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageAdapter
import com.elrino.firstopen.utils.LanguageUtils
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.data.prefs.VslTemplate3PrefsManager
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig
import com.elrino.firstopen.vsltemplate3.language.adapter.VslTemplate3LanguageAdapter
import com.elrino.firstopen.vsltemplate3.model.VslTemplate3LanguageModel
import com.elrino.firstopen.vsltemplate3.onboarding.VslTemplate3OnboardingActivity
import com.elrino.firstopen.vsltemplate3.question.VslTemplate3Question1Activity
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

abstract class VslTemplate3LanguageActivity : FOCoreLanguageActivity<VslTemplate3LanguageModel>() {
    /**
     * Resolved through getInstance on every access rather than stored in a field.
     */
    override val vslPrefsManager: VslCorePrefsManager
        get() = VslTemplate3PrefsManager.getInstance()
    /**
     * Read from the SDK's config template once, on first use, which happens when getLayoutRes asks
     * for the layout.
     */
    private val languageConfig: LanguageConfig by lazy {
        return@lazy VslTemplate3FirstOpenSDK.configTemplate.languageConfig
    }

    override fun getLayoutRes(): Int = languageConfig.layoutId

    /**
     * No-op hook that subclasses can override; it runs before the completion flag and language
     * code are written.
     */
    open fun onButtonLanguageNextListener() {}

    companion object {
        fun onNextButtonClick(activity: VslTemplate3LanguageActivity, v: View) {
            completeLanguageSelection(activity, v)
        }

        /**
         * The non-null assertion relies on the next button being enabled only while
         * languageSelected is non-null, as wired in updateUI.
         */
        private fun completeLanguageSelection(activity: VslTemplate3LanguageActivity, v: View) {
            activity.onButtonLanguageNextListener()
            activity.vslPrefsManager.isCompletedLFO = true
            val languageSelected = activity.getLanguageState().value.languageSelected!!
            activity.vslPrefsManager.selectedLanguageCode = languageSelected.languageCode
            activity.openNextScreen()
        }
    }

    /**
     * The remote-config flag picks the next screen, and finish drops this activity so Back does
     * not return to the picker.
     */
    private fun openNextScreen() {
        val intent = if (vslTemplate3RemoteConfig.showQuestionFlow){
            Intent(this, VslTemplate3Question1Activity::class.java)
        } else {
            Intent(this, VslTemplate3OnboardingActivity::class.java)
        }
        startActivity(intent)
        finish()
    }

    override fun getNativeAdView(): FrameLayout? {
        return findViewById(AppResourceIds.id.nativeAdView)
    }

    override fun getNativeAdShimmer(): ShimmerFrameLayout? {
        return findViewById(AppResourceIds.id.shimmer_container_native)
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(AppResourceIds.id.recyclerViewLanguageList)
    }

    override fun getFOLanguageAdapter(): FOCoreLanguageAdapter<VslTemplate3LanguageModel, VslTemplate3LanguageAdapter.LanguageVH> =
        VslTemplate3LanguageAdapter()

    override fun initLanguageUiState(): LanguageUiState<VslTemplate3LanguageModel> {
        // Takes only the language part of the first system locale, so a region such as "fr-CA"
        // compares as "fr".
        val currentSystemLanguageCode = Resources.getSystem().configuration.locales[0].language
        val listLanguage = LanguageUtils.mappingLanguageModel(
            this,
            vslTemplate3RemoteConfig.listLanguageCode,
            VslTemplate3LanguageModel::class
        ).toMutableList()

        when (currentSystemLanguageCode) {
            // French system language: move hi, en-US and fr to the end of the list
            "fr" -> {
                // This branch requires fr, en-US and hi to be in the remote list, since each
                // lookup is asserted non-null.
                val languageFR = listLanguage.firstOrNull { it.languageCode == "fr" }!!
                val languageEN = listLanguage.firstOrNull { it.languageCode == "en-US" }!!
                val languageHI = listLanguage.firstOrNull { it.languageCode == "hi" }!!
                val needRearrange = mutableListOf(languageHI, languageEN, languageFR)
                val languageCodeNeedRearrange = listOf("fr", "en-US", "hi")

                // Example: [en-US, fr, hi, de, es] becomes [de, es] + [hi, en-US, fr], giving [de,
                // es, hi, en-US, fr].
                val languageNotNeedRearrange =
                    listLanguage.filterNot { it.languageCode in languageCodeNeedRearrange }
                listLanguage.apply {
                    clear()
                    addAll(languageNotNeedRearrange + needRearrange)
                }
            }

            "en-US" -> Unit
            // Other system languages are moved to the third position
            else -> {
                // Example: with system language "de", [en-US, fr, hi, de, es] becomes [en-US, fr,
                // de, hi, es]; a code that is not in the list leaves it unchanged.
                listLanguage.firstOrNull { it.languageCode == currentSystemLanguageCode }
                    ?.let {
                        listLanguage.remove(it)
                        listLanguage.add(2, it)
                    }
            }
        }

        // The first entry after reordering is preselected, so in the French example "de" starts
        // selected.
        return LanguageUiState(listLanguage.toList(), listLanguage[0])
    }

    override fun updateUI(savedInstanceState: Bundle?) {
        // These checks fail fast with IllegalArgumentException when a custom layout from
        // languageConfig lacks an expected id.
        require(findViewById<View>(AppResourceIds.id.recyclerViewLanguageList) != null) { "Require id recyclerViewLanguageList as RecyclerView for activity_language.xml" }
        require(findViewById<View>(AppResourceIds.id.buttonLanguageNext) != null) { "Require id buttonLanguageNext as View for activity_language.xml" }
        require(findViewById<View>(AppResourceIds.id.nativeAdView) != null) { "Require id nativeAdView as FrameLayout for activity_language.xml" }
        require(findViewById<View>(AppResourceIds.id.shimmer_container_native) != null) { "Require id shimmer_container_native as ShimmerFrameLayout for activity_language.xml" }

        findViewById<View>(AppResourceIds.id.buttonLanguageNext).setOnClickListener {
            onNextButtonClick(this, it)
        }

        // Only changes in whether something is selected reach the button, and collection is tied
        // to the activity's lifecycle scope; a disabled button is dimmed to half opacity.
        getLanguageState().map { it.languageSelected != null }.distinctUntilChanged().onEach { value ->
            findViewById<View>(AppResourceIds.id.buttonLanguageNext).apply {
                isEnabled = value
                alpha = if (value) 1f else 0.5f
            }
        }.launchIn(lifecycleScope)
    }
}
