/*
 * Tests the About screen. It stores a black background in the config, builds the activity, and
 * checks the version line and the root and text colours. It then checks that back closes the
 * screen, both through a real click and through ClickDispatcher with kind 1.
 */
package com.torsalor.gallery.hdgallery

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.gallery.media.SettingsProvider
import app.listeners.ClickDispatcher
import com.bumptech.glide.Glide
import com.torsalor.gallery.hdgallery.activity.AboutUsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 4, job 11: the About screen. */
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication

    /**
     * Glide keeps one instance per process, so tearing it down after each test stops its state
     * from carrying into the next one.
     */
    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun aboutShowsVersionInThemeColoursAndBackCloses() {
        // The colour is saved before the activity is built, because the screen applies its colours
        // during setup, where the assertions find them.
        SettingsProvider.getConfig(app).prefs.edit().putInt("background_color", Color.BLACK).apply()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals(about.getString(R.string.str_version) + " 314.4", about.findViewById<TextView>(R.id.version).text.toString())
        assertEquals(Color.BLACK, (about.findViewById<View>(R.id.rl_root).background as ColorDrawable).color)
        // On the black background the thanks text is expected in white.
        assertEquals(Color.WHITE, about.findViewById<TextView>(R.id.txt_thanks).currentTextColor)
        about.findViewById<View>(R.id.img_back).performClick()
        assertTrue(about.isFinishing)

        val second = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        ClickDispatcher(1, second).onClick(second.findViewById(R.id.img_back))
        assertTrue(second.isFinishing)
    }
}
