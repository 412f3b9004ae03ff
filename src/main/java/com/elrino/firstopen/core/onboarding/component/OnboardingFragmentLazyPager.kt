/*
 * Base fragment for onboarding pages whose first UI update waits until a pager shows them.
 * updateUiIfNeed acts once. A selected update sets selectedState, and the collector started in
 * onViewCreated turns that into onFragmentSelected, then updateUI. A fragment never passed to
 * invokeLazyPager selects itself when its view is created.
 */
package com.elrino.firstopen.core.onboarding.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Base Fragment, using in the Lazy Pager
 */
abstract class OnboardingFragmentLazyPager : Fragment() {
    /**
     * Keeps onViewInitialized to one call per instance, even if the view is created again.
     */
    private val viewInitialized = AtomicBoolean(false)
    private var uiUpdated = AtomicBoolean(false)
    private var lazyPagerInvoked = AtomicBoolean(false)
    /**
     * A StateFlow keeps its true value, so a collector started later, or started again for a new
     * view, still receives it.
     */
    private val selectedState = MutableStateFlow(false)

    fun invokeLazyPager() {
        lazyPagerInvoked.compareAndSet(false, true)
    }

    internal fun updateUiIfNeed(selected: Boolean) {
        if (uiUpdated.compareAndSet(false, true)) {
            if (selected) {
                selectedState.value = true
            } else {
                // The unselected path runs only updateUI, and only once the fragment is at least
                // started.
                lifecycleScope.launchWhenStarted {
                    updateUI()
                }
            }
        }
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun updateUI()

    open fun onFragmentSelected() {}
    open fun onFragmentUnSelected() {}
    open fun onViewInitialized() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutRes(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeSelection(view, savedInstanceState)
        if (viewInitialized.compareAndSet(false, true)) {
            onViewInitialized()
        }
    }

    private fun observeSelection(view: View, savedInstanceState: Bundle?) {
        // Outside a lazy pager, the page counts as selected as soon as its view exists.
        if (!lazyPagerInvoked.get()) {
            updateUiIfNeed(true)
        }
        selectedState.onEach {
            if (it) {
                lifecycleScope.launch(Dispatchers.Main) {
                    onFragmentSelected()
                    updateUI()
                }
            }
        }.launchIn(lifecycleScope)
    }
}
