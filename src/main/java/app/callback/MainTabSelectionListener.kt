/*
 * Colours the tab indicator and the photo and album labels as tabs change, with position 0 driving
 * photoTxt and position 1 driving albumTxt. Selecting a tab turns its label and the indicator
 * md_blue_700. Unselecting a tab turns its label white when the background setting is black, and
 * black otherwise. Tabs at any other position change nothing.
 */
package app.callback

import android.graphics.Color
import androidx.core.content.ContextCompat
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.google.android.material.tabs.TabLayout

internal class MainTabSelectionListener(private val activity: MainActivity) : TabLayout.OnTabSelectedListener {

    /**
     * Reselecting a tab changes no colours.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (tab.position == 0) {
            activity.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.md_blue_700))
            activity.photoTxt.setTextColor(ContextCompat.getColor(activity, R.color.md_blue_700))
        }
        if (tab.position == 1) {
            activity.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.md_blue_700))
            activity.albumTxt.setTextColor(ContextCompat.getColor(activity, R.color.md_blue_700))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (tab.position == 0) {
            // Only an exact match with Color.BLACK gives white text, so a dark grey background
            // still gets black text.
            if (SettingsProvider.get(activity).getBackgroundColor() == Color.BLACK) {
                activity.photoTxt.setTextColor(ContextCompat.getColor(activity, R.color.white))
            } else {
                activity.photoTxt.setTextColor(ContextCompat.getColor(activity, R.color.black))
            }
        }
        if (tab.position == 1) {
            if (SettingsProvider.get(activity).getBackgroundColor() == Color.BLACK) {
                activity.albumTxt.setTextColor(ContextCompat.getColor(activity, R.color.white))
            } else {
                activity.albumTxt.setTextColor(ContextCompat.getColor(activity, R.color.black))
            }
        }
    }
}
