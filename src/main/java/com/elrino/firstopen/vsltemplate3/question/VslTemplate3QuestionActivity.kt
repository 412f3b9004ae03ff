/*
 * Runs one onboarding question screen, taking its layout and answers from the template's question
 * config. onCreate starts the optional native ad, and updateUI checks the two required views
 * before wiring the answer list and the next button. The adapter toggles answers, and the next
 * button stays enabled only while at least one answer is selected. openNextQuestionScreen chains
 * to another question screen, passing on the first selected answer and the list's scroll offset,
 * which setupAnswerList reads back. The next button instead ends the chain at the onboarding
 * screen.
 */
package com.elrino.firstopen.vsltemplate3.question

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
import com.ads.control.helper.adnative.preload.AdNativePreloadConfig
import com.elrino.firstopen.R
import com.elrino.firstopen.core.CoreFirstOpenActivity
import com.elrino.firstopen.core.ads.NativeFactory
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.vsltemplate3.VslTemplate3Config
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.config.QuestionConfig
import com.elrino.firstopen.vsltemplate3.data.prefs.VslTemplate3PrefsManager
import com.elrino.firstopen.vsltemplate3.model.VslTemplate3AnswerModel
import com.elrino.firstopen.vsltemplate3.onboarding.VslTemplate3OnboardingActivity
import com.elrino.firstopen.vsltemplate3.question.adapter.VslTemplate3QuestionAdapter
import com.facebook.shimmer.ShimmerFrameLayout

abstract class VslTemplate3QuestionActivity : CoreFirstOpenActivity() {

    companion object {
        /**
         * Extra keys shared by the sending side (openNextQuestionScreen) and the receiving side
         * (getSelectedAnswer, getRecyclerOffset).
         */
        const val ARG_SELECTED_ANSWER = "ARG_SELECTED_ANSWER"
        const val ARG_OFFSET_RECYCLER_VIEW = "ARG_OFFSET_RECYCLER_VIEW"
    }

    /**
     * Returning null skips creating the ad helper; setupNativeAd then hides the ad and shimmer
     * views if both are supplied.
     */
    abstract fun getNativeAdConfiguration(): NativeConfig?
    abstract fun getNativeAdView(): FrameLayout?
    abstract fun getNativeAdShimmer(): ShimmerFrameLayout?

    private val questionConfig : QuestionConfig by lazy { (VslTemplate3FirstOpenSDK.getConfigTemplate() as VslTemplate3Config).questionConfig }
    private val answerAdapter: VslTemplate3QuestionAdapter by lazy { VslTemplate3QuestionAdapter() }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerViewAnswerList) }
    private val nextButton : View by lazy { findViewById(R.id.buttonQuestionNext) }
    /**
     * Built on first access in setupNativeAd and null when there is no native config.
     */
    private val nativeAdHelper: NativeAdHelper? by lazy {
        createNativeAd()
    }

    override fun getLayoutRes(): Int = questionConfig.layoutId
    override val vslPrefsManager: VslTemplate3PrefsManager get() = VslTemplate3PrefsManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNativeAd()
    }

    override fun updateUI(savedInstanceState: Bundle?) {
        // Fails fast with a message naming the missing id, before the lazy view fields are first
        // read.
        requireNotNull(findViewById<RecyclerView?>(R.id.recyclerViewAnswerList)) {
            "Require id recyclerViewAnswerList as RecyclerView for activity_question.xml"
        }
        requireNotNull(findViewById<View?>(R.id.buttonQuestionNext)) {
            "Require id buttonQuestionNext as View for activity_question.xml"
        }
        setupAnswerList()
        setupNextButton()
    }

    open fun onAnswerSelected() {

    }

    open fun onButtonNextListener() {

    }

    /**
     * Starts the given question screen and closes this one with no transition animation.
     */
    fun <T : VslTemplate3QuestionActivity> openNextQuestionScreen(clazz: Class<T>) {
        val intent = Intent(this, clazz)
        // The incoming screen's extras are copied in first, so the two keys below
        // replace any incoming values for them.
        intent.putExtras(this.intent)
        // Only the first selected answer in list order is passed on, or null when none is
        // selected.
        val selectedAnswer = answerAdapter.getSelectedAnswers().firstOrNull()
        intent.putExtra(ARG_SELECTED_ANSWER, selectedAnswer)
        // Any exception while reading the offset becomes null, which arrives as -1 and so restores
        // no scroll.
        val offset = runCatching { recyclerView.computeVerticalScrollOffset() }.getOrNull()
        intent.putExtra(ARG_OFFSET_RECYCLER_VIEW, offset)
        startActivity(intent)
        finish()
        // Called right after finish so the switch between the two question screens shows no
        // animation.
        overridePendingTransition(0, 0)
    }

    private fun setupNativeAd() {
        // If either view is missing, the lazy helper is never created, so no ad is requested and
        // both views keep their state.
        val nativeAdView = getNativeAdView() ?: return
        val shimmerView = getNativeAdShimmer() ?: return
        val nativeAdHelper = nativeAdHelper
        if (nativeAdHelper == null) {
            nativeAdView.setVisibility(View.GONE)
            shimmerView.setVisibility(View.GONE)
            return
        }
        nativeAdHelper.setNativeContentView(nativeAdView)
        nativeAdHelper.setShimmerLayoutView(shimmerView)
        nativeAdHelper.requestAds(NativeAdParam.Request)
    }

    /**
     * Maps the subclass NativeConfig onto a helper; when layoutIdForMeta is set, a Facebook
     * mediation entry makes ads from that network use that layout.
     */
    private fun createNativeAd(): NativeAdHelper? {
        return getNativeAdConfiguration()?.run {
            NativeFactory.createNativeHelper(
                activity = this@VslTemplate3QuestionActivity,
                lifecycleOwner = this@VslTemplate3QuestionActivity,
                nativeConfig = NativeFactory.createNativeConfig(
                    adUnitId,
                    canShowAd,
                    true,
                    layoutId
                ).apply {
                    layoutIdForMeta?.let {
                        layoutMediation = listOf(NativeLayoutMediation(AdNetwork.FACEBOOK, it))
                    }
                }
            ).apply {
                enablePreload = canPreloadAd
                // The qualifier is needed because inside apply a bare preloadKey would resolve to
                // the helper's own property.
                this.preloadKey = this@run.preloadKey
                preloadConfig = AdNativePreloadConfig(1, false, false)
            }
        }
    }

    private fun getRecyclerOffset(): Int? {
        // -1 marks "absent": a missing key, or an offset stored as null, reads back as -1 and
        // gives null, so no scroll is restored.
        return intent?.getIntExtra(ARG_OFFSET_RECYCLER_VIEW, -1)?.takeIf { it != -1 }
    }

    private fun getSelectedAnswer(): VslTemplate3AnswerModel? {
        // API 33 adds the typed getParcelableExtra overload, and older versions use the untyped
        // one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ARG_SELECTED_ANSWER, VslTemplate3AnswerModel::class.java)
        } else {
            intent.getParcelableExtra<VslTemplate3AnswerModel>(ARG_SELECTED_ANSWER)
        }
    }

    private fun setupNextButton() {
        // Sets the starting state before any tap; for example, a fresh screen with nothing
        // selected starts with the button disabled.
        updateNextButtonState()
        nextButton.setOnClickListener { onNextClick(it) }
    }

    private fun setupAnswerList() {
        // The restored selection is written onto the config's own answer objects, matched by
        // title; first throws NoSuchElementException if no answer has that title.
        getSelectedAnswer()?.let { previousAnswer ->
            questionConfig.answers.first { it.title == previousAnswer.title }.isSelected = true
        }
        // The adapter copies the list but keeps these same objects, so its toggles also change
        // questionConfig.answers.
        answerAdapter.setData(questionConfig.answers)
        // The button is updated first, so onAnswerSelected sees its new enabled state.
        answerAdapter.setOnItemSelected {
            updateNextButtonState()
            onAnswerSelected()
        }
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Restore the scroll position carried over from the previous question screen
        getRecyclerOffset()?.let { layoutManager.scrollToPositionWithOffset(0, it * -1) }
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = answerAdapter
    }

    private fun updateNextButtonState() {
        nextButton.isEnabled = answerAdapter.getSelectedAnswers().isNotEmpty()
    }

    private fun onNextClick(view: View) {
        // The hook runs before the onboarding screen starts, while this screen's selection can
        // still be read.
        onButtonNextListener()
        startActivity(
            Intent(this, VslTemplate3OnboardingActivity::class.java)
        )
        finish()
    }
}
