/*
 * Drives the editor through one mutable primaryAction. Callers set it and call
 * updatePrimaryActionViews, which bakes the edits of the mode being left into currentBitmap before
 * showing the new mode's views, so each mode works on the result of the one before. onDeferredRun
 * decodes the full-size picture on a background thread and hands it to onBitmapLoaded on the main
 * thread. saveImage records savePath, then either writes the current mode's edited bitmap at once
 * or, in the crop modes, hands off to EditActivityRunnable; a crop result arriving in
 * onCropImageComplete is written to the same path.
 */
package com.torsalor.gallery.hdgallery.picediting

import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.exifinterface.media.ExifInterface
import app.dialog.DialogActionRunnable
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.theartofdev.edmodo.cropper.CropImageView
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.views.EditorDrawCanvas
import editor.EditActivityClickListener
import editor.EditActivityRunnable
import editor.FilterItem
import editor.ScalableImageView
import helpers.BackgroundExecutor
import tasks.Task
import utils.ToastUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * The photo editor. Opened on a picture (the intent's data, a file or content Uri, or the
 * "path" extra); its modes are crop/rotate (the default), filters, draw, brightness and saturation.
 * Each mode starts from the picture as the last one left it, and saving writes the picture with every
 * edit made to the path chosen in the save dialog.
 */
class EditActivity : BaseActivity(), CropImageView.OnCropImageCompleteListener {
    companion object {
        const val PRIMARY_ACTION_NONE = 0
        const val PRIMARY_ACTION_FILTER = 1
        const val PRIMARY_ACTION_CROP_ROTATE = 2
        const val PRIMARY_ACTION_DRAW = 3
        const val PRIMARY_ACTION_BRIGHTNESS = 4
        const val PRIMARY_ACTION_SATURATION = 5

        const val CROP_ROTATE_NONE = 0
        const val CROP_ROTATE_ASPECT_RATIO = 1

        const val ASPECT_RATIO_FREE = 0
        const val ASPECT_RATIO_ONE_ONE = 1
        const val ASPECT_RATIO_FOUR_THREE = 2
        const val ASPECT_RATIO_SIXTEEN_NINE = 3

        /** Intent extra with the picture's path, when no data Uri is given. */
        const val PATH = "path"
    }

    /**
     * The mode currently chosen, compared against the PRIMARY_ACTION constants; the views follow
     * it only once updatePrimaryActionViews runs.
     */
    @JvmField
    var primaryAction = PRIMARY_ACTION_NONE
    @JvmField
    val filterAction = PRIMARY_ACTION_FILTER
    @JvmField
    val cropRotateAction = PRIMARY_ACTION_CROP_ROTATE
    @JvmField
    val drawAction = PRIMARY_ACTION_DRAW
    @JvmField
    val brightnessAction = PRIMARY_ACTION_BRIGHTNESS
    @JvmField
    val saturationAction = PRIMARY_ACTION_SATURATION
    @JvmField
    var cropAction = CROP_ROTATE_NONE
    @JvmField
    val aspectRatioAction = CROP_ROTATE_ASPECT_RATIO
    @JvmField
    var aspectRatio = ASPECT_RATIO_FREE

    lateinit var bottomGallery: View
    lateinit var brightnessFragment: BrightnessFragment
    lateinit var saturationFragment: SaturationFragment

    @JvmField
    var drawColor = 0
    /** Where the edited picture is saved unless another path is chosen: beside the original, under a new name. */
    @JvmField
    var saveTarget = ""
    var resizeWidth = 0
    var resizeHeight = 0
    /**
     * Exif data of the original file, read only when a file path is known; it is null when reading
     * throws or for content Uris.
     */
    var originalMetadata: ExifInterface? = null

    var currentBrightnessView: BrightnessView? = null
    var currentMode = 0
    val brightnessMode = 1
    val saturationMode = 2
    var currentBitmap: Bitmap? = null

    /**
     * The picture's source; it is never null after onCreate returns normally, because a null Uri
     * finishes the activity.
     */
    private var uri: Uri? = null
    /**
     * Result of the last tapped filter applied to currentBitmap; null until a filter is tapped,
     * and null again whenever currentBitmap is replaced.
     */
    private var filteredBitmap: Bitmap? = null
    /**
     * Keeps the filter strip from being rebuilt on every return to filter mode; it is cleared
     * together with filteredBitmap, so new previews follow a changed picture.
     */
    private var filtersLoaded = false
    /** The mode whose edits are not yet in [currentBitmap]. */
    private var shownAction = PRIMARY_ACTION_NONE
    /**
     * Target of the save in progress; it is set before the crop branch so that onCropImageComplete
     * can write to it later.
     */
    private var savePath = ""
    private val viewCache = HashMap<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        val path = intent.getStringExtra(PATH)
        // The data Uri wins over the path extra; a path given alone becomes a file Uri.
        uri = intent.data ?: path?.let { Uri.fromFile(File(it)) }
        // A real file path exists only for the path extra or for a file or scheme-less Uri.
        // Content Uris give null, so no Exif is read and the save name falls back to edited_N.jpg.
        val realPath = path ?: uri?.takeIf { it.scheme == null || it.scheme == "file" }?.path
        if (uri == null) {
            ToastUtils.showToast(this, R.string.image_editing_failed, Toast.LENGTH_SHORT)
            finish()
            return
        }
        bottomGallery = findViewById(R.id.bottom_gallery)
        brightnessFragment = BrightnessFragment()
        saturationFragment = SaturationFragment()
        drawColor = SettingsProvider.get(this).paintColor()
        saveTarget = newSavePath(realPath)
        if (realPath != null) {
            originalMetadata = try {
                ExifInterface(realPath)
            } catch (e: Exception) {
                null
            }
        }
        (findCachedViewById(R.id.crop_image_view) as CropImageView).setOnCropImageCompleteListener(this)
        setupClicks()
        updatePrimaryActionViews()
        // Posting to the view runs the runnable on the main thread only after onCreate has
        // returned.
        findCachedViewById(R.id.crop_image_view).post(EditActivityRunnable(this, 0))
    }

    private fun newSavePath(path: String?): String {
        // Without a path, the name comes from edited.jpg in the app's external files folder. If
        // that folder is unavailable, the file has no parent and the folder below falls back to
        // filesDir.
        val original = File(path ?: File(getExternalFilesDir(null), "edited.jpg").absolutePath)
        val folder = original.parentFile ?: filesDir
        val extension = original.extension.ifEmpty { "jpg" }
        // Counting starts at 1 and skips names already taken: for /pics/a.png with a_1.png
        // present, the result is /pics/a_2.png. A name without an extension gets .jpg.
        var index = 1
        var file: File
        do {
            file = File(folder, "${original.nameWithoutExtension}_$index.$extension")
            index++
        } while (file.exists())
        return file.absolutePath
    }

    private fun setupClicks() {
        // Each view gets its own EditActivityClickListener carrying the code paired with its id.
        // linkedMapOf keeps the listing order, but the codes belong to the ids, not to their
        // position.
        val actions = linkedMapOf(
            R.id.bottom_primary_brightness to 0,
            R.id.bottom_primary_saturation to 1,
            R.id.bottom_draw_color to 2,
            R.id.bottom_draw_undo to 3,
            R.id.bottom_rotate to 4,
            R.id.bottom_resize to 5,
            R.id.bottom_flip_horizontally to 6,
            R.id.bottom_flip_vertically to 7,
            R.id.bottom_aspect_ratio to 8,
            R.id.bottom_aspect_ratio_free to 9,
            R.id.bottom_aspect_ratio_one_one to 10,
            R.id.bottom_aspect_ratio_four_three to 11,
            R.id.bottom_aspect_ratio_sixteen_nine to 12,
            R.id.editor_save to 13,
            R.id.bottom_primary_filter to 14,
            R.id.bottom_primary_crop_rotate to 15,
            R.id.bottom_primary_draw to 16
        )
        for ((id, action) in actions) {
            findCachedViewById(id).setOnClickListener(EditActivityClickListener(this, action))
        }
    }

    fun findCachedViewById(id: Int): View {
        // getOrPut searches the view tree only on the first call for an id and returns the stored
        // view after that.
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    fun brightnessView(): BrightnessView = findCachedViewById(R.id.brightness_image_view) as BrightnessView

    fun saturationView(): SaturationView = findCachedViewById(R.id.saturation_image_view) as SaturationView

    fun mainImageView(): ScalableImageView = findCachedViewById(R.id.default_image_view) as ScalableImageView

    /** Loads the picture at full size, off the main thread. */
    fun onDeferredRun() {
        val source = uri ?: return
        val context = applicationContext
        BackgroundExecutor.execute {
            val bitmap = try {
                // Both caches are skipped and the size is the original, so the editor always
                // starts from freshly decoded full-resolution pixels. get() blocks the background
                // thread until decoding ends, and any failure becomes null.
                Glide.with(context).asBitmap().load(source)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .listener(BitmapLoadListener(this))
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            } catch (e: Exception) {
                null
            }
            runOnUiThread { onBitmapLoaded(bitmap) }
        }
    }

    private fun onBitmapLoaded(bitmap: Bitmap?) {
        // The load can end after the activity has been closed; the result is then dropped.
        if (isFinishing || isDestroyed) {
            return
        }
        if (bitmap == null) {
            ToastUtils.showToast(this, R.string.image_editing_failed, Toast.LENGTH_SHORT)
            finish()
            return
        }
        currentBitmap = bitmap
        // Previews and any filtered result belonged to an earlier picture, so they are rebuilt
        // from this one.
        filteredBitmap = null
        filtersLoaded = false
        (findCachedViewById(R.id.crop_image_view) as CropImageView).setImageBitmap(bitmap)
        updatePrimaryActionViews()
    }

    /** Shows the views of the current mode and marks its button. */
    fun updatePrimaryActionViews() {
        val edited = currentBitmap
        // Leaving a mode bakes its edits in. For example, with strokes drawn, shownAction is DRAW
        // and primaryAction is FILTER, so currentBitmap becomes the drawn picture and the filter
        // previews are rebuilt from it. Leaving crop mode bakes in the cropped image. Nothing is
        // baked before the picture has loaded.
        if (edited != null && primaryAction != shownAction) {
            currentBitmap = editedBitmap(shownAction, edited)
            (findCachedViewById(R.id.crop_image_view) as CropImageView).setImageBitmap(currentBitmap)
            (findCachedViewById(R.id.editor_draw_canvas) as EditorDrawCanvas).completedPaths.clear()
            brightnessView().visibility = View.GONE
            saturationView().visibility = View.GONE
            filteredBitmap = null
            filtersLoaded = false
        }
        shownAction = primaryAction
        val crop = primaryAction == PRIMARY_ACTION_NONE || primaryAction == PRIMARY_ACTION_CROP_ROTATE
        findCachedViewById(R.id.crop_image_view).visibility = if (crop) View.VISIBLE else View.GONE
        findCachedViewById(R.id.editor_draw_canvas).visibility = if (primaryAction == PRIMARY_ACTION_DRAW) View.VISIBLE else View.GONE
        findCachedViewById(R.id.bottom_editor_crop_rotate_actions).visibility =
            if (primaryAction == PRIMARY_ACTION_CROP_ROTATE) View.VISIBLE else View.GONE
        findCachedViewById(R.id.bottom_editor_draw_actions).visibility =
            if (primaryAction == PRIMARY_ACTION_DRAW) View.VISIBLE else View.GONE
        findCachedViewById(R.id.bottom_actions_filter_list).visibility =
            if (primaryAction == PRIMARY_ACTION_FILTER) View.VISIBLE else View.GONE
        findCachedViewById(R.id.bottom_aspect_ratios).visibility =
            if (primaryAction == PRIMARY_ACTION_CROP_ROTATE && cropAction == CROP_ROTATE_ASPECT_RATIO) View.VISIBLE else View.GONE

        val panel = primaryAction == PRIMARY_ACTION_BRIGHTNESS || primaryAction == PRIMARY_ACTION_SATURATION
        // Outside the brightness and saturation modes, the panels' fragments are removed;
        // commitAllowingStateLoss keeps the removal from throwing after the state has been saved.
        if (!panel) {
            bottomGallery.visibility = View.GONE
            for (fragment in listOf(brightnessFragment, saturationFragment)) {
                if (fragment.isAdded) {
                    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
            }
            brightnessView().visibility = View.GONE
            saturationView().visibility = View.GONE
            currentMode = 0
        }
        mainImageView().visibility = if (primaryAction == PRIMARY_ACTION_FILTER) View.VISIBLE else View.GONE

        val bitmap = currentBitmap
        if (bitmap != null) {
            when (primaryAction) {
                PRIMARY_ACTION_FILTER -> {
                    mainImageView().setImageBitmap(filteredBitmap ?: bitmap)
                    // Previews are made once per currentBitmap, and the strip is kept across later
                    // visits to filter mode.
                    if (!filtersLoaded) {
                        filtersLoaded = true
                        loadFilters(bitmap)
                    }
                }
                // The fitted copy is made now and handed to a Task that runs later on the canvas's
                // message queue.
                PRIMARY_ACTION_DRAW -> findCachedViewById(R.id.editor_draw_canvas).post(Task(this, 24, fitDrawArea(bitmap)))
            }
        }

        val buttons = linkedMapOf(
            R.id.bottom_primary_filter to PRIMARY_ACTION_FILTER,
            R.id.bottom_primary_crop_rotate to PRIMARY_ACTION_CROP_ROTATE,
            R.id.bottom_primary_draw to PRIMARY_ACTION_DRAW,
            R.id.bottom_primary_brightness to PRIMARY_ACTION_BRIGHTNESS,
            R.id.bottom_primary_saturation to PRIMARY_ACTION_SATURATION
        )
        for ((id, action) in buttons) {
            findCachedViewById(id).isSelected = action == primaryAction
        }
    }

    /** The picture scaled down to fit the drawing area, so the canvas shows all of it. */
    private fun fitDrawArea(bitmap: Bitmap): Bitmap {
        val area = findCachedViewById(R.id.editor_image_holder)
        // Before layout the area is 0 wide, and a picture that already fits is returned unchanged;
        // the picture is never scaled up.
        if (area.width <= 0 || area.height <= 0 || (bitmap.width <= area.width && bitmap.height <= area.height)) {
            return bitmap
        }
        // The smaller ratio keeps the aspect: a 4000 by 3000 picture in a 1080 by 1500 area gives
        // min(0.27, 0.5) = 0.27, which yields 1080 by 810.
        val scale = minOf(area.width.toFloat() / bitmap.width, area.height.toFloat() / bitmap.height)
        // maxOf(1, ...) keeps a very thin picture from reaching a zero size, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
    }

    /** Fills the filter strip with small previews made from the picture. */
    private fun loadFilters(bitmap: Bitmap) {
        val size = resources.getDimensionPixelSize(R.dimen.editor_filter_thumbnail)
        // The longest side becomes the thumbnail size, and the min with 1 keeps small pictures
        // from being enlarged: size 200 with a 4000 by 3000 picture gives a scale of 0.05 and a
        // 200 by 150 thumbnail.
        val scale = minOf(1f, size.toFloat() / maxOf(bitmap.width, bitmap.height))
        val thumbnail = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        runOnUiThread(DialogActionRunnable(size, 2, thumbnail, this))
    }

    /** Applies the tapped filter to the whole picture. */
    fun applyFilter(filterItem: FilterItem) {
        val bitmap = currentBitmap ?: return
        // The filter works on a mutable ARGB_8888 copy, so currentBitmap keeps its pixels; each
        // tap starts from the unfiltered picture rather than stacking filters.
        filteredBitmap = filterItem.filter.processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true))
        mainImageView().setImageBitmap(filteredBitmap)
    }

    fun updateCropActionViews() {
        findCachedViewById(R.id.bottom_aspect_ratio).isSelected = cropAction == CROP_ROTATE_ASPECT_RATIO
    }

    fun selectAspectRatio(ratio: Int) {
        aspectRatio = ratio
        val cropView = findCachedViewById(R.id.crop_image_view) as CropImageView
        when (ratio) {
            ASPECT_RATIO_FREE -> cropView.setFixedAspectRatio(false)
            ASPECT_RATIO_ONE_ONE -> cropView.setAspectRatio(1, 1)
            ASPECT_RATIO_FOUR_THREE -> cropView.setAspectRatio(4, 3)
            else -> cropView.setAspectRatio(16, 9)
        }
        val ratios = listOf(
            R.id.bottom_aspect_ratio_free, R.id.bottom_aspect_ratio_one_one,
            R.id.bottom_aspect_ratio_four_three, R.id.bottom_aspect_ratio_sixteen_nine
        )
        // The list order matches the ASPECT_RATIO codes 0 to 3, so the index picks the button; a
        // code outside that range selects none.
        ratios.forEachIndexed { index, id -> (findCachedViewById(id) as TextView).isSelected = index == ratio }
    }

    /** Saves the picture with the current mode's edits on it to [path]; the crop mode crops first, asynchronously. */
    fun saveImage(path: String) {
        savePath = path
        val bitmap = currentBitmap ?: return
        when (primaryAction) {
            // Earlier modes' edits are already in currentBitmap, so only the current mode's edits
            // are added here; the crop modes hand off to EditActivityRunnable instead of cropping
            // here.
            PRIMARY_ACTION_NONE, PRIMARY_ACTION_CROP_ROTATE -> EditActivityRunnable(this, 1).run()
            else -> saveBitmap(editedBitmap(primaryAction, bitmap))
        }
    }

    /** [bitmap] with the edits made in [action]'s mode. */
    private fun editedBitmap(action: Int, bitmap: Bitmap): Bitmap = when (action) {
        // With no strokes, the canvas is not read and the bitmap comes back as it was.
        PRIMARY_ACTION_DRAW -> (findCachedViewById(R.id.editor_draw_canvas) as EditorDrawCanvas)
            .takeIf { it.completedPaths.isNotEmpty() }?.getBitmap() ?: bitmap
        PRIMARY_ACTION_FILTER -> filteredBitmap ?: bitmap
        // Brightness and saturation use the same matrices as the live previews, read from the
        // views' last values, and apply them pixel by pixel.
        PRIMARY_ACTION_BRIGHTNESS -> applyColorMatrix(bitmap, BrightnessView.brightnessMatrix(brightnessView().bright))
        PRIMARY_ACTION_SATURATION -> applyColorMatrix(bitmap, SaturationView.saturationMatrix(saturationView().saturation))
        else -> (findCachedViewById(R.id.crop_image_view) as CropImageView).getCroppedImage() ?: bitmap
    }

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        val bitmap = result.bitmap
        if (bitmap != null) {
            saveBitmap(bitmap)
        } else {
            ToastUtils.showToast(this, R.string.image_editing_failed, Toast.LENGTH_SHORT)
        }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        val file = File(savePath)
        // A failure to create the folders or open the file is not thrown; SaveBitmapAction
        // receives null instead, along with the file and the bitmap.
        val out: OutputStream? = try {
            file.parentFile?.mkdirs()
            FileOutputStream(file)
        } catch (e: Exception) {
            null
        }
        SaveBitmapAction(this, file, bitmap, true).invoke(out)
    }

    /** The pixels of [bitmap] passed through [matrix], as the colour filter shows them. */
    private fun applyColorMatrix(bitmap: Bitmap, matrix: ColorMatrix): Bitmap {
        // ColorMatrix stores 4 rows of 5 values, for red, green, blue and alpha. Each output
        // channel is its row dotted with (r, g, b, a), plus the fifth value as an offset.
        val m = matrix.array
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        fun clamp(v: Float) = v.toInt().coerceIn(0, 255)
        for (i in pixels.indices) {
            val c = pixels[i]
            val a = (c ushr 24).toFloat()
            val r = ((c shr 16) and 255).toFloat()
            val g = ((c shr 8) and 255).toFloat()
            val b = (c and 255).toFloat()
            // With brightness 30, pixel 0xFF6496C8 (100, 150, 200) becomes (130, 180, 230).
            // Results below 0 or above 255 are clamped, and toInt drops fractions.
            val nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4])
            val ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9])
            val nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14])
            val na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19])
            pixels[i] = (na shl 24) or (nr shl 16) or (ng shl 8) or nb
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
