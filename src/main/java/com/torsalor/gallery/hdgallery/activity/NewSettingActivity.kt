/*
 * Shows the app's settings screen and handles its toggles. onCreate reads each toggle's stored
 * state from SettingsProvider preferences into its switch, hands most row clicks to
 * SettingsClickListener instances tagged with an integer code, and colours the screen for a black
 * or non-black theme. It also starts a loader on BackgroundExecutor; recycleBinSize and
 * onRecycleBinLoaded hold and show the recycle bin size. onResume consumes a hash that
 * SecurityDialog left in its static fields and writes the matching protection flag, hash and type
 * to preferences.
 */
package com.torsalor.gallery.hdgallery.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.gallery.BaseActivity
import app.gallery.PrefsHelper
import app.callback.CheckChangeRelay
import app.callback.NewSettingRecycleBinLoader
import app.callback.SettingsClickListener
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.security.LockselectionActivity
import com.torsalor.gallery.hdgallery.security.SecurityQuestion
import com.torsalor.gallery.hdgallery.otherdata.dialogs.SecurityDialog
import conversions.formatSize
import app.gallery.media.SettingsProvider
import app.security.ui.SecurityPrefs
import helpers.BackgroundExecutor
import app.ActionBarHelper
import utils.ToastUtils
import utils.ViewUtils

/**
 * Acts as the click listener only for the security, share and rate rows; every other row gets its
 * own SettingsClickListener that holds a reference to this activity.
 */
class NewSettingActivity : BaseActivity(), View.OnClickListener {
    var shareLayout: LinearLayout? = null
    var securityLayout: LinearLayout? = null
    var rateLayout: LinearLayout? = null
    /**
     * Created in onCreate and dereferenced with !! in onClick, so clicks must not arrive before
     * onCreate has run.
     */
    var securityPrefs: SecurityPrefs? = null
    var lastClick = 0L
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: Toolbar

    /** Size in bytes of the media in the recycle bin, as last loaded. */
    @JvmField
    var recycleBinSize = 0L

    companion object {
        @JvmField
        var pendingAuthCheck = false

        @JvmField
        var pendingRefresh = false
    }

    /**
     * Back always launches MainActivity and closes this screen, instead of returning to whatever
     * was below it on the back stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Handles only the three ids registered in onCreate; any other view id falls through the when
     * and does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.security_setting_new -> {
                // A user with no security question set is sent to set one up first; the lock
                // selection screen opens only after one exists.
                if (!securityPrefs!!.isQuestionSet) {
                    val intent = Intent(this, SecurityQuestion::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, LockselectionActivity::class.java)
                    startActivity(intent)
                }
            }

            R.id.share_setting_new -> {
                // The two string resources are joined with no separator, followed by a store link
                // built from the runtime package name.
                val text =
                    resources.getString(R.string.str_download_the) + resources.getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + applicationContext.packageName
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
                // The chooser title is also two resources joined directly, so any spacing has to
                // live inside the strings themselves.
                startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        resources.getString(R.string.str_share) + resources.getString(R.string.app_name)
                    )
                )
            }

            R.id.rate_setting_new -> {
                // Uses the running package name, so the link follows whichever application id the
                // build produces.
                val url = "https://play.google.com/store/apps/details?id=$packageName"
                val rateIntent = Intent(Intent.ACTION_VIEW)
                rateIntent.data = Uri.parse(url)
                startActivity(rateIntent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_setting)
        getSharedPreferences("ads", MODE_PRIVATE).edit()

        toolbar = findViewById(R.id.toolbar_setting_new)
        setToolbar(toolbar)
        setupToolbar(this, toolbar)
        // Header colours come from ToastUtils.getTheme, while the body below uses
        // SettingsProvider's theme; both compare against Color.BLACK, and any other colour counts
        // as light.
        if ((ToastUtils.getTheme(this).color == Color.BLACK)) {
            findViewById<ImageView>(R.id.back_setting_new).setColorFilter(Color.WHITE)
            findViewById<TextView>(R.id.foldername_setting_new).setTextColor(Color.WHITE)
        } else {
            findViewById<ImageView>(R.id.back_setting_new).setColorFilter(Color.BLACK)
            findViewById<TextView>(R.id.foldername_setting_new).setTextColor(Color.BLACK)
        }
        val title = resources.getString(R.string.str_settings)
        ActionBarHelper.setTitle(this, title)
        securityPrefs = SecurityPrefs(this)
        securityLayout = findViewById(R.id.security_setting_new)
        shareLayout = findViewById(R.id.share_setting_new)
        rateLayout = findViewById(R.id.rate_setting_new)
        securityLayout?.setOnClickListener(this)
        shareLayout?.setOnClickListener(this)
        rateLayout?.setOnClickListener(this)
        // The on-screen back arrow goes through SettingsClickListener code 5, not onBackPressed.
        // Codes 0 to 11 are each used exactly once in this method, so a new row needs an unused
        // code.
        findViewById<View>(R.id.back_setting_new).setOnClickListener(
            SettingsClickListener(
                this,
                5
            )
        )

        // Every toggle in this block follows one pattern: read the boolean preference into the
        // switch, then attach the click handler to the surrounding holder rather than to the
        // switch.
        val rememberLastVideoPosition =
            findViewById<SwitchCompat>(R.id.settings_remember_last_video_position_setting_new)
        rememberLastVideoPosition.isChecked =
            SettingsProvider.getSettings(this).prefs.getBoolean("remember_last_video_position", false)
        val rememberLastVideoPositionHolder =
            findViewById<RelativeLayout>(R.id.settings_remember_last_video_position_holder_setting_new)
        rememberLastVideoPositionHolder.setOnClickListener(SettingsClickListener(this, 6))

        val loopVideos = findViewById<SwitchCompat>(R.id.settings_loop_videos_setting_new)
        loopVideos.isChecked =
            SettingsProvider.getSettings(this).prefs.getBoolean("loop_videos", false)
        val loopVideosHolder =
            findViewById<RelativeLayout>(R.id.settings_loop_videos_holder_setting_new)
        loopVideosHolder.setOnClickListener(SettingsClickListener(this, 7))


        val autoplayVideos = findViewById<SwitchCompat>(R.id.settings_autoplay_videos_setting_new)
        autoplayVideos.isChecked =
            SettingsProvider.getSettings(this).prefs.getBoolean("autoplay_videos", false)
        val autoplayVideosHolder =
            findViewById<RelativeLayout>(R.id.settings_autoplay_videos_holder_setting_new)
        autoplayVideosHolder.setOnClickListener(SettingsClickListener(this, 8))

        // The only toggle whose preference defaults to true, so hidden items show until the user
        // turns them off.
        val showHiddenItems = findViewById<SwitchCompat>(R.id.showhide_setting_new)
        showHiddenItems.isChecked =
            SettingsProvider.getSettings(this).prefs.getBoolean("showhiddenitems", true)
        val showHiddenItemsHolder = findViewById<RelativeLayout>(R.id.showhidden_setting_new)
        showHiddenItemsHolder.setOnClickListener(SettingsClickListener(this, 9))

        findViewById<LinearLayout>(R.id.ll_language).setOnClickListener(
            SettingsClickListener(
                this,
                10
            )
        )


        // The empty recycle bin row is visible only while the recycle bin is in use.
        val settingsEmptyRecycleBinHolder =
            findViewById<RelativeLayout>(R.id.settings_empty_recycle_bin_holder_setting_new)
        ViewUtils.setVisible(
            settingsEmptyRecycleBinHolder,
            SettingsProvider.getSettings(this).isUseRecycleBin
        )
        findViewById<SwitchCompat>(R.id.settings_use_recycle_bin_setting_new).isChecked =
            SettingsProvider.getSettings(this).isUseRecycleBin
        findViewById<RelativeLayout>(R.id.settings_use_recycle_bin_holder_setting_new).setOnClickListener(
            SettingsClickListener(
                this,
                3
            )
        )
        // The switch's checked state is set above, before this listener is attached, so the
        // initial assignment does not fire CheckChangeRelay. Later changes go out through both
        // this relay and the holder's code 3.
        findViewById<SwitchCompat>(R.id.settings_use_recycle_bin_setting_new).setOnCheckedChangeListener(
            CheckChangeRelay(this, 0)
        )
        // The size is read off the main thread. Until onRecycleBinLoaded runs, the size label
        // keeps its layout text.
        BackgroundExecutor.execute(NewSettingRecycleBinLoader(this))
        settingsEmptyRecycleBinHolder.setOnClickListener(SettingsClickListener(this, 2))
        // This preference key and "app_password_protection" below are the two keys onResume flips
        // after SecurityDialog confirms a hash.
        findViewById<SwitchCompat>(R.id.settings_hidden_item_password_protection_setting_new).isChecked =
            SettingsProvider.getSettings(this).prefs.getBoolean("password_protection", false)
        findViewById<RelativeLayout>(R.id.settings_hidden_item_password_protection_holder_setting_new).setOnClickListener(
            SettingsClickListener(this, 1)
        )
        findViewById<SwitchCompat>(R.id.settings_app_password_protection_setting_new).isChecked =
            SettingsProvider.getSettings(this).prefs.getBoolean("app_password_protection", false)
        findViewById<RelativeLayout>(R.id.settings_app_password_protection_holder_setting_new).setOnClickListener(
            SettingsClickListener(this, 4)
        )

        findViewById<RelativeLayout>(R.id.settings_manage_excluded_folders_holder_setting_new).setOnClickListener(
            SettingsClickListener(this, 11)
        )


        setupToolbar(this, toolbar)
        // The switch is on exactly when the stored theme is black; tapping the theme row goes out
        // as code 0.
        findViewById<SwitchCompat>(R.id.switch_mode_setting_new).isChecked =
            SettingsProvider.getSettings(this).theme == Color.BLACK
        findViewById<LinearLayout>(R.id.theme_holder_setting_new).setOnClickListener(
            SettingsClickListener(
                this,
                0
            )
        )

        // Both branches recolour the same views in the same lists. A view added to one branch must
        // also be added to the other, or it keeps the previous theme's colours.
        if (SettingsProvider.getSettings(this).theme == Color.BLACK) {
            findViewById<RelativeLayout>(R.id.setting_new_main).setBackgroundColor(Color.BLACK)
            findViewById<TextView>(R.id.theme_text_setting_new).text =
                resources.getString(R.string.str_light_mode)
            // Title and recycle bin labels, including the size text that the background loader
            // fills in later.
            for (textView in listOf(
                findViewById<TextView>(R.id.s_title_setting_new), findViewById<TextView>(
                    R.id.settings_manage_excluded_folders_setting_new
                ), findViewById<TextView>(
                    R.id.settings_empty_recycle_bin_label_setting_new
                ), findViewById<TextView>(
                    R.id.settings_empty_recycle_bin_size_setting_new
                )
            )
            ) {
                textView.setTextColor(Color.WHITE)
            }

            for (switchCompat in listOf(
                findViewById<SwitchCompat>(
                    R.id.settings_remember_last_video_position_setting_new
                ), findViewById<SwitchCompat>(R.id.settings_loop_videos_setting_new), findViewById<SwitchCompat>(
                    R.id.settings_autoplay_videos_setting_new
                ), findViewById<SwitchCompat>(R.id.settings_use_recycle_bin_setting_new),
                findViewById<SwitchCompat>(R.id.showhide_setting_new)
            )
            ) {
                switchCompat.setTextColor(Color.WHITE)
            }
            // img2 has no "next" arrow in either branch's list, so only eight of the nine icon
            // lists' pairs line up with a main icon.
            for (imageView in listOf(
                findViewById<ImageView>(R.id.img1_setting_new),
                findViewById<ImageView>(R.id.img2_setting_new),
                findViewById<ImageView>(R.id.img3_setting_new),
                findViewById<ImageView>(R.id.img4_setting_new),
                findViewById<ImageView>(R.id.img5_setting_new),
                findViewById<ImageView>(R.id.img1next_setting_new),
                findViewById<ImageView>(R.id.img3next_setting_new),
                findViewById<ImageView>(R.id.img4next_setting_new),
                findViewById<ImageView>(R.id.img5next_setting_new)
            )
            ) {
                imageView.setColorFilter(ContextCompat.getColor(this, R.color.white))
            }
            for (textView in listOf(
                findViewById<TextView>(R.id.tv1_setting_new), findViewById<TextView>(R.id.tv2_setting_new), findViewById<TextView>(
                    R.id.tv3_setting_new
                ),
                findViewById<TextView>(R.id.theme_text_setting_new),
                findViewById<TextView>(R.id.txt_langauge)
            )
            ) {
                textView.setTextColor(Color.WHITE)
            }
        } else {
            // In the light theme the label offers the dark mode, and the reverse is set in the
            // black branch.
            findViewById<TextView>(R.id.theme_text_setting_new).text = resources.getString(R.string.str_dark_mode)
            findViewById<RelativeLayout>(R.id.setting_new_main).setBackgroundColor(Color.WHITE)
            for (textView in listOf(
                findViewById<TextView>(R.id.s_title_setting_new), findViewById<TextView>(
                    R.id.settings_manage_excluded_folders_setting_new
                ), findViewById<TextView>(
                    R.id.settings_empty_recycle_bin_label_setting_new
                ), findViewById<TextView>(
                    R.id.settings_empty_recycle_bin_size_setting_new
                )
            )
            ) {
                textView.setTextColor(Color.BLACK)
            }

            for (switchCompat in listOf(
                findViewById<SwitchCompat>(
                    R.id.settings_remember_last_video_position_setting_new
                ), findViewById<SwitchCompat>(R.id.settings_loop_videos_setting_new), findViewById<SwitchCompat>(
                    R.id.settings_autoplay_videos_setting_new
                ), findViewById<SwitchCompat>(R.id.settings_use_recycle_bin_setting_new),
                findViewById<SwitchCompat>(R.id.showhide_setting_new)
            )
            ) {
                switchCompat.setTextColor(Color.BLACK)
            }
            for (imageView in listOf(
                findViewById<ImageView>(R.id.img1_setting_new),
                findViewById<ImageView>(R.id.img2_setting_new),
                findViewById<ImageView>(R.id.img3_setting_new),
                findViewById<ImageView>(R.id.img4_setting_new),
                findViewById<ImageView>(R.id.img5_setting_new),
                findViewById<ImageView>(R.id.img1next_setting_new),
                findViewById<ImageView>(R.id.img3next_setting_new),
                findViewById<ImageView>(R.id.img4next_setting_new),
                findViewById<ImageView>(R.id.img5next_setting_new)
            )
            ) {
                imageView.setColorFilter(ContextCompat.getColor(this, R.color.black))
            }
            for (textView in listOf(
                findViewById<TextView>(R.id.tv1_setting_new), findViewById<TextView>(R.id.tv2_setting_new), findViewById<TextView>(
                    R.id.tv3_setting_new
                ),
                findViewById<TextView>(R.id.theme_text_setting_new),
                findViewById<TextView>(R.id.txt_langauge)
            )
            ) {
                textView.setTextColor(Color.BLACK)
            }
        }
        
    }


    override fun onResume() {
        super.onResume()
        val settingsMain: RelativeLayout = findViewById<RelativeLayout>(R.id.setting_new_main)
        ToastUtils.showMessage(this, settingsMain, 0, 6)
        // After SecurityDialog confirmed a hash: flips the protection flag of the row that opened
        // it (hidden items or the app) and stores the confirmed hash and its type
        val confirmedHash = SecurityDialog.confirmedHash ?: return
        // Cleared before anything else so that a later onResume does not apply the same
        // confirmation twice.
        SecurityDialog.confirmedHash = null
        val key = SecurityDialog.confirmedKey
        // Any key other than "app_password_protection" is treated as the hidden item row.
        val switchId = if (key == "app_password_protection") R.id.settings_app_password_protection_setting_new
            else R.id.settings_hidden_item_password_protection_setting_new
        // The stored flag is inverted. For example, false becomes true: the switch turns on, the
        // preference is saved as true, and the confirmed hash is stored. If the flag was true,
        // both switch and preference turn off.
        val isPasswordProtectionOn =
            SettingsProvider.getSettings(this).prefs.getBoolean(key, false)
        findViewById<SwitchCompat>(switchId).isChecked =
            !isPasswordProtectionOn
        SettingsProvider.getSettings(this).prefs.edit()
            .putBoolean(key, !isPasswordProtectionOn).apply()
        val settings = SettingsProvider.getSettings(this)
        // The confirmed hash is stored only when protection is being turned on. Both rows share
        // this single "password_hash" key, so turning either one off overwrites the other's hash
        // too.
        val passwordHash =
            if (isPasswordProtectionOn) "" else confirmedHash
        settings.prefs.edit().putString("password_hash", passwordHash).apply()
        val protectionSettings = SettingsProvider.getSettings(this)
        // Written on every confirmation, whether protection was just turned on or off, and
        // likewise shared by both rows.
        PrefsHelper.putInt(
            protectionSettings.prefs,
            "protection_type",
            SecurityDialog.confirmedType
        )
    }

    /** Shows the recycle bin size NewSettingRecycleBinLoader has just read. */
    fun onRecycleBinLoaded() {
        // Touches a view, so it must be called on the main thread after recycleBinSize has been
        // set.
        findViewById<TextView>(R.id.settings_empty_recycle_bin_size_setting_new).text = formatSize(recycleBinSize)
    }

    /**
     * Keyed by view id. Only found views are stored, so an id with no view is looked up again on
     * every call, and entries are never removed, which ties them to the layout set in onCreate.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /** findViewById with the found views kept, as the row listeners look them up on every click. */
    fun findViewCached(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
}
