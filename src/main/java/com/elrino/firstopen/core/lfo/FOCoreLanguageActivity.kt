package com.elrino.firstopen.core.lfo

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ads.control.helper.adnative.NativeAdHelper
import com.elrino.firstopen.core.CoreFirstOpenActivity
import com.elrino.firstopen.core.ads.NativeFactory
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.data.model.FOLanguage
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageAdapter
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageAdapterCallback
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import com.ads.control.helper.adnative.AdNetwork
import com.ads.control.helper.adnative.NativeAdParam
import com.ads.control.helper.adnative.NativeLayoutMediation

abstract class FOCoreLanguageActivity<LanguageModel : FOLanguage> : CoreFirstOpenActivity() {


    /**
     * A single adapter instance, shared by the RecyclerView and both state observers.
     */
    private val adapterLazy by lazy {
        getFOLanguageAdapter()
    }

    /**
     * Evaluated once. A null configuration stays null for the activity's lifetime, and
     * getNativeAdHelper() returns that cached value.
     */
    private val nativeAdHelperLazy by lazy {
        val config = getNativeAdConfiguration()
        if (config != null) {
            val nativeConfig = config.run {
                NativeFactory.createNativeConfig(
                    adUnitId,
                    canShowAd,
                    true,
                    layoutId
                )
            }.apply {
                // The Meta layout list is set only when layoutIdForMeta is given. Otherwise the
                // config keeps its defaults.
                config.layoutIdForMeta?.let { layoutIdForMeta ->
                    // Layout used for Meta (Facebook) native ads
                    layoutMediation = arrayOf(NativeLayoutMediation(AdNetwork.FACEBOOK, layoutIdForMeta)).toList()
                }
            }
            val nativeHelper = NativeFactory.createNativeHelper(this, this, nativeConfig)
            // Preload configuration for the native ad
            nativeHelper.enablePreload = config.canPreloadAd
            nativeHelper.preloadKey = config.preloadKey
            nativeHelper.preloadConfig = com.ads.control.helper.adnative.preload.AdNativePreloadConfig(1, false, false)
            // The subclass hook runs after the preload settings, so it can override them.
            applyPropertyNativeAd(nativeHelper)
            nativeHelper
        } else {
            null
        }
    }


    private val mutableLanguageState =
        MutableStateFlow(LanguageUiState<LanguageModel>(emptyList(), null))

    private val languageStateFlow = mutableLanguageState.asStateFlow()


    /**
     * Provides an instance of the adapter for displaying language options in the RecyclerView.
     */
    abstract fun getFOLanguageAdapter(): FOCoreLanguageAdapter<LanguageModel, *>

    private fun getAdapter() = adapterLazy

    /**
     * Provides the RecyclerView instance used to display the list of languages.
     */
    abstract fun getRecyclerView(): RecyclerView

    /**
     * Provides the configuration for the native ad.
     * Return null if you do not want to display a native ad.
     */
    abstract fun getNativeAdConfiguration(): NativeConfig?

    /**
     * Returns the FrameLayout that serves as the container for displaying the native ad,
     * or null if you do not want to display a native ad.
     */
    abstract fun getNativeAdView(): FrameLayout?

    /**
     * Returns the ShimmerFrameLayout used to indicate loading of the native ad,
     * or null if no native ad is displayed.
     */
    abstract fun getNativeAdShimmer(): ShimmerFrameLayout?

    /**
     * Initializes the UI state for the language selection screen.
     * Returns the initial LanguageUiState instance for the activity.
     */
    abstract fun initLanguageUiState(): LanguageUiState<LanguageModel>

    /**
     * Applies properties to a nativeAdHelper
     */

    open fun applyPropertyNativeAd(nativeAdHelper: NativeAdHelper) {
        // Optionally override to apply properties to a nativeAdHelper
    }

    /**
     * Called when a language is selected by the user.
     */

    open fun onLanguageSelected(language: LanguageModel) {
        // Optionally override to handle language selection
    }

    /**
     * Observe language state flow to update UI accordingly.
     */

    private fun observeLanguageState() {
        // Items and selection are observed separately, so a selection change doesn't resend the
        // list and a list change doesn't resend the selection.
        mutableLanguageState
            .map { it.listLanguage }
            .distinctUntilChanged()
            .onEach {
                getAdapter().items = it
            }.launchIn(lifecycleScope)

        mutableLanguageState
            .map { it.languageSelected }
            .distinctUntilChanged()
            .onEach {
                getAdapter().itemSelected = it
            }
            .launchIn(lifecycleScope)
    }


    /**
     * Binds the native ad to the UI components.
     * If the native ad is enabled, it sets up the ad view and shimmer effect,
     * otherwise both views are hidden.
     */

    private fun bindNativeAd() {
        // If either view is missing, nothing is hidden and the lazy helper is never created.
        val adView = getNativeAdView() ?: return
        val shimmerLayout = getNativeAdShimmer() ?: return
        val helper = getNativeAdHelper()
        if (helper == null) {
            adView.visibility = View.GONE
            shimmerLayout.visibility = View.GONE
        } else {
            helper.setNativeContentView(adView)
            helper.setShimmerLayoutView(shimmerLayout)
            helper.requestAds(NativeAdParam.Request)
        }

    }

    /**
     * Initializes the RecyclerView for displaying languages.
     */

    private fun setupRecyclerView() {
        val recyclerView = getRecyclerView().apply {
            val linearLayoutManager =
                LinearLayoutManager(
                    this@FOCoreLanguageActivity,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            getOffsetArg()?.let {
                // A negative offset scrolls the first item up by the previous screen's pixel
                // offset. For example, 120 puts item 0 120 px above the top, restoring the scroll
                // position.
                linearLayoutManager.scrollToPositionWithOffset(0, it * -1)
            }
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = this@FOCoreLanguageActivity.getAdapter()
        }
        with(getAdapter()) {
            setOnLanguageCallbackListener(object : FOCoreLanguageAdapterCallback<LanguageModel> {
                override fun onItemClick(language: LanguageModel) {
                    // The state is updated before the hook runs, so an override of
                    // onLanguageSelected sees the new selection in getLanguageState().
                    mutableLanguageState.update { currentState ->
                        currentState.copy(languageSelected = language)
                    }
                    onLanguageSelected(language)
                }

            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindNativeAd()
        setupRecyclerView()
        observeLanguageState()

        // A language passed from the previous screen wins over the subclass's default selection.
        // The list always comes from initLanguageUiState().
        mutableLanguageState.update { currentState ->
            val initialState = initLanguageUiState()
            currentState.copy(
                listLanguage = initialState.listLanguage,
                languageSelected = getLanguageArg() ?: initialState.languageSelected
            )
        }


    }


    /**
     * Retrieves the language argument passed through the intent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getLanguageArg() =
        intent.getParcelableExtra<Parcelable>(ARG_LFO_ITEM) as LanguageModel?

    /**
     * Retrieves the vertical scroll offset argument from the intent.
     * If the offset is not provided, it returns null.
     */
    private fun getOffsetArg(): Int? {
        // -1 means no offset was passed. Real scroll offsets are never negative, so they don't
        // clash with it.
        val offset = intent.getIntExtra(ARG_OFFSET_RECYCLER_VIEW, -1)
        return if (offset == -1) null else offset
    }

    fun getLanguageState() = languageStateFlow

    fun getNativeAdHelper() = nativeAdHelperLazy

    /**
     * Navigates to the next LFO activity specified by the given class.
     * Passes the currently selected language and RecyclerView scroll offset.
     *
     * @param clazz The class of the next LFO activity to open.
     */
    fun <T : FOCoreLanguageActivity<*>> openNextLFO(clazz: Class<T>) {
        val iNextLFO = Intent(
            this,
            clazz
        ).apply {
            putExtras(intent)
            // Carries the current selection, or null, so the next screen starts with it selected.
            putExtra(ARG_LFO_ITEM, mutableLanguageState.value.languageSelected)
            putExtra(
                ARG_OFFSET_RECYCLER_VIEW,
                runCatching { getRecyclerView().computeVerticalScrollOffset() }.getOrNull()
            )
        }
        startActivity(iNextLFO)
        finish()
        // Called after finish, with 0 and 0, so the swap to the next screen shows no transition
        // animation.
        overridePendingTransition(0, 0)
    }

    /**
     * A null languageSelected means no language is selected yet.
     */
    data class LanguageUiState<LanguageModel : FOLanguage>(
        val listLanguage: List<LanguageModel>,
        val languageSelected: LanguageModel?
    )

    companion object {
        private const val ARG_OFFSET_RECYCLER_VIEW = "ARG_OFFSET_RECYCLER_VIEW"
        private const val ARG_LFO_ITEM = "ARG_LFO_ITEM"
    }
}
