/*
 * Shows one medium as a pager page: a Glide preview in a zoomable GestureImageView, or a GIF in
 * its own zoomable frame. A deep-zoom SubsamplingScaleImageView is scheduled once the page becomes
 * current. onCreateView reads the medium, wires the click and touch listeners, sets up the strip
 * for a document, then loads. currentPath is what every load reads, and hasLoaded is cleared
 * whenever the picture changes. The handler carries the delayed deep-zoom and leave-page
 * runnables, and is cleared in onDestroyView.
 */
package com.torsalor.gallery.hdgallery.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ui.PortraitPhotoAdapter
import app.listener.FragmentTouchListener
import app.listener.GestureTouchListener
import app.listener.MediumLoadCallback
import app.listener.PagerClickListener
import app.listener.PhotoLoadRunnable
import app.listener.PhotoStripeScrollAction
import app.listener.PhotoStripeUpdateAction
import app.listener.SnapTouchListener
import com.alexvasilkov.gestures.GestureController
import com.alexvasilkov.gestures.State
import com.alexvasilkov.gestures.views.GestureFrameLayout
import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.viewer.SubsamplingScaleImageView
import extensions.onLayout
import helpers.MediaSorter
import models.DataModel
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * The photo page: the picture through Glide in a zoomable gesture view, the deep-zoom view on top
 * once the page is shown, GIFs in a zoomable frame, and for a portrait (a medium of type 32) the
 * strip of the pictures beside it.
 */
class PhotoViewpagerFragment : ViewPagerFragment() {
    companion object {
        /** Double-tap zoom that fills the screen with a picture of [width] x [height]. */
        @JvmStatic
        fun calculateZoomScale(fragment: PhotoViewpagerFragment, width: Int, height: Int): Float {
            // fit is the scale that shows the whole picture, and fill is the one that covers the
            // screen. Example: on a 1080 x 1920 screen, a 4000 x 3000 picture gives fit 0.27 and
            // fill 0.64, so the result is 0.64. A 1080 x 1920 picture gives 1 and 1, less than 0.1
            // apart, so the result is 2. A non-positive size also gives 2.
            val metrics = fragment.resources.displayMetrics
            if (width <= 0 || height <= 0) return 2f
            val fit = min(metrics.widthPixels / width.toFloat(), metrics.heightPixels / height.toFloat())
            val fill = max(metrics.widthPixels / width.toFloat(), metrics.heightPixels / height.toFloat())
            return if (fill - fit < 0.1f) fit * 2 else fill
        }
    }

    @JvmField var rootView: View? = null
    @JvmField var currentMedium: DataModel? = null
    @JvmField var isActive = false
    @JvmField var hasLoaded = false
    /**
     * Read once from the medium's path when the view is created.
     */
    @JvmField var exifOrientation = ExifInterface.ORIENTATION_NORMAL
    @JvmField var rotation = 0
    /**
     * Follows the preview's zoom through the listener added in onCreateView, including after a
     * reset.
     */
    @JvmField var mCurrentScale = 1f
    @JvmField val highDpiDevices: Collection<String> = emptySet()
    @JvmField var displayMode = 0

    /**
     * Both getters throw when used before onCreateView has set the view and the medium.
     */
    val mView: View
        get() = rootView!!

    val medium: DataModel
        get() = currentMedium!!

    val orientation: Int
        get() = exifOrientation

    var isImageLoaded: Boolean
        get() = hasLoaded
        set(value) {
            hasLoaded = value
        }

    /** The picture shown: the medium's own path, or the one picked on the portrait strip. */
    var currentPath = ""

    /** Where the page falls back to when the picture cannot be loaded (a portrait's first picture). */
    var newPath = ""

    /** The page is the one on screen. */
    val isOnScreen: Boolean
        get() = isActive

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Strip entries including the empty padding at each end, so a picture's index here equals its
     * adapter position.
     */
    private var stripePaths = ArrayList<String>()

    /**
     * Fades the strip out and makes it unclickable. Before the view exists, only the value is
     * stored.
     */
    override var isFullscreen: Boolean = false
        set(value) {
            field = value
            rootView?.findViewById<RelativeLayout>(R.id.photo_portrait_stripe_wrapper)?.let {
                it.animate().alpha(if (value) 0f else 1f).start()
                it.isClickable = !value
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pager_photo_item, container, false)
        rootView = view
        // Without a medium argument, the bare layout is returned, nothing is wired or loaded, and
        // currentMedium stays null.
        val medium = argumentMedium() ?: return view
        currentMedium = medium
        currentPath = medium.path
        newPath = medium.path
        exifOrientation = readExifOrientation(medium.path)

        val gestures = view.findViewById<GestureImageView>(R.id.gestures_view)
        val gifFrame = view.findViewById<GestureFrameLayout>(R.id.gif_view_frame)
        val subsampling = view.findViewById<SubsamplingScaleImageView>(R.id.subsampling_view)
        gestures.controller.addOnStateChangeListener(object : GestureController.OnStateChangeListener {
            override fun onStateChanged(state: State) {
                mCurrentScale = state.zoom
            }

            override fun onStateReset(oldState: State, newState: State) {
                mCurrentScale = newState.zoom
            }
        })
        gestures.setOnClickListener(PagerClickListener(this, 0))
        subsampling.setOnClickListener(PagerClickListener(this, 1))
        gifFrame.setOnClickListener(PagerClickListener(this, 2))
        // Returning true consumes the long press, so it does not also count as a click.
        gestures.setOnLongClickListener {
            PagerClickListener(this, 3).onClick(it)
            true
        }
        // The GIF frame and the deep-zoom view share GestureTouchListener with the page root, told
        // apart by the last argument.
        gestures.setOnTouchListener(FragmentTouchListener(0, this))
        gifFrame.setOnTouchListener(GestureTouchListener(view as ViewGroup, this, 0))
        subsampling.setOnTouchListener(GestureTouchListener(view, this, 1))

        // The strip is set up first because, for a directory medium, it moves currentPath to the
        // first picture that loadImage then reads.
        if (medium.isDocument()) setupStripe(view, medium)
        loadImage()
        return view
    }

    override fun onDestroyView() {
        // Drops any pending deep-zoom or leave-page runnable, so none of them runs after the view
        // is gone.
        handler.removeCallbacksAndMessages(null)
        // A deep-zoom load still running must not call back into the page once it is gone.
        rootView?.findViewById<SubsamplingScaleImageView>(R.id.subsampling_view)?.apply { setOnImageEventListener(null); recycle() }
        super.onDestroyView()
    }

    /**
     * Only a change of this state acts, so repeated calls with the same value do nothing. isActive
     * is updated even before the view exists.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        val wasActive = isActive
        isActive = menuVisible
        if (rootView == null) return
        // Becoming current schedules the deep-zoom view. Leaving posts PhotoLoadRunnable mode 1.
        if (menuVisible && !wasActive) {
            scheduleDeepZoom()
        } else if (!menuVisible && wasActive) {
            handler.post(PhotoLoadRunnable(this, 1))
        }
    }

    fun handleTouch(event: MotionEvent) = handleSwipe(event)

    fun getImageUri(): String = if (currentPath.startsWith("/")) "file://$currentPath" else currentPath


    /** Back to the unzoomed picture once the page is no longer the one on screen. */
    fun onPageReset() {
        rootView?.findViewById<GestureImageView>(R.id.gestures_view)?.controller?.resetState()
        rootView?.findViewById<SubsamplingScaleImageView>(R.id.subsampling_view)?.resetScaleAndCenter()
    }

    /** The medium's path changed (a fallback was taken): the page now shows it. */
    fun onMediumChanged() {
        currentPath = medium.path
        hasLoaded = false
    }

    /** Another picture of the portrait strip was picked. */
    fun onPathChanged() {
        hasLoaded = false
        // indexOf works on the padded list, so the first picture is position 1. An unknown path
        // gives -1, which leaves the selection alone.
        val index = stripePaths.indexOf(currentPath)
        val adapter = rootView?.findViewById<RecyclerView>(R.id.photo_portrait_stripe)?.adapter as? PortraitPhotoAdapter
        if (adapter != null && index >= 0 && adapter.selectedPosition != index) {
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        }
    }

    fun reloadImage() = loadImage()

    /** Shows the picture again, after it was turned or another one was picked. */
    fun refreshView(reset: Boolean) {
        hasLoaded = false
        // Only a reset clears the rotation; otherwise the rotation is kept for the next load.
        if (reset) rotation = 0
        // The deep-zoom view is released and hidden, so the preview is shown until deep zoom is
        // scheduled again.
        rootView?.findViewById<SubsamplingScaleImageView>(R.id.subsampling_view)?.let {
            it.recycle()
            it.visibility = View.GONE
        }
        loadImage()
    }

    /** The preview is on screen: the deep-zoom view follows. */
    fun onImageShown() = scheduleDeepZoom()

    private fun scheduleDeepZoom() {
        val medium = currentMedium ?: return
        // GIFs, and media that are neither images nor documents, never get the deep-zoom view.
        // Others wait 100 ms before PhotoLoadRunnable mode 0 runs.
        if (!isGif(currentPath) && (medium.isImage() || medium.isDocument())) {
            handler.postDelayed(PhotoLoadRunnable(this, 0), 100L)
        }
    }

    private fun isGif(path: String) = path.endsWith(".gif", true)

    private fun loadImage() {
        val view = rootView ?: return
        val gestures = view.findViewById<GestureImageView>(R.id.gestures_view)
        val gifFrame = view.findViewById<GestureFrameLayout>(R.id.gif_view_frame)
        val callback = MediumLoadCallback(this, true)
        // GIFs load without a listener, so MediumLoadCallback is never told whether they succeeded
        // or failed.
        if (isGif(currentPath)) {
            gifFrame.visibility = View.VISIBLE
            gestures.visibility = View.GONE
            Glide.with(this).asGif().load(File(currentPath)).into(view.findViewById<ImageView>(R.id.gif_view))
            return
        }
        gifFrame.visibility = View.GONE
        gestures.visibility = View.VISIBLE
        // Both listener methods return false, so Glide still sets the drawable or its error state
        // after the callback.
        Glide.with(this).load(File(currentPath)).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // A missing GlideException is replaced by one carrying the model, so the callback
                // always receives an error object.
                callback.onError(e ?: Exception(model.toString()))
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                callback.onSuccess()
                return false
            }
        }).into(gestures)
    }

    /**
     * Any exception while reading the tag falls back to ORIENTATION_NORMAL.
     */
    private fun readExifOrientation(path: String): Int = try {
        ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
    } catch (e: Exception) {
        ExifInterface.ORIENTATION_NORMAL
    }

    /**
     * The portrait's strip: the pictures of its folder, with an empty place at each end so that
     * the first and the last can sit in the middle.
     */
    private fun setupStripe(view: View, medium: DataModel) {
        val file = File(medium.path)
        // A directory medium is its own folder, and a file uses its parent. A file without a
        // parent gets no strip.
        val folder = if (file.isDirectory) file else file.parentFile ?: return
        // Only files of MediaSorter media type 1 are kept, sorted by absolute path. An unreadable
        // folder counts as empty and leaves the strip hidden.
        val pictures = (folder.listFiles() ?: emptyArray())
            .filter { it.isFile && MediaSorter.mediaType(it.name) == 1 }
            .map { it.absolutePath }.sorted()
        if (pictures.isEmpty()) return
        // A directory has no picture of its own, so its first picture is shown. newPath is the
        // first picture either way.
        if (file.isDirectory) {
            currentPath = pictures.first()
        }
        newPath = pictures.first()
        stripePaths = ArrayList<String>().apply {
            add("")
            addAll(pictures)
            add("")
        }
        val screenWidth = resources.displayMetrics.widthPixels
        val itemWidth = resources.getDimension(R.dimen.portrait_photos_stripe_height).toInt()
        // Padding that lets the first and last items sit in the middle. Example: a 1080 px screen
        // and 200 px items give 440 px on each side.
        val sideWidth = (screenWidth - itemWidth) / 2
        val adapter = PortraitPhotoAdapter(requireContext(), stripePaths, sideWidth,
            PhotoStripeScrollAction(this, itemWidth, screenWidth, stripePaths))
        val stripe = view.findViewById<RecyclerView>(R.id.photo_portrait_stripe)
        stripe.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        stripe.adapter = adapter
        stripe.setOnTouchListener(SnapTouchListener(screenWidth, itemWidth, adapter))
        // A path missing from the strip (-1), or the leading padding, maps to the first picture at
        // position 1.
        val currentIndex = stripePaths.indexOf(currentPath).coerceAtLeast(1)
        // The starting index is applied through onLayout, once the strip has been laid out.
        stripe.onLayout(PhotoStripeUpdateAction(this, currentIndex, 1, itemWidth, adapter))
        view.findViewById<RelativeLayout>(R.id.photo_portrait_stripe_wrapper).visibility = View.VISIBLE
    }
}
