/*
 * Shows an about screen with a version label, colored to match the saved background setting. On a
 * black background the root is black and the back icon and three text views are white; any other
 * setting gives the reverse. Back navigation comes from the back image, the toolbar home button
 * and the system back key.
 */
package com.torsalor.gallery.hdgallery.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import app.gallery.BaseActivity
import com.torsalor.gallery.hdgallery.R
import kotlinx.android.synthetic.main.activity_about1.*
import app.gallery.media.SettingsProvider

class AboutUsActivity : BaseActivity() {
    companion object {
        /** The back image's click (ClickDispatcher 1): the default back handling. */
        @JvmStatic
        fun callSuperOnBackPressed(activity: AboutUsActivity) {
            activity.superOnBackPressed()
        }
    }

    /**
     * Lets the static callSuperOnBackPressed reach the base class's back handling, which a
     * companion object cannot call directly.
     */
    private fun superOnBackPressed() = super.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about1)
        if (SettingsProvider.from(this).backgroundColor() == Color.BLACK) {
            rl_root.setBackgroundColor(Color.BLACK)
            img_back!!.setColorFilter(Color.WHITE)
            for (textview in listOf(txt_thanks, app_name, version)) {
                textview!!.setTextColor(Color.WHITE)
            }
        } else {
            rl_root.setBackgroundColor(Color.WHITE)
            img_back!!.setColorFilter(Color.BLACK)
            for (textview in listOf(txt_thanks, app_name, version)) {
                textview!!.setTextColor(Color.BLACK)
            }
        }

        // The version text is the localized prefix followed by a fixed number, not one read from
        // the package.
        findViewById<TextView>(R.id.version).text =
            resources.getString(R.string.str_version) + " 314.4"
        img_back.setOnClickListener { super.onBackPressed() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) super.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
