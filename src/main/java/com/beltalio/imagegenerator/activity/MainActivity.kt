/*
 * Runs the home screen: it wires the bottom navigation to the nav host, shows a banner and a
 * reusable exit dialog, and sends feature requests on to other screens. A request goes
 * requestModule → permission check → openModuleWithNetworkCheck → optional interstitial →
 * startModuleActivity. The module and imageUrl fields carry the request across the system
 * permission prompt, so onRequestPermissionsResult can resume it. onActivityResult hides the pro
 * and ad views after a successful result, and replays a pending face swap or filter request from
 * faceSwapModel or aiFiltersModel. Notification extras read at the end of onCreate set AppConfig
 * flags and start a request directly.
 */
package com.beltalio.imagegenerator.activity

import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI

import base.DialogHost
import androidx.core.content.ContextCompat
import databinding.ActivityMainBinding
import app.listeners.DismissDialogClickListener
import app.listeners.UpdateFailureListener2
import network.NetworkUtils
import permissions.ActivityChecker
import app.remote.AdManager
import app.remote.AppConfig
import app.remote.LocalizedStrings
import app.remote.RemoteConfigLoader
import ui.WindowHelper
import analytics.AnalyticsHelper

import com.applovin.impl.cy
import com.applovin.impl.ft
import com.faceswap.ai.art.avatar.generator.artgenerator.R
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.beltalio.imagegenerator.models.AIFaceswapModel
import com.beltalio.imagegenerator.models.AIFiltersModel

class MainActivity : DialogHost(), FirebaseInAppMessagingClickListener {
    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Assigned in onCreate after the analytics and network setup; onBackPressed, selectTab,
     * onActivityResult and onResume all rely on it being set by then.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Looked up by id after setContentView; hidden whenever a premium state or a successful
     * subscription result is seen.
     */
    lateinit var adViewContainer: FrameLayout
    /**
     * Built once in onCreate and shown again on every back press from the home tab.
     */
    lateinit var exitDialog: Dialog
    /**
     * Read only in onActivityResult for request code 201 to rebuild a FACE_SWAP request; null
     * means no request is replayed.
     */
    var faceSwapModel: AIFaceswapModel? = null
    var aiFiltersModel: AIFiltersModel? = null
    lateinit var analytics: AnalyticsHelper
    /**
     * Last requested module and URL, kept so onRequestPermissionsResult can reopen the same
     * request once permissions are granted.
     */
    var module: String = ""
    var imageUrl: String? = ""
    /**
     * Registered while the activity is being constructed, as result launchers must be; onCreate
     * launches it for the notification permission.
     */
    val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), ft(this)
    )

    /**
     * Handed to ConnectivityManager.requestNetwork in onCreate; it reloads remote config whenever
     * a matching network becomes available.
     */
    val networkCallback = NetworkChangeCallback()
    /**
     * The update result callback only logs the outcome, so nothing on this screen changes after an
     * update flow.
     */
    val updateLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(), UpdateResultListener()
    )

    /**
     * Stores the request before checking permissions so the permission callback can replay it;
     * when checkPermissions returns false, nothing opens from here.
     */
    fun requestModule(module: String, imageUrl: String?) {
        this.module = module
        this.imageUrl = imageUrl
        if (ActivityChecker.checkPermissions(
                this
            )
        ) {
            openModuleWithNetworkCheck(module, this.imageUrl)
        }
    }

    fun openModuleWithNetworkCheck(moduleName: String, url: String?) {
        if (NetworkUtils.isNetworkAvailable(
                this
            )
        ) {
            // isPremiumUser works as a one-shot pass: notification handlers set it true, and it is
            // reset here. For example, a notification request opens directly with no ad, and the
            // next tap goes through the interstitial.
            if (AppConfig.isPremiumUser) {
                AppConfig.isPremiumUser = false
                startModuleActivity(moduleName, url)
            } else {
                // The module opens only from onClosed, so it starts after the interstitial is
                // dismissed; "home" is passed as the placement name.
                AdManager.showInterstitial(
                    this, object : AdManager.InterstitialListener {
                        override fun onShown() {
                            // not used here
                        }

                        override fun onClosed() {
                            startModuleActivity(moduleName, url)
                        }
                    }, "home"
                )
            }
        } else {
            // When offline only a toast appears; the stored module and imageUrl stay as they were.
            Toast.makeText(
                this,
                LocalizedStrings.translate("no_internet_connection"),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Picks the target screen. TEXT_TO_IMAGE, matched case-insensitively, always goes to
     * AiGenerateActivity. Any other module goes to TipsActivity when its first-run flag is true,
     * and to GalleryActivity otherwise. The when is case-sensitive and unknown names default to
     * true, so "face_swap" in lower case reaches TipsActivity. Example: ENHANCE_PHOTOS with
     * enhanceFirst false opens GalleryActivity.
     */
    fun startModuleActivity(moduleName: String, url: String?) {
        val showTips = when (moduleName) {
            "REMOVE_BG" -> AppConfig.removeBgFirst
            "TOONIFY_PHOTOS" -> AppConfig.toonifyFirst
            "RESTORE_PHOTOS" -> AppConfig.restoreFirst
            "ENHANCE_PHOTOS" -> AppConfig.enhanceFirst
            "COLORIZE_PHOTOS" -> AppConfig.colorizeFirst
            "REMOVE_OBJECTS" -> AppConfig.removeObjectsFirst
            "FACE_SWAP" -> AppConfig.faceswapFirst
            "AI_FILTERS" -> AppConfig.aiFiltersFirst
            else -> true
        }
        val intent = if (moduleName.equals(
                "TEXT_TO_IMAGE",
                ignoreCase = true
            )
        ) Intent(this, AiGenerateActivity::class.java)
        else if (showTips) {
            Intent(this, TipsActivity::class.java)
        } else {
            Intent(this, GalleryActivity::class.java)
        }
        // Both extras are always set; url may be null or an empty string, depending on the caller.
        intent.putExtra("module", moduleName)
        intent.putExtra("image_url", url)
        startActivity(intent)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    /**
     * Stores the tab code in AppConfig.defaultFeedTab before switching the bar to the portraits
     * item; setting selectedItemId goes through the navigation wiring done by
     * setupWithNavController.
     */
    fun selectTab(tabCode: String?) {
        AppConfig.defaultFeedTab = tabCode
        binding.navView.selectedItemId = R.id.navigation_ai_portraits
    }

    /**
     * 101 comes from the pro button, while 201 and 301 replay a face swap or filter request after
     * a successful result. A result other than RESULT_OK leaves the views and fields as they are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                binding.proLayout.visibility = View.GONE
                adViewContainer.visibility = View.GONE
            }
        } else if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                binding.proLayout.visibility = View.GONE
                adViewContainer.visibility = View.GONE
                if (faceSwapModel != null) {
                    val faceSwapModel = faceSwapModel
                    val imageUrl = faceSwapModel!!.getImageUrl()
                    // Logs the model, then requests FACE_SWAP with the model's image URL, which
                    // again goes through the permission, network and ad checks.
                    analytics.logFaceswapModel(this.faceSwapModel)
                    requestModule("FACE_SWAP", imageUrl)
                }
            }
        } else if (requestCode == 301) {
            if (resultCode == RESULT_OK) {
                binding.proLayout.visibility = View.GONE
                adViewContainer.visibility = View.GONE
                if (aiFiltersModel != null) {
                    val stringBuilder = StringBuilder()
                    stringBuilder.append("")
                    // The style index becomes the request's URL argument as a string; for example,
                    // index 3 is sent as "3".
                    stringBuilder.append(aiFiltersModel!!.getStyleIndex())
                    requestModule("AI_FILTERS", stringBuilder.toString())
                }
            }
        }
    }

    override fun
            onBackPressed() {
        // On any tab other than home, back clears defaultFeedTab and returns to home. Only on the
        // home tab does it show the exit dialog.
        if (R.id.navigation_home != binding.navView.selectedItemId) {
            AppConfig.defaultFeedTab = ""
            analytics.logEvent("HOME", "NAVIGATION_BACK")
            binding.navView.selectedItemId = R.id.navigation_home
        } else {
            analytics.logEvent("HOME", "BACK")
            exitDialog.show()
            val nativeAdContainer = exitDialog.findViewById<ViewGroup>(R.id.nativeAdLarge)
            // A native ad is requested into the dialog's nativeAdLarge container every time the
            // dialog is shown.
            AdManager.showNativeAd(this, exitDialog, nativeAdContainer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before any content is set so the window flags apply from the first frame.
        AppConfig.preventScreenshots(window)

        RemoteConfigLoader.loadRemoteConfig()

        val sdkVersion = Build.VERSION.SDK_INT
        // On Android 13 and later: if the notification permission is missing and no rationale is
        // due, it is requested. If it is already granted, the app subscribes to the topic. If a
        // rationale is due, nothing happens. Below 13 this block does nothing.
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
                != PackageManager.PERMISSION_GRANTED
            ) {
                if (!shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                }
            } else {
                FirebaseMessaging
                    .getInstance().subscribeToTopic("beltalio")
                    .addOnSuccessListener(VoidSuccessListener())
            }
        }

        FirebaseInAppMessaging.getInstance().addClickListener(this)

        if (sdkVersion >= Build.VERSION_CODES.N) {
            // Asks for a network with internet access over Wi-Fi or cellular; networkCallback
            // receives availability changes for it.
            val builder = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            val networkRequest = builder.build()
            val connectivityManager =
                getSystemService<ConnectivityManager>(ConnectivityManager::class.java)!!
            connectivityManager.requestNetwork(networkRequest, networkCallback)
        }
        // Created before the click listeners, back handling and permission callbacks that log
        // through it.
        analytics = AnalyticsHelper(this)

        // Log the trigger event through analytics
        val analytics4 = analytics.firebaseAnalytics as FirebaseAnalytics
        analytics4.logEvent("in_app_messaging_ready", null)

        // Trigger the in-app messaging event directly
        FirebaseInAppMessaging.getInstance().triggerEvent("in_app_messaging_ready")

        binding = ActivityMainBinding.inflate(
            getLayoutInflater()
        )
        val view = binding.getRoot()
        setContentView(view)

        val intent = getIntent()
        val features_screen = intent?.getBooleanExtra("show_face_swaps", false) ?: false
        val filters_screen = intent?.getBooleanExtra("show_filters", false) ?: false

        adViewContainer = findViewById<FrameLayout>(R.id.adViewContainer)!!
        AdManager.loadBanner(adViewContainer, this)

        // Only the pro button is hidden here; onResume repeats the check and also hides the banner
        // container.
        if (AppConfig.isPremium) {
            binding.proLayout.visibility = View.GONE
        }

        // Set a click listener for the Pro button
        binding.proLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                analytics.logEvent("HOME", "PRO")
                val intent = Intent(this@MainActivity, SubscriptionActivity::class.java)
                intent.putExtra("activity_result", true)
                // Request code 101 is matched in onActivityResult, which hides the pro and ad
                // views on RESULT_OK.
                startActivityForResult(intent, 101)
                overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                )
            }
        })

        // Set a click listener for the Settings button
        binding.ivSettings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                analytics.logEvent("HOME", "SETTINGS")
                val intent = Intent(this@MainActivity, SettingsActivity::class.java)
                startActivity(intent)
                overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                )
            }
        })

        // The filters item is removed before the bar is wired to the NavController, so it never
        // shows when filters are disabled.
        if (!AppConfig.enableAiFilters) binding.navView.menu.removeItem(R.id.navigation_ai_filters)

        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main)

        // Set up the BottomNavigationView with the NavController
        NavigationUI.setupWithNavController(binding.navView, navController)

        exitDialog = Dialog(this, R.style.Theme_Dialog)
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back and outside taps do not close it; only its own buttons do.
        exitDialog.setCancelable(false)
        WindowHelper.setBackgroundColor(Color.TRANSPARENT, exitDialog.window)

        val windowDialogWindow = exitDialog.window
        val attributes = exitDialog.window!!.attributes
        attributes.gravity = Gravity.CENTER
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        windowDialogWindow!!.attributes = attributes

        exitDialog.setContentView(R.layout.dialog_exit_app)
        (exitDialog.findViewById<View>(R.id.exit_app_text) as TextView).text =
            LocalizedStrings.translate("confirm_exit")
        (exitDialog.findViewById<View>(R.id.exit_app_text_desc) as TextView).text =
            LocalizedStrings.translate("do_you_really_want_to_exit_the_app")
        (exitDialog.findViewById<View>(R.id.textViewCancel) as TextView).text =
            LocalizedStrings.translate("no")
        (exitDialog.findViewById<View>(R.id.textViewExit) as TextView).text =
            LocalizedStrings.translate("yes")
        val ivExit = exitDialog.findViewById<View>(R.id.ivExit) as ImageView
        val textViewExit = exitDialog.findViewById<View>(R.id.textViewExit) as TextView
        val textViewCancel = exitDialog.findViewById<View>(R.id.textViewCancel) as TextView
        ivExit.setOnClickListener(
            com.applovin.impl.mediation.debugger.ui.testmode.ExitDialogCloseListener(
                this, 1
            )
        )
        textViewCancel.setOnClickListener(
            com.applovin.impl.mediation.debugger.ui.testmode.ExitDialogCancelListener(
                this, 2
            )
        )
        textViewExit.setOnClickListener(
            DismissDialogClickListener(
                this, 1
            )
        )
        // The filters check runs second, so when both extras are true the filters tab wins.
        if (features_screen) {
            binding.navView.selectedItemId = R.id.navigation_ai_portraits
        }
        if (filters_screen) {
            binding.navView.selectedItemId = R.id.navigation_ai_filters
        }

        // Notification launch: cancels notification 1001, then routes by the "module" extra, which
        // must be present. AI_FILTERS needs a decimal "style" extra, which is parsed into
        // retryCount. FACE_SWAP_CATEGORY stores "tab_code" and selects that tab. FACE_SWAP stores
        // "code" and "tab_code" before requesting. The three named modules set isPremiumUser, so
        // they skip the interstitial. Other modules are requested with an empty URL and no pass.
        if (getIntent() != null && getIntent()
                .getBooleanExtra("notification_clicked", false)
        ) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(1001)
            // Read the module and its parameters from the notification extras
            val intent1 = getIntent()
            val module = intent1.getStringExtra("module")

            Log.i("PushNotification", module!!)

            when (module) {
                "AI_FILTERS" -> {
                    AppConfig.isPremiumUser = true
                    val style_pos = intent1.getStringExtra("style")
                    AppConfig.retryCount = Integer.parseInt(style_pos)
                    requestModule("AI_FILTERS", style_pos)
                }

                "FACE_SWAP_CATEGORY" -> {
                    AppConfig.isPremiumUser = true
                    AppConfig.lastGeneratedUrl = getIntent().getStringExtra("tab_code")
                    selectTab(AppConfig.lastGeneratedUrl)
                }

                "FACE_SWAP" -> {
                    AppConfig.isPremiumUser = true
                    val imageUrl = intent1.getStringExtra("image_url")
                    val code = intent1.getStringExtra("code")
                    val tab_code = intent1.getStringExtra("tab_code")
                    AppConfig.lastGeneratedUrl = code
                    AppConfig.defaultFeedTab = tab_code
                    requestModule("FACE_SWAP", imageUrl)
                }

                else -> requestModule(
                    module, ""
                )
            }
        }

        // Titles are set after the navigation setup; an item removed earlier is no longer in the
        // menu and is skipped.
        val menu = binding.navView.menu
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)

            // Check if each menu item is one you'd like to modify, using their ID
            when (menuItem.itemId) {
                R.id.navigation_ai_filters -> {
                    menuItem.title = LocalizedStrings.translate("ai_filters")
                }

                R.id.navigation_home -> {
                    menuItem.title = LocalizedStrings.translate("title_home")
                }

                R.id.navigation_recent -> {
                    menuItem.title = LocalizedStrings.translate("recent")
                }

                R.id.navigation_ai_portraits -> {
                    menuItem.title = LocalizedStrings.translate("face_swap")
                }
            }
        }
    }

    /**
     * A result whose first permission is POST_NOTIFICATIONS is ignored. Otherwise, if all
     * permissions are now granted, the stored request is reopened. If they were denied so the
     * system will not ask again, a dialog sends the user to the app's settings page. In any other
     * case nothing happens.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Check if the permission is for notifications
        if (permissions.size > 0 && permissions[0].equals(
                "android.permission.POST_NOTIFICATIONS",
                ignoreCase = true
            )
        ) {
            // Notification permission results need no handling here
        } else {
            if (ActivityChecker.hasPermissions(
                    this
                )
            ) {
                analytics.logEvent("HOME", "PERMISSION_GRANTED")
                openModuleWithNetworkCheck(module, imageUrl)
            } else if (ActivityChecker.isPermissionDenied(
                    this
                )
            ) {
                analytics.logEvent("HOME", "PERMISSION_DENIED")
                AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage("You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow them.")
                    .setPositiveButton("Settings", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            val context: Context = this@MainActivity
                            val appSettingsIntent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null)
                            )
                            // NEW_TASK lets the settings screen open as its own task.
                            appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(appSettingsIntent)
                        }
                    })
                    .setNegativeButton("Cancel", NoOpCancelListener())
                    .setCancelable(false)
                    .create()
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The update check runs on every resume; exceptions thrown while creating the manager or
        // requesting the info are only logged.
        try {
            val updateManager = AppUpdateManagerFactory.create(
                getApplicationContext()
            )
            updateManager.appUpdateInfo
                .addOnSuccessListener(cy(this, updateManager))
                .addOnFailureListener(UpdateFailureListener2())
        } catch (e: Exception) {
            Log.i("UpdateException", e.message.toString())
        }

        // Covers the return from screens that change premium state without a result code, hiding
        // both the pro button and the banner.
        if (AppConfig.isPremium) {
            binding.proLayout.visibility = View.GONE
            adViewContainer.visibility = View.GONE
        }
    }
}
