/*
 * Shows one onboarding question as a list of answers from the SDK's question configuration, with
 * an optional native ad. updateUI checks the required views, restores the previous screen's
 * selected answer and scroll offset from the intent, then binds the list and the next button. The
 * button stays disabled until at least one answer is selected. Subclasses supply the ad pieces and
 * chain screens with openNextQuestionScreen, while the next button leaves the questions for
 * onboarding.
 */
package com.elrino.firstopen.vsltemplate2.question

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ads.control.helper.adnative.AdNetwork
import com.ads.control.helper.adnative.NativeAdHelper
import com.ads.control.helper.adnative.NativeAdParam
import com.ads.control.helper.adnative.NativeLayoutMediation
import com.elrino.firstopen.R
import com.elrino.firstopen.core.CoreFirstOpenActivity
import com.elrino.firstopen.core.ads.NativeFactory
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.vsltemplate2.VslTemplate2Config
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.config.QuestionConfig
import com.elrino.firstopen.vsltemplate2.data.prefs.VslTemplate2PrefsManager
import com.elrino.firstopen.vsltemplate2.model.VslTemplate2AnswerModel
import com.elrino.firstopen.vsltemplate2.onboarding.VslTemplate2OnboardingActivity
import com.elrino.firstopen.vsltemplate2.question.adapter.VslTemplate2QuestionAdapter
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * questionConfig casts the SDK's config template to VslTemplate2Config, so any other template type
 * fails with ClassCastException on first use.
 */
internal abstract class VslTemplate2QuestionActivity : CoreFirstOpenActivity() {

    companion object {
        /**
         * Pixel scroll offset of the previous screen's answer list, read back so consecutive
         * question screens keep the same scroll position.
         */
        const val ARG_OFFSET_RECYCLER_VIEW = "ARG_OFFSET_RECYCLER_VIEW"
        /**
         * Answer chosen on the previous screen; setupAnswers matches it again by title.
         */
        const val ARG_SELECTED_ANSWER = "ARG_SELECTED_ANSWER"

        private fun goToOnboarding(activity: VslTemplate2QuestionActivity, view: View) {
            // Runs the subclass hook before navigating, and finishing removes this screen from the
            // back stack.
            activity.onButtonNextListener()
            val intentOnboarding = Intent(activity, VslTemplate2OnboardingActivity::class.java)
            activity.startActivity(intentOnboarding)
            activity.finish()
        }
    }

    override val vslPrefsManager: VslTemplate2PrefsManager
        get() = VslTemplate2PrefsManager.getInstance()

    private val questionConfig: QuestionConfig by lazy {
        val config = VslTemplate2FirstOpenSDK.configTemplate as VslTemplate2Config
        config.questionConfig
    }

    override fun getLayoutRes(): Int = questionConfig.layoutId

    private val answerAdapter by lazy {
        VslTemplate2QuestionAdapter()
    }

    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerViewAnswerList)
    }

    private val nextButton by lazy {
        findViewById<View>(R.id.buttonQuestionNext)
    }

    open fun onAnswerSelected() {}

    abstract fun getNativeAdView(): FrameLayout?

    abstract fun getNativeAdShimmer(): ShimmerFrameLayout?

    abstract fun getNativeAdConfiguration(): NativeConfig?

    open fun onButtonNextListener() {}

    /**
     * Built once on first access and null when the subclass gives no ad configuration, which
     * setupNativeAd treats as hiding the ad area; a Meta layout id becomes the Facebook mediation
     * layout, and preloading keeps at most one ad.
     */
    private val nativeAdHelper: NativeAdHelper? by lazy {
        val nativeAdConfiguration = getNativeAdConfiguration() ?: return@lazy null
        val nativeConfig = NativeFactory.createNativeConfig(
            nativeAdConfiguration.adUnitId,
            nativeAdConfiguration.canShowAd,
            true,
            nativeAdConfiguration.layoutId
        )

        nativeAdConfiguration.layoutIdForMeta?.let {
            nativeConfig.layoutMediation = listOf(NativeLayoutMediation(AdNetwork.FACEBOOK, it))
        }

        val nativeHelper =
            NativeFactory.createNativeHelper(this@VslTemplate2QuestionActivity, this, nativeConfig)
        nativeHelper.enablePreload = nativeAdConfiguration.canPreloadAd
        nativeHelper.preloadKey = nativeAdConfiguration.preloadKey
        val preloadConfigs =
            com.ads.control.helper.adnative.preload.AdNativePreloadConfig(maxAdPreload = 1, secondsCache = false, onForceUpdateData = false)
        nativeHelper.preloadConfig = preloadConfigs
        nativeHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNativeAd()
    }

    private fun setupNativeAd() {
        // A missing container or shimmer skips the ad and leaves their visibility as is; only a
        // missing helper hides both views.
        val nativeAdView: FrameLayout = getNativeAdView() ?: return
        val shimmerFrameLayout: ShimmerFrameLayout = getNativeAdShimmer() ?: return
        val nativeAdHelper: NativeAdHelper = nativeAdHelper ?: run {
            nativeAdView.visibility = View.GONE
            shimmerFrameLayout.visibility = View.GONE
            return
        }

        nativeAdHelper.setNativeContentView(nativeAdView)
        nativeAdHelper.setShimmerLayoutView(shimmerFrameLayout)
        nativeAdHelper.requestAds(NativeAdParam.Request)
    }

    private fun readOffsetFromIntent(): Int? {
        // -1 marks an absent extra, so a real offset of -1 also reads as none.
        val offset = intent.getIntExtra(ARG_OFFSET_RECYCLER_VIEW, -1)
        return if (offset == -1) null else offset
    }

    private fun readSelectedAnswer(): VslTemplate2AnswerModel? {
        // The typed getParcelableExtra exists only from API 33; older versions need the deprecated
        // untyped overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ARG_SELECTED_ANSWER, VslTemplate2AnswerModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(ARG_SELECTED_ANSWER)
        }
    }

    private fun bindListeners() {
        // Runs after setupAnswers so a restored selection enables the button at once.
        updateNextButtonState()

        nextButton.setOnClickListener {
            goToOnboarding(this, it)
        }
    }

    private fun setupAnswers() {
        val selectedAnswer = readSelectedAnswer()
        if (selectedAnswer != null) {
            // Matches by title because the parceled answer is a separate instance; first throws
            // NoSuchElementException if no configured answer has that title, and setting the flag
            // changes the model held in the SDK config, which the adapter then displays.
            val selectedAnswerModel = questionConfig.answers.first {
                it.title == selectedAnswer.title
            }
            selectedAnswerModel.isSelected = true
        }

        answerAdapter.setData(questionConfig.answers)
        answerAdapter.setOnItemSelected {
            updateNextButtonState()
            onAnswerSelected()
        }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val offset = readOffsetFromIntent()

        if (offset != null) {
            // An incoming offset of 240 places item 0's top at -240 px, reproducing the earlier
            // scroll.
            layoutManager.scrollToPositionWithOffset(0, -1 * offset)
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = answerAdapter
    }

    override fun updateUI(savedInstanceState: Bundle?) {
        // Fails early with a layout-specific message before the lazy recyclerView and nextButton
        // are used.
        findViewById<View>(R.id.recyclerViewAnswerList)
            ?: throw IllegalArgumentException("Require id recyclerViewAnswerList as RecyclerView for activity_question.xml")
        findViewById<View>(R.id.buttonQuestionNext)
            ?: throw IllegalArgumentException("Require id buttonQuestionNext as View for activity_question.xml")
        setupAnswers()
        bindListeners()
    }

    private fun updateNextButtonState() {
        nextButton.isEnabled = answerAdapter.getSelectedAnswers().isNotEmpty()
    }

    fun <T: VslTemplate2QuestionActivity> openNextQuestionScreen(clazz: Class<T>) {
        val intent = Intent(this, clazz)
        // Carries every extra this screen received on to the next screen; the two keys below
        // replace any incoming values for them.
        intent.putExtras(getIntent())
        intent.putExtra(
            ARG_SELECTED_ANSWER,
            answerAdapter.getSelectedAnswers().firstOrNull()
        )
        // If computing the offset throws, null is forwarded and the next screen starts at the top.
        val offset = recyclerView.runCatching {
            computeVerticalScrollOffset()
        }
        intent.putExtra(ARG_OFFSET_RECYCLER_VIEW, offset.getOrNull())
        startActivity(intent)
        finish()
        // Swaps question screens without a transition animation.
        overridePendingTransition(0, 0)
    }
}
