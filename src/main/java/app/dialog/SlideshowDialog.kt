/*
 * Builds the slideshow settings dialog, with an interval field, an animation choice and five
 * on/off options. The constructor first wires click and focus listeners on each row, then fills
 * the controls from shared preferences. Next it creates a Dialog and passes it, with a
 * SlideshowButtonHandler, to ActionBarHelper.setupDialog, so OK and cancel act on that dialog. The
 * task argument is kept as onDismiss, typed as a plain () -> Unit.
 */
package app.dialog

import android.app.Dialog
import android.widget.RelativeLayout
import app.ActionBarHelper
import app.callback.DialogActionListener
import app.callback.ViewPagerSlideshowTask
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyEditText
import com.torsalor.gallery.hdgallery.otherdata.views.MySwitchCompat
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView

class SlideshowDialog(
    @JvmField val activity: BaseActivity,
    task: ViewPagerSlideshowTask,
) {
    /**
     * This assignment compiles only because ViewPagerSlideshowTask is a () -> Unit.
     */
    @JvmField val onDismiss: () -> Unit = task
    @JvmField val dialogView = activity.layoutInflater.inflate(R.layout.dialog_slideshow, null)

    init {
        dialogView.findViewById<MyEditText>(R.id.interval_value).setOnClickListener(IntervalClickListener(dialogView, 0))
        dialogView.findViewById<MyEditText>(R.id.interval_value).setOnFocusChangeListener(FocusChangeListener(0, this))
        // Unlike the OK button, this row's action listener receives the dialog view rather than a
        // Dialog.
        dialogView.findViewById<RelativeLayout>(R.id.animation_holder).setOnClickListener(DialogActionListener(this, 8, dialogView))
        dialogView.findViewById<RelativeLayout>(R.id.include_videos_holder).setOnClickListener(IntervalClickListener(dialogView, 1))
        dialogView.findViewById<RelativeLayout>(R.id.include_gifs_holder).setOnClickListener(IntervalClickListener(dialogView, 2))
        dialogView.findViewById<RelativeLayout>(R.id.random_order_holder).setOnClickListener(IntervalClickListener(dialogView, 3))
        dialogView.findViewById<RelativeLayout>(R.id.move_backwards_holder).setOnClickListener(IntervalClickListener(dialogView, 4))
        dialogView.findViewById<RelativeLayout>(R.id.loop_slideshow_holder).setOnClickListener(IntervalClickListener(dialogView, 5))

        val settings = SettingsProvider.settings(activity)
        val prefs = settings.prefs
        // Missing keys fall back to defaults: an interval of 5, and every switch off.
        dialogView.findViewById<MyEditText>(R.id.interval_value).setText(prefs.getInt("slideshow_interval", 5).toString())
        // getAnimationName reads the preference itself, so this label and later refreshes use the
        // same mapping.
        dialogView.findViewById<MyTextView>(R.id.animation_value).text = getAnimationName()
        dialogView.findViewById<MySwitchCompat>(R.id.include_videos).isChecked = prefs.getBoolean("slideshow_include_videos", false)
        dialogView.findViewById<MySwitchCompat>(R.id.include_gifs).isChecked = prefs.getBoolean("slideshow_include_gifs", false)
        dialogView.findViewById<MySwitchCompat>(R.id.random_order).isChecked = prefs.getBoolean("slideshow_random_order", false)
        dialogView.findViewById<MySwitchCompat>(R.id.move_backwards).isChecked = prefs.getBoolean("slideshow_move_backwards", false)
        dialogView.findViewById<MySwitchCompat>(R.id.loop_slideshow).isChecked = prefs.getBoolean("loop_slideshow", false)

        Dialog(activity).apply {
            // The handler receives this same Dialog, so OK and cancel act on the instance that
            // setupDialog gets.
            ActionBarHelper.setupDialog(activity, dialogView,  this, SlideshowButtonHandler(this@SlideshowDialog, this))
        }
    }

    /**
     * Maps the stored code to a label: 1 gives slide, 2 gives fade, and any other value, such as 0
     * or 3, gives no animation. A missing key defaults to 1. SlideshowAnimationChangeListener also
     * calls this after each change.
     */
    fun getAnimationName(): String {
        val settings = SettingsProvider.settings(activity)
        return when (settings.prefs.getInt("slideshow_animation", 1)) {
            1 -> R.string.slide
            2 -> R.string.fade
            else -> R.string.no_animation
        }.run(activity::getString)
    }
}
