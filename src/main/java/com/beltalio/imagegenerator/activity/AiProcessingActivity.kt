/*
 * Runs one image-processing job from source photo to result screen. onCreate picks the source
 * image from a static shared bitmap, a URL or a file path; the image is shown in a crop view, and
 * Generate encodes the crop to Base64 and sends it down one of six request branches chosen by the
 * module extra. The outcome comes back through onSuccess or onFailure. Success consumes a credit,
 * may wait out a minimum display time, and then openResultScreen hands the decoded bitmaps to
 * ImageResultActivity, sometimes behind an interstitial. The generating and exitDialogShown flags
 * tie together the back button, the exit dialog and the delivery of the result.
 */
package com.beltalio.imagegenerator.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import callbacks.OnRetryListener
import callbacks.OnSubscriptionListener

import network.NetworkUtils

import app.remote.ApiErrorListener
import app.remote.ApiRequest
import app.remote.ApiSuccessListener
import app.remote.AppConfig
import app.remote.AiProcessor
import app.remote.AdManager
import app.remote.CreditManager
import app.remote.ExifRotator
import app.remote.ImageScaler
import app.remote.LocalizedStrings
import app.remote.RewardedAdManager

import ui.WindowHelper

import com.canhub.cropper.CropImageView
import com.faceswap.ai.art.avatar.generator.artgenerator.R
import com.google.android.material.button.MaterialButton

import analytics.AnalyticsHelper

import exif.ExifStreamReader

import base.BaseActivity

import java.io.File
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

import tasks.AnalyticsTask

import com.android.volley.DefaultRetryPolicy

class AiProcessingActivity : BaseActivity(), OnRetryListener, OnSubscriptionListener {
    /**
     * Backs both isPremium and setLoading from the implemented listener interfaces; it is reset to
     * false in onResume, onRewardGranted and onPremiumClicked.
     */
    var isAdLoading = false
    override fun isPremium() = isAdLoading
    override fun setLoading(loading: Boolean) { isAdLoading = loading }
    /**
     * Shared instance from AiProcessor.getInstance, assigned in onCreate before any request can be
     * sent.
     */
    lateinit var processor: AiProcessor
    /**
     * Image being shown and sent; startGeneration replaces it with the crop, and openResultScreen
     * passes it on as the result screen's source bitmap.
     */
    var inputBitmap: Bitmap? = null
    @JvmField
    var startTime: Long = 0
    val accessToken = ""
    /**
     * Written on the worker thread in startGeneration and read by the request branch that runs
     * right after it on the same thread.
     */
    lateinit var encodedImage: String
    /**
     * Mode key from the launching intent, assigned in each source branch of onCreate;
     * displayImage, startGeneration, the title setup and both callbacks all switch on it.
     */
    lateinit var module: String
    /**
     * Payload stored by onSuccess; openResultScreen treats the literal text null, in any case, as
     * a failed result.
     */
    lateinit var resultBase64: String
    lateinit var exitDialog: Dialog
    lateinit var errorDialog: Dialog
    /**
     * File path from the SELECTED_PHOTOS extra; FileImageLoadTask loads it, and openResultScreen
     * forwards it to the result screen.
     */
    var selectedPhotos: String? = null
    /**
     * True from startGeneration until onFailure; while it is true, back opens the exit dialog and
     * the Generate button does not start another run.
     */
    var generating = false
    @JvmField
    var resultReady = false
    /**
     * Crop captured when the reward dialog is opened; startGeneration prefers it over a fresh crop
     * from the view, so a run started after a reward uses the image chosen before the dialog.
     */
    var croppedBitmap: Bitmap? = null

    @JvmField
    var exitDialogShown = false
    var cropView: CropImageView? = null
    lateinit var analytics: AnalyticsHelper

    lateinit var beforeImageView: ImageView
    lateinit var afterImageView: ImageView

    /**
     * Set in onSuccess when the credit just consumed was the last one; the next navigation to the
     * result shows a daily-limit toast and clears it.
     */
    var creditsExhausted = false

    /**
     * True when generation starts straight from the Generate button and false when it goes through
     * the reward dialog; when enableGenerateInterstitial is 1, only runs where this is true get
     * the interstitial.
     */
    var generateAfterAd = false

    /**
     * Fills the crop screen once a source image exists; it is called from onCreate or from a load
     * task's onPostExecute, and does nothing if the activity is already finishing or destroyed.
     */
    fun displayImage() {

        if (!isFinishing && !isDestroyed) {
            // Only face swap shows the chosen target face, loaded with Glide from the image_url
            // extra; every other mode hides that panel.
            if (module.equals("FACE_SWAP", ignoreCase = true)) {
                val selectedStyleLayout: View = findViewById(R.id.selectedStyleLayout)
                selectedStyleLayout.visibility = View.VISIBLE
                val appliedFilter = intent.extras!!.getString("image_url")
                com.bumptech.glide.Glide.with(this).load(appliedFilter).centerCrop()
                    .into(findViewById(R.id.faceswapModel) as ImageView)
            } else {
                val selectedStyleLayout: View = findViewById(R.id.selectedStyleLayout)
                selectedStyleLayout.visibility = View.GONE
            }
            // cropView stays null until this point, which the Generate button uses to tell whether
            // the image is ready yet.
            cropView = findViewById(R.id.cropImageView)
            cropView!!.setImageBitmap(inputBitmap)
            // Swaps the loading placeholder for the crop area and the Generate controls.
            findViewById<View?>(R.id.loadingView).visibility = View.GONE
            findViewById<View?>(R.id.generateLayoout).visibility = View.VISIBLE

            if (module.equals("AI_FILTERS", ignoreCase = true)) {
                // Square crop for filters
                cropView!!.setAspectRatio(1, 1)
            }
        }
    }

    /**
     * Takes the crop, switches the screen to its generating state and sends the request on a
     * background thread. It is reached from the Generate button, onRewardGranted, a successful
     * subscription result and the error dialog's retry; it sets generating itself, but only the
     * button path checks that flag first.
     */
    fun startGeneration() {
        analytics.logEvent("AI_PROCESSING", "GENERATE")
        generating = true
        // The saved crop is not cleared afterwards, so later runs from this screen reuse it as
        // well.
        if (croppedBitmap != null) {
            inputBitmap = croppedBitmap
        } else {
            inputBitmap = cropView!!.getCroppedImage()
        }
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = LocalizedStrings.get("generating")
        findViewById<View?>(R.id.generateLayoout).visibility = View.GONE
        findViewById<View?>(R.id.generatingLayoout).visibility =
            View.VISIBLE
        AdManager.loadNative(
            R.layout.ad_unified_large,
            this, findViewById(R.id.nativeAdLarge)
        )

        // Both halves of the before/after preview start out with the input image while the request
        // runs.
        beforeImageView.setImageBitmap(inputBitmap)
        afterImageView.setImageBitmap(inputBitmap)

        // Encoding and request setup run off the main thread; every branch passes this activity,
        // directly or through the Volley listener wrappers, as the receiver of onSuccess or
        // onFailure.
        Thread {
            this@AiProcessingActivity.encodedImage =
                AppConfig.encodeBitmapToBase64(this@AiProcessingActivity.inputBitmap)
            // Taken after encoding, so encoding time does not count toward the minimum display
            // delay.
            startTime = System.currentTimeMillis()
            this@AiProcessingActivity.processor.appCheckToken = this@AiProcessingActivity.accessToken
            // A module value that matches none of these branches sends no request, so no callback
            // follows.
            when (this@AiProcessingActivity.module) {
                "REMOVE_BG" -> {
                    val encodedImage = this@AiProcessingActivity.encodedImage
                    val apiUrl = AppConfig.removeBgApiUrl

                    val removeBgModel = "isnet-general-use"
                    val body: String =
                        JSONObject().run {
                            // A JSONException is swallowed here; the body is then whatever keys
                            // were put before the failure.
                            try {
                                put("input_image", encodedImage)
                                put("model", removeBgModel)
                            } catch (e: JSONException) {
                            }
                            toString()
                        }
                    val request = ApiRequest(
                        this.processor,
                        apiUrl,
                        ApiSuccessListener(this@AiProcessingActivity),
                        ApiErrorListener(this@AiProcessingActivity), body
                    )
                    // Initial timeout of 10 000 ms with one retry; under Volley's backoff rule the
                    // timeout grows by itself times 1, so the retry waits up to 20 000 ms.
                    request.setRetryPolicy(DefaultRetryPolicy(10 * 1000, 1, 1f))
                    // The tag lets the queue cancel this request as a group through Volley's
                    // cancelAll.
                    request.setTag("SDApiRequest")
                    processor.requestQueue.add(request)
                }

                "AI_FILTERS" -> {
                    // Filters and face swap both send the image_url extra along with the image.
                    val appliedFilter = getIntent().getExtras()!!.getString("image_url")
                    this@AiProcessingActivity.processor.requestStyle(
                        this@AiProcessingActivity.encodedImage,
                        appliedFilter, (this@AiProcessingActivity)
                    )
                }

                "FACE_SWAP" -> {
                    val appliedFilter = getIntent().getExtras()!!.getString("image_url")
                    this@AiProcessingActivity.processor.requestFaceSwap(
                        this@AiProcessingActivity.encodedImage,
                        appliedFilter, (this@AiProcessingActivity)
                    )
                }

                "COLORIZE_PHOTOS" -> {
                    // Colorize and restore share requestPhotoRestore and differ only in the
                    // integer argument: 1 for colorize and 0 for restore.
                    this@AiProcessingActivity.processor.requestPhotoRestore(
                        this@AiProcessingActivity,
                        this@AiProcessingActivity.encodedImage, 1,
                        this@AiProcessingActivity
                    )
                }

                "ENHANCE_PHOTOS" -> {
                    this@AiProcessingActivity.processor.requestUpscale(
                        this@AiProcessingActivity.encodedImage,
                        this@AiProcessingActivity
                    )
                }

                "RESTORE_PHOTOS" -> {
                    this@AiProcessingActivity.processor.requestPhotoRestore(
                        (this@AiProcessingActivity),
                        this@AiProcessingActivity.encodedImage, 0,
                        this@AiProcessingActivity

                    )
                }
            }
        }.start()
    }

    /**
     * Decodes the result and opens ImageResultActivity, passing the bitmaps through its static
     * fields and the source details through intent extras. It is reached only from onSuccess,
     * either directly or after the minimum delay.
     */
    fun openResultScreen() {
        // The literal text null stands for a failed result here: the user gets a toast and the
        // screen closes.
        if (!resultBase64.equals("null", ignoreCase = true)) {
            val decodedString =
                Base64.decode(this.resultBase64, Base64.DEFAULT)
            // BitmapFactory returns null for bytes it cannot decode, so resultBitmap can be null
            // even when the text was not null.
            ImageResultActivity.resultBitmap = BitmapFactory.decodeByteArray(
                decodedString, 0,
                decodedString.size
            )
            ImageResultActivity.sourceBitmap = this.inputBitmap
            // Counts results opened in this process; the every-dailyLimit-th skip rule below reads
            // this count.
            AppConfig.generationCount++
            val intent = Intent(this, ImageResultActivity::class.java)
            intent.putExtra("module", this.module)
            val bundle = getIntent().getExtras()
            // Runs that enhance an earlier result forward only the module and this flag; other
            // runs also forward the filter URL and either the demo id or the file path.
            val booleanExtra = bundle!!.getBoolean("enhance_result", false)
            intent.putExtra("enhance_result", booleanExtra)
            if (!booleanExtra) {
                val appliedFilter = getIntent().getExtras()!!.getString("image_url")
                intent.putExtra("image_url", appliedFilter)
                if (bundle.getBoolean("demoImages",  false)) {
                    val demoImageUri = bundle.getString("demo_images_id")
                    intent.putExtra("demoImages", true)
                    intent.putExtra("demo_images_id", demoImageUri)
                } else if (bundle.getString("module") != null) {
                    this.selectedPhotos = bundle.getString("SELECTED_PHOTOS")
                    intent.putExtra("SELECTED_PHOTOS",this.selectedPhotos)

                }
            }
            // The interstitial is skipped for premium users, when the setting is 0, or when the
            // setting is 1 and the run came through the reward dialog.
            if (AppConfig.isPremium || AppConfig.enableGenerateInterstitial == 0 || (!generateAfterAd && AppConfig.enableGenerateInterstitial == 1)) {
                startActivity(intent)
                this.overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                )
            } else {
                if (!AppConfig.isPremium && RewardedAdManager.enableAds) {
                    // With dailyLimit 3, counts 3, 6 and 9 open the result directly, while counts
                    // 1, 2 and 4 fall through to the interstitial; this skip applies only when
                    // RewardedAdManager.enableAds is true.
                    val genCount: Int = AppConfig.generationCount
                    // Skip the interstitial on every dailyLimit-th result
                    if (genCount > 0 && (genCount % AppConfig.dailyLimit == 0)) {
                        // If onSuccess used the last credit, the user sees the daily-limit toast
                        // before moving on.
                        if (creditsExhausted) {
                            val context: Context = this
                            var key = "daily_limit_reached"
                            Toast.makeText(context, LocalizedStrings.get(key), Toast.LENGTH_SHORT)
                                .show()
                        }
                        creditsExhausted = false
                        startActivity(intent)
                        this.overridePendingTransition(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right
                        )
                        return
                    }
                }
                // Navigation waits for onAdDismissed and uses the placement key final_result;
                // onAdFailed takes no action.
                AdManager.showInterstitial(this, object : AdManager.AdCallback {
                    override fun onAdDismissed() {
                        if (creditsExhausted) {
                            val context: Context = this@AiProcessingActivity
                            var key = "daily_limit_reached"
                            Toast.makeText(context, LocalizedStrings.get(key), Toast.LENGTH_SHORT)
                                .show()
                        }
                        creditsExhausted = false
                        startActivity(intent)
                        this@AiProcessingActivity.overridePendingTransition(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right
                        )
                    }

                    override fun onAdFailed() {
                    }
                }, "final_result")
            }
        } else {
            val context: Context = this
            var key = "went_wrong"
            Toast.makeText(context, LocalizedStrings.get(key), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Builds the screen, picks the image source from the extras, and wires the Generate button and
     * both dialogs. The launching intent must carry extras, because bundle is dereferenced with
     * !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConfig.preventScreenshots(window)
        setContentView(R.layout.activity_ai_processing)

        beforeImageView = findViewById(R.id.ptBackgroundImageBefore)
        afterImageView = findViewById(R.id.ptBackgroundImageAfter)

        analytics = AnalyticsHelper(this)
        findViewById<View>(R.id.ivBack)
            .setOnClickListener {
                onBackPressed() }
        processor = AiProcessor.getInstance(getApplicationContext())
        val bundle: Bundle? = getIntent().extras
        // Sources are checked in this order: enhance_result uses the static sharedBitmap and shows
        // it at once; demoImages downloads the URL in demo_images_id; otherwise the path in
        // SELECTED_PHOTOS is loaded. Both async loads call displayImage when they finish.
        if (bundle!!.getBoolean("enhance_result", false)) {
            var bundleModule = bundle.getString("module")
            module = bundleModule!!
            this.inputBitmap = sharedBitmap
            displayImage()
        } else if (bundle.getBoolean("demoImages", false)) {
            module = bundle.getString("module")!!
            var bundleDemoId = bundle.getString("demo_images_id")
            UrlImageLoadTask().execute(bundleDemoId)
        } else if (bundle.getString("module") != null) {
            module = bundle.getString("module")!!
            selectedPhotos = bundle.getString("SELECTED_PHOTOS")
            FileImageLoadTask().execute(selectedPhotos)
        }
        val generateButton = findViewById<View>(R.id.generateButton)
        // Checks run in order: network, crop ready, credits, and then that no run is already in
        // progress.
        generateButton.setOnClickListener {
            if (!NetworkUtils.isConnected(this)) {
                val context: Context = this
                var msg = "no_internet_connection"
                Toast.makeText(context, LocalizedStrings.get(msg), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            val cropView = this.cropView
            // A tap before a load task has finished finds cropView null and gets the please-wait
            // toast.
            if (cropView == null || cropView.getCroppedImage() == null) {
                val context: Context = this
                var msg = "please_wait_while_we_process_the_image"
                Toast.makeText(context, LocalizedStrings.get(msg), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            val credits = CreditManager.getCredits(this)
            // Without credits, non-premium users go through the credits dialog first
            if (!AppConfig.isPremium && credits <= 0) {
                // The crop is saved for the run that follows the dialog, and generateAfterAd is
                // false so that the result skips the interstitial when the setting is 1. This
                // activity is passed in as the listener, so onRewardGranted or onPremiumClicked
                // continue the flow.
                generateAfterAd = false
                croppedBitmap = cropView.getCroppedImage()
                AppConfig.showRewardDialog(
                    this, this,
                    croppedBitmap, ""
                )
                return@setOnClickListener
            }
            if (!generating) {
                generateAfterAd = true
                startGeneration()
            }
        }
        // Exit-confirmation dialog: not cancelable, anchored at the bottom and sized to its
        // content.
        exitDialog = Dialog(this, R.style.Theme_Dialog)
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        exitDialog.setCancelable(false)
        WindowHelper.setBackgroundColor(0, exitDialog.window!!)
        exitDialog.window!!.attributes.gravity = Gravity.BOTTOM
        exitDialog.window!!.attributes.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Writing the edited attributes back through setAttributes makes the window apply the new
        // gravity and size.
        exitDialog.window!!.setAttributes(exitDialog.window!!.attributes)
        exitDialog.setContentView(R.layout.dialog_exit_processing)
        val ivGeneralSettings: ImageView = exitDialog.findViewById(R.id.ivExit)
        val txsavedelete: TextView = exitDialog.findViewById(R.id.textViewExit)
        exitDialog.findViewById<TextView>(R.id.exit_app_text).text =
            LocalizedStrings.get("discard_changes")
        exitDialog.findViewById<TextView>(R.id.exit_app_text_desc).text =
            LocalizedStrings.get("do_you_really_want_to_stop_the_process")
        val textViewDelete: TextView = exitDialog.findViewById(R.id.textViewCancel)
        txsavedelete.text = LocalizedStrings.get("discard_changes")
        textViewDelete.text = LocalizedStrings.get("cancel")
        // While a run is in progress and the dialog is showing, onBackPressed returns at once, so
        // this icon only leaves the screen once generating has been cleared.
        ivGeneralSettings.setOnClickListener { onBackPressed() }
        // Closes the screen; onSuccess later sees isFinishing and skips the result and the credit.
        txsavedelete.setOnClickListener { finish() }
        // Clearing the flag lets the next back press show the dialog again and lets onSuccess open
        // a result.
        textViewDelete.setOnClickListener {
            exitDialog.dismiss()
            exitDialogShown = false
        }
        // Error dialog shown by onFailure. Retry dismisses it and shows an interstitial under the
        // key result_retry, and generation restarts only when that ad is dismissed.
        errorDialog = Dialog(this, R.style.Theme_Dialog)
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        errorDialog.setCancelable(false)
        WindowHelper.setBackgroundColor(0, errorDialog.window!!)
        errorDialog.window!!.attributes.gravity = Gravity.CENTER
        errorDialog.window!!.attributes.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        errorDialog.window!!.setAttributes(errorDialog.window!!.attributes)
        errorDialog.setContentView(R.layout.dialog_processing_error)
        // ivGeneralSettings2 holds the textViewExit view, which is labelled retry; txsavedelete2
        // is the cancel button, which closes the screen.
        val ivGeneralSettings2: TextView = errorDialog.findViewById(R.id.textViewExit)
        val txsavedelete2: TextView = errorDialog.findViewById(R.id.textViewCancel)
        val textViewDelete2: TextView = errorDialog.findViewById(R.id.exit_app_text)
        val textViewDelete3: TextView = errorDialog.findViewById(R.id.exit_app_text_desc)
        ivGeneralSettings2.text = LocalizedStrings.get("retry")
        txsavedelete2.text = LocalizedStrings.get("cancel")
        textViewDelete2.text = LocalizedStrings.get("processing_error")
        textViewDelete3.text = LocalizedStrings.get("technical_issue")
        ivGeneralSettings2.setOnClickListener {
            errorDialog.dismiss()
            AdManager.showInterstitial(this, object : AdManager.AdCallback {
                override fun onAdDismissed() {
                    startGeneration()
                }

                override fun onAdFailed() {
                }
            }, "result_retry")
        }
        txsavedelete2.setOnClickListener { finish() }

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = LocalizedStrings.get("generate")

        val your_style = findViewById<TextView>(R.id.your_style)
        your_style.text = LocalizedStrings.get("your_style")

        val helpTextTitle = findViewById<TextView>(R.id.helpTextTitle)
        helpTextTitle.text = LocalizedStrings.get("in_the_process_of_creating_ai_art")

        val helpTextDescription = findViewById<TextView>(R.id.helpTextDescription)
        helpTextDescription.text = LocalizedStrings.get("please_wait_ai")

        // Sets a title and button label for each module; it runs at the end of onCreate, after one
        // of the source branches has set module.
        when (this@AiProcessingActivity.module) {
            "REMOVE_BG" -> {
                findViewById<TextView>(R.id.helpTextTitle).text =
                    LocalizedStrings.get("rembgTitle")
                val generateButton: MaterialButton = findViewById(R.id.generateButton)
                generateButton.setText(LocalizedStrings.get("rembg"))
            }

            "AI_FILTERS" -> {
                findViewById<TextView>(R.id.helpTextTitle).text =
                    LocalizedStrings.get("aiFilterTitle")
                val generateButton: MaterialButton = findViewById(R.id.generateButton)
                generateButton.setText(LocalizedStrings.get("apply_filter"))
            }

            "FACE_SWAP" -> {
                findViewById<TextView>(R.id.helpTextTitle).text =
                    LocalizedStrings.get("faceswapTitle")
                val generateButton: MaterialButton = findViewById(R.id.generateButton)
                generateButton.setText(LocalizedStrings.get("swap_faces"))
            }

            "COLORIZE_PHOTOS" -> {
                findViewById<TextView>(R.id.helpTextTitle).text =
                    LocalizedStrings.get("colorTitle")
                val generateButton: MaterialButton = findViewById(R.id.generateButton)
                generateButton.setText(LocalizedStrings.get("colorize_photo"))
            }

            "ENHANCE_PHOTOS" -> {
                findViewById<TextView>(R.id.helpTextTitle).text =
                    LocalizedStrings.get("enhanceTitle")
                val generateButton: MaterialButton = findViewById(R.id.generateButton)
                generateButton.setText(LocalizedStrings.get("enhance_photo"))
            }

            "RESTORE_PHOTOS" -> {
                findViewById<TextView>(R.id.helpTextTitle).text =
                    LocalizedStrings.get("restoreTitle")
                val generateButton: MaterialButton = findViewById(R.id.generateButton)
                generateButton.setText(LocalizedStrings.get("restore_photo"))
            }
        }
    }

    /**
     * During a run, back opens the exit dialog with a native ad instead of leaving; at any other
     * time it behaves as the default.
     */
    override fun onBackPressed() {
        analytics.logEvent("AI_PROCESSING", "BACK")
        if (this.generating) {
            // Prevents stacking the exit dialog; once shown, back presses do nothing until the
            // dialog is cancelled or closes the screen.
            if (exitDialogShown) return

            exitDialogShown = true

            exitDialog.show()
            // The GENERATING_BACK event is logged only when the dialog actually opens.
            analytics.logEvent("AI_PROCESSING", "GENERATING_BACK")
            val nativeAdLayout: ViewGroup = exitDialog.findViewById(R.id.nativeAdLarge)
            AdManager.showInDialog(this, exitDialog, nativeAdLayout)

            return
        }
        super.onBackPressed()
    }

    /**
     * Resets generating and brings back the Generate controls so the button works again, then
     * offers a retry. No credit is consumed on this path, because consumeCredit is called only in
     * onSuccess.
     */
    override fun onFailure() {

        if (module.equals("AI_FILTERS", ignoreCase = true)) {
            // For filters the failure is logged together with AppConfig.lastErrorMessage.
            analytics.logFilterResult(AppConfig.lastErrorMessage, "FAIL")
        }
        analytics.logEvent("AI_PROCESSING", "FAILURE")
        analytics.logEvent(this.module, "FAILURE")
        generating = false
        findViewById<View?>(R.id.generateLayoout).visibility = View.VISIBLE
        findViewById<View?>(R.id.generatingLayoout).visibility = View.GONE
        errorDialog.show()
    }

    override fun onSuccess(base64: String) {
        if (module.equals("AI_FILTERS", ignoreCase = true)) {
            analytics.logFilterResult(AppConfig.lastErrorMessage, "SUCCESS")
            val url = AppConfig.aiFilterUrl + ""
            AnalyticsTask().execute(url, "AI_FILTERS", "generate")
        }
        if (module.equals("FACE_SWAP", ignoreCase = true)) {
            val url = AppConfig.analyticsUrl
            AnalyticsTask().execute(url, "FACE_SWAP", "generate")
        }
        analytics.logEvent("AI_PROCESSING", "SUCCESS")
        analytics.logEvent(module, "SUCCESS")
        // The result is stored before the guard below, so it is kept even when the screen does not
        // move on.
        resultBase64 = base64
        resultReady = true
        // While the activity is closing or the exit dialog is open, no credit is consumed and the
        // result screen is not opened.
        if (!isDestroyed && !isFinishing && !exitDialogShown) {
            // Credits are read before and after consuming to detect that this run used the last
            // one: going from 1 to 0 sets creditsExhausted, while going from 0 to 0 does not.
            val creditsBeforeConsume: Int = CreditManager.getCredits(this)
            CreditManager.consumeCredit(this)
            val remaining: Int = CreditManager.getCredits(this)
            if (creditsBeforeConsume > 0 && remaining <= 0) {
                creditsExhausted = true
            }
            // With minGenerationTime 5, minMs is 5000; after 3200 ms elapsed the result opens 1800
            // ms later, and premium users never wait.
            val elapsed = System.currentTimeMillis() - startTime
            val minMs = AppConfig.minGenerationTime.toLong() * 1000
            // Keep the processing screen up for at least the minimum delay
            if (!AppConfig.isPremium && elapsed < minMs) {
                Handler().postDelayed({
                    openResultScreen()
                }, (minMs - elapsed))
            } else {
                openResultScreen()
            }
        }
    }

    override fun onClose() {
    }

    override fun onRewardDismissed() {
    }

    /**
     * Continues the run the reward dialog interrupted, using the crop saved when the button was
     * pressed.
     */
    override fun onRewardGranted() {
        isAdLoading = false
        startGeneration()
    }

    /**
     * Request code 101 ties the subscription screen to onActivityResult, which starts generation
     * only on RESULT_OK.
     */
    override fun onPremiumClicked() {
        isAdLoading = false
        val intent = Intent(this, SubscriptionActivity::class.java)
        intent.putExtra("activity_result", true)
        startActivityForResult(intent, 101)
        overridePendingTransition(
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        i: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, i)
        if (requestCode == 101 && resultCode == RESULT_OK) {
            startGeneration()
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag that isPremium reports each time the screen returns to the foreground.
        isAdLoading = false
    }

    companion object {
        @JvmField
        var sharedBitmap: Bitmap? = null
    }

    /**
     * Downloads the demo image and scales it down so its shorter edge is at most 1920 pixels. A
     * 4000x3000 image has a shorter edge of 3000, so scale = 1920/3000 = 0.64, giving 2560x1920; a
     * portrait 3000x4000 image becomes 1920x2560.
     */
    inner class UrlImageLoadTask : AsyncTask<String?, Void?, Bitmap?>() {

        override fun doInBackground(vararg params: String?): Bitmap? {
            var bitmap: Bitmap?
            try {
                // decodeStream returns null for data it cannot decode; the !! then throws, and the
                // catch turns that into a null result, the same as a network error.
                bitmap = BitmapFactory.decodeStream(URL(params[0]).openConnection().getInputStream())
                val height = bitmap!!.height
                val width = bitmap.width
                val isLandscapeMode = width > height
                val minEdge = Math.min(height, width)

                if(1920 < minEdge) {
                    val scale = 1920f / (if(isLandscapeMode) height.toFloat() else width.toFloat())
                    val dstW = (width * scale).toInt()
                    val dstH = (height * scale).toInt()
                    bitmap = ImageScaler.resize(bitmap!!, dstW, dstH)
                }
            } catch(ex : Exception) {
                bitmap = null
                ex.printStackTrace()
            }

            return bitmap
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs on the main thread and assigns the result even when it is null, then builds the
         * crop screen with it.
         */
        override fun onPostExecute(result: Bitmap?) {
            inputBitmap = result
            displayImage()
        }


    }

    /**
     * Loads the picked file, scales it so its longer edge is at most 1280 pixels, and then rotates
     * it by its EXIF orientation. For 4000x3000, ratio = max(3.125, 2.34) = 3.125, giving
     * 1280x960; a 1000x800 image has ratio 0.78 and stays as it is.
     */
    inner class FileImageLoadTask : AsyncTask<String?, Void?, Bitmap?>() {

        override fun doInBackground(vararg params: String?): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                val file = File(params[0])
                val fileUri = Uri.fromFile(file)
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, fileUri);

                val srcWidth = bitmap.width.toFloat()
                val srcHeight = bitmap.height.toFloat()
                val maxEdge = 1280f
                val ratio = Math.max(srcWidth / maxEdge, srcHeight / maxEdge)
                if(ratio > 1f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (srcWidth / ratio).toInt(), (srcHeight / ratio).toInt(), false)
                }

                // Orientation is read from a new stream opened on the same file, because the
                // bitmap decode above has already consumed its own stream.
                val orientation = ExifStreamReader(contentResolver.openInputStream(fileUri)).getRotation()
                val rotated = ExifRotator.rotate(bitmap, orientation)
                // The old bitmap is recycled only when rotate returned a different object;
                // recycling the same object would destroy the image being returned.
                if(rotated !== bitmap) {
                    bitmap.recycle()
                }
                bitmap = rotated
            } catch (e: Exception) {
                e.printStackTrace()
                bitmap = null
            }
            return bitmap
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Like the URL task, this assigns even a null result before calling displayImage.
         */
        override fun onPostExecute(result: Bitmap?) {
            inputBitmap = result
            displayImage()
        }


    }
}
