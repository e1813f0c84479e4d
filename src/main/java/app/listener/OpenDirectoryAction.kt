/*
 * Opens a directory chosen in the album fragment once the callback reports true; false does
 * nothing. It first stores false under interstitial_ad_show. It then starts MediaActivity or
 * VideosActivity with skip_authentication set and the directory name as an extra.
 */
package app.listener

import android.content.Intent
import android.content.SharedPreferences
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import com.torsalor.gallery.hdgallery.activity.VideosActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment

internal class OpenDirectoryAction(
    private val fragment: AlbumFragment,
    private val directory: String,
) : Function1<Boolean, Unit> {
    public override fun invoke(proceed: Boolean) {
        if (proceed) {
            // The editor is force-unwrapped, so a null editor throws before any activity starts;
            // apply writes the preference without waiting.
            val editor: SharedPreferences.Editor =
                this.fragment.editor!!
            editor.putBoolean("interstitial_ad_show", false).apply()
            // The names All and Videos are matched exactly. All sets AllImage true, Videos goes to
            // VideosActivity, and any other name gets AllImage false plus fromempty true.
            if (this.directory == "All") {
                val intent: Intent = Intent(
                    this.fragment.requireContext(), MediaActivity::class.java)
                intent.putExtra("skip_authentication", true)
                intent.putExtra("directory", this.directory)
                    .putExtra("AllImage", true)
                this.fragment.startActivity(intent)
            } else if (this.directory == "Videos") {
                val intent: Intent = Intent(
                    this.fragment.requireContext(), VideosActivity::class.java)
                intent.putExtra("skip_authentication", true)
                intent.putExtra("directory", this.directory)
                    .putExtra("AllImage", false)
                this.fragment.startActivity(intent)
            } else {
                val intent: Intent = Intent(
                    this.fragment.requireContext(), MediaActivity::class.java)
                intent.putExtra("skip_authentication", true)
                intent.putExtra("directory", this.directory)
                    .putExtra("AllImage", false).putExtra("fromempty", true)
                this.fragment.startActivity(intent)
            }
        }
    }
}
