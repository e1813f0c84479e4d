/*
 * Turns a list of media items into ViewPager pages. getItem builds a VideoFragment or a
 * PhotoViewpagerFragment, puts the item and shouldInitFragment in its arguments, and sets the
 * activity as its listener. instantiateItem and destroyItem keep `fragments` keyed by position for
 * the pages that currently exist. Returning POSITION_NONE makes every data change recreate all
 * pages.
 */
package app.gallery.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment
import com.torsalor.gallery.hdgallery.fragment.VideoFragment
import com.torsalor.gallery.hdgallery.fragment.ViewPagerFragment
import models.DataModel

/**
 * Adapts a list of [DataModel] into viewpager fragments
 */
class MediaPagerAdapter(
    val activity: ViewPagerActivity, fragmentManager: FragmentManager,
    val media: List<DataModel>
) : FragmentStatePagerAdapter(fragmentManager) {
    @JvmField val fragments = HashMap<Int, ViewPagerFragment>()
    var shouldInitFragment = true

    override fun getCount() = media.size

    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as ViewPagerFragment
        fragments[position] = fragment
        return fragment
    }

    override fun saveState(): Parcelable? {
        val bundle = super.saveState() as Bundle?
        bundle?.putParcelableArray("states", null)
        return bundle
    }

    override fun getItem(position: Int): Fragment {
        val item = media[position]
        val args = Bundle()
        args.putSerializable("medium", item)
        // The flag is copied when the page is created, so changing shouldInitFragment affects only
        // pages created after the change.
        args.putBoolean("should_init_fragment", shouldInitFragment)
        val fragment = if (item.isVideo()) VideoFragment() else PhotoViewpagerFragment()
        fragment.arguments = args
        fragment.listener = activity
        return fragment
    }
}
