package editor

import android.graphics.Bitmap
import filters.FilterItemModel

/** One entry of the editor's filter strip: the filter and its preview (the source picture until the preview is made). */
class FilterItem(@JvmField var bitmap: Bitmap, @JvmField val filter: FilterItemModel)
