/*
 * Handles the language screen's two buttons; only the done path writes preferences and restarts
 * the settings screen.
 */
package app.callback

import android.content.Intent
import android.view.View
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.LanguageSelectSettingActivity
import com.torsalor.gallery.hdgallery.activity.NewSettingActivity

/**
 * Back (0) and done (1) of the language screen opened from the settings. Back closes the screen;
 * done saves the chosen language, applies it and returns to the settings screen.
 */
class LanguageSettingClickListener(
    private val activity: LanguageSelectSettingActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Any action value other than 0 is treated as done.
        when (action) {
            0 -> activity.finish()
            else -> {
                // languagePref must be set before a done click, or the !! throws; apply writes to
                // disk asynchronously but updates the in-memory preferences at once.
                activity.languagePref!!.edit().putInt("selected_language", activity.selectedPosition).apply()
                activity.selectedLanguage = activity.selectedPosition
                // The stored index is turned into a language code and applied before the new
                // settings screen is created.
                SettingsProvider.setLanguage(activity, SettingsProvider.getLanguageCode(activity.selectedLanguage))
                // The settings screen closed itself when it opened this one, so a new one is started,
                // created with the new language.
                activity.startActivity(Intent(activity, NewSettingActivity::class.java))
                // Finishing after starting the next screen leaves the settings screen on top
                // rather than this one.
                activity.finish()
            }
        }
    }
}
