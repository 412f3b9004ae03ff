/*
 * Provides the base screen for choosing the app language on first open. It takes its layout and
 * language list from the SDK template config, orders the list around the device language, and
 * checks for the view ids the core activity needs. The core activity owns the language state flow.
 * This class watches that flow to enable the Next button. On click it runs the subclass hook,
 * stores completion and the chosen code in prefs, then opens onboarding and finishes.
 */
package com.elrino.firstopen.vsltemplate1.language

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
import com.elrino.firstopen.vsltemplate1.data.prefs.VslFOPrefsManager
import com.elrino.firstopen.vsltemplate1.language.adapter.VslFOLanguageAdapter
import com.elrino.firstopen.vsltemplate1.model.VslFOLanguageModel
import com.elrino.firstopen.vsltemplate1.onboarding.VslFOOnboardingActivity
import com.facebook.shimmer.ShimmerFrameLayout
import java.util.Locale
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

abstract class VslFOLanguageActivity : FOCoreLanguageActivity<VslFOLanguageModel>() {
    /**
     * Resolved on first use, after which the same config object serves both the layout and the
     * list.
     */
    private val languageConfig by lazy(LanguageConfigProvider)

    override fun getLayoutRes(): Int = languageConfig.layoutId

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerViewLanguageList)
    }

    override fun getNativeAdView(): FrameLayout {
        return findViewById(R.id.nativeAdView)
    }

    override fun getNativeAdShimmer(): ShimmerFrameLayout {
        return findViewById(R.id.shimmer_container_native)
    }

    override val vslPrefsManager: VslFOPrefsManager
        get() = VslFOPrefsManager.getInstance()

    override fun initLanguageUiState(): FOCoreLanguageActivity.LanguageUiState<VslFOLanguageModel> {
        val systemLocale = getSystemLocale()
        val language = systemLocale.language
        val listVslLanguage =
            languageConfig.listLanguage.map { it as VslFOLanguageModel }.toMutableList()
        val listModDefault = listVslLanguage.toMutableList()
        listModDefault.apply {
            if (language == "fr") {
                // Special case for French locale: the favourites are moved to the end as hi, en, fr
                val favoriteCodes = listOf("fr", "en", "hi")
                // For a list [en, hi, fr, de] this yields [hi, en, fr]; the !! throws if any of
                // the three codes is missing.
                val favoriteOrdered = favoriteCodes.map { code ->
                    find { it.languageCode == code }!!
                }.reversed()

                removeAll { it.languageCode in favoriteCodes }

                // That example ends as [de, hi, en, fr], so the preselected first item becomes de
                // rather than a favourite.
                addAll(favoriteOrdered)
                return@apply
            }

            // English keeps the configured order untouched.
            if (language != "en") {
                // Default behavior for other languages
                val systemLang = find { it.languageCode == language }
                systemLang?.let {
                    remove(it)
                    // Moves the device language to the third slot, e.g. de in [en, hi, fr, de]
                    // gives [en, hi, de, fr]; this needs at least two other entries, and a
                    // language not in the list leaves it unchanged.
                    add(2, it)
                }
            }
        }
        // The first entry becomes the initial selection, so an empty language list throws here.
        return FOCoreLanguageActivity.LanguageUiState(
            listModDefault.toList(),
            listModDefault[0]
        )
    }

    override fun getFOLanguageAdapter(): FOCoreLanguageAdapter<VslFOLanguageModel, VslFOLanguageAdapter.LanguageVH> {
        return VslFOLanguageAdapter()
    }

    override fun updateUI(savedInstanceState: Bundle?) {
        // Fails fast with a descriptive error when a custom layout lacks any required view id.
        val requireId: (Int, String, String) -> Unit = { id, name, type ->
            findViewById<View>(id)
                ?: throw IllegalArgumentException("Require id $name as $type for activity_language.xml")
        }
        requireId(R.id.recyclerViewLanguageList, "recyclerViewLanguageList", "RecyclerView")
        requireId(R.id.buttonLanguageNext, "buttonLanguageNext", "View")
        requireId(R.id.nativeAdView, "nativeAdView", "FrameLayout")
        requireId(R.id.shimmer_container_native, "shimmer_container_native", "ShimmerFrameLayout")
        findViewById<View>(R.id.buttonLanguageNext).setOnClickListener { button: View ->
            saveSelectionAndOpenOnboarding(button)
        }
        // The button stays dimmed and disabled until a language is selected; distinctUntilChanged
        // skips repeated writes of the same state.
        getLanguageState()
            .map { it.languageSelected != null }
            .distinctUntilChanged()
            .onEach { isEnabled ->
                with(findViewById<View>(R.id.buttonLanguageNext)) {
                    this.isEnabled = isEnabled
                    alpha = if (isEnabled) 1f else 0.5f
                }
            }.launchIn(lifecycleScope)
    }

    open fun onButtonLanguageNextListener() {}

    private fun saveSelectionAndOpenOnboarding(button: View) {
        onButtonLanguageNextListener()
        vslPrefsManager.isCompletedLFO = true
        // Relies on the button being enabled only when a selection exists; otherwise the !!
        // throws.
        vslPrefsManager.selectedLanguageCode = getLanguageState().value.languageSelected!!.languageCode
        val intent = Intent(this, VslFOOnboardingActivity::class.java)
        startActivity(intent)
        finish()
    }

    companion object {
        private fun getSystemLocale(): Locale {
            // Reads the device-wide configuration rather than the app's, so an in-app locale
            // override does not change the default ordering.
            return Resources.getSystem().configuration.locales[0]
        }
    }
}
