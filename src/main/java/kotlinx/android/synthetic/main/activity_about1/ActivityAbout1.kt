/*
 * Extension properties that give an Activity named access to the views of its about screen. Each
 * getter calls findViewById on every read, with no caching, so the views resolve only after the
 * activity's content holds that layout.
 */
package kotlinx.android.synthetic.main.activity_about1

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torsalor.gallery.hdgallery.R

// The view accessors the kotlin-android-extensions plugin generated for layout activity_about1,
// written by hand: each looks its view up in the activity by id.

val Activity.rl_root: RelativeLayout
    get() = findViewById(R.id.rl_root)

val Activity.img_back: ImageView
    get() = findViewById(R.id.img_back)

val Activity.txt_thanks: TextView
    get() = findViewById(R.id.txt_thanks)

val Activity.app_name: TextView
    get() = findViewById(R.id.app_name)

val Activity.version: TextView
    get() = findViewById(R.id.version)
