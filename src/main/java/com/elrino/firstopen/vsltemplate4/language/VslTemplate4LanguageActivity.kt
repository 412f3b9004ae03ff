package com.elrino.firstopen.vsltemplate4.language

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
import com.elrino.firstopen.utils.LanguageUtils
import com.elrino.firstopen.utils.restartLauncherActivity
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.data.prefs.VslTemplate4PrefsManager
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.getVslTemplate4RemoteConfig
import com.elrino.firstopen.vsltemplate4.language.adapter.VslTemplate4LanguageAdapter
import com.elrino.firstopen.vsltemplate4.model.VslTemplate4LanguageModel
import com.elrino.firstopen.vsltemplate4.onboarding.VslTemplate4OnboardingActivity
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

abstract class VslTemplate4LanguageActivity :
    FOCoreLanguageActivity<VslTemplate4LanguageModel>() {

    /**
     * Get language configuration from the provided config provider
     */
    private val languageConfig: LanguageConfig by lazy { LanguageConfigProvider() }

    // Layout resource from the provided configuration
    override fun getLayoutRes(): Int = languageConfig.layoutId

    // Adapter instance
    override fun getFOLanguageAdapter(): FOCoreLanguageAdapter<VslTemplate4LanguageModel, *> =
        VslTemplate4LanguageAdapter()

    override val vslPrefsManager: VslCorePrefsManager
        get() = VslTemplate4PrefsManager.getInstance()

    /**
     * Find and validate the required views for the layout
     * @throws IllegalArgumentException if any required view is missing
     */
    override fun updateUI(savedInstanceState: Bundle?) {
        // Validate required views
        requireNotNull(findViewById<View>(R.id.recyclerViewLanguageList)) {
            "Require id recyclerViewLanguageList as RecyclerView for activity_language.xml"
        }

        requireNotNull(findViewById<View>(R.id.buttonLanguageNext)) {
            "Require id buttonLanguageNext as View for activity_language.xml"
        }

        requireNotNull(findViewById<View>(R.id.nativeAdView)) {
            "Require id nativeAdView as FrameLayout for activity_language.xml"
        }

        requireNotNull(findViewById<View>(R.id.shimmer_container_native)) {
            "Require id shimmer_container_native as ShimmerFrameLayout for activity_language.xml"
        }

        // Next button: save the selected language and continue to onboarding
        findViewById<View>(R.id.buttonLanguageNext).apply {
            setOnClickListener { listener ->
                onButtonLanguageNextListener()
                vslPrefsManager.isCompletedLFO = true
                // Force-unwrap relies on the button being enabled only while a language is
                // selected.
                vslPrefsManager.selectedLanguageCode =
                    getLanguageState().value.languageSelected!!.languageCode
                startActivity(Intent(this@VslTemplate4LanguageActivity, VslTemplate4OnboardingActivity::class.java))
                // Finishing removes this screen from the back stack, so back from onboarding does
                // not return here.
                finish()
            }
        }

        // Enable the next button only while a language is selected
        getLanguageState().map {
            // distinctUntilChanged lets the button state change only when selection flips between
            // set and unset, not on every state emission.
            it.languageSelected != null
        }.distinctUntilChanged().onEach {
            findViewById<View>(R.id.buttonLanguageNext).apply {
                isEnabled = it
                alpha = if (it) 1f else 0.5f
            }
        }.launchIn(lifecycleScope)

    }

    open fun onButtonLanguageNextListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launcher restart is started but this onCreate still goes on, since super.onCreate
        // must always be called.
        if (!VslTemplate4FirstOpenSDK.isReady) {
            this.restartLauncherActivity()
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Initialize language UI state with properly ordered languages
     */
    @Suppress("UNCHECKED_CAST")
    override fun initLanguageUiState(): LanguageUiState<VslTemplate4LanguageModel> {
        val systemCode = Resources.getSystem().configuration.locales[0].language

        val languageRange =
            LanguageUtils.mappingLanguageModel(
                this,
                getVslTemplate4RemoteConfig().listLanguageCode,
                VslTemplate4LanguageModel::class,
            ).toMutableList()

        // Reorders the remote list around the system language; the first entry becomes the default
        // selection.
        when (systemCode) {
            "fr" -> {
                // Those of "fr", "en-US" and "hi" that the list holds are moved to the end in the
                // order hi, en, fr.
                val fr = languageRange.find { it.languageCode == "fr" }
                val en = languageRange.find { it.languageCode == "en-US" }
                val hi = languageRange.find { it.languageCode == "hi" }
                val topChoices = listOfNotNull(hi, en, fr)
                val others = languageRange.filter { it.languageCode !in listOf("fr", "en-US", "hi") }
                languageRange.clear()
                languageRange.addAll(others)
                languageRange.addAll(topChoices)
            }

            "en-US" -> {}
            else -> {
                val matchedItem = languageRange.find { it.languageCode == systemCode }
                if (matchedItem != null) {
                    languageRange.remove(matchedItem)
                    // The matched language goes to index 2, or to the end when fewer than two
                    // other items remain; e.g. with [a, b, c, de] and system "de" the list becomes
                    // [a, b, de, c].
                    languageRange.add(minOf(2, languageRange.size), matchedItem)
                }
            }
        }

        // Throws on an empty list, since the first item is taken as the preselected language.
        return LanguageUiState(languageRange.toList(), languageRange[0])
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerViewLanguageList)
    }

    override fun getNativeAdView(): FrameLayout? {
        return findViewById<FrameLayout>(R.id.nativeAdView)
    }

    override fun getNativeAdShimmer(): ShimmerFrameLayout {
        return findViewById<ShimmerFrameLayout>(R.id.shimmer_container_native)
    }
}
