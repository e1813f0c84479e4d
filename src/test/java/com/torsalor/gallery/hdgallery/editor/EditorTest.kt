/*
 * Tests EditActivity on a generated 400×300 JPEG whose left half is red and right half blue. Which
 * colour dominates a pixel therefore shows how flips and rotations were applied. open() starts the
 * editor from an intent and waits for currentBitmap. click() taps a view and drains the main
 * looper. save() taps save, accepts the offered path, waits for RESULT_OK and decodes only the
 * saved file's bounds. Every controller started is kept, so tearDown can destroy it and then tear
 * down Glide.
 */
package com.torsalor.gallery.hdgallery.editor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.theartofdev.edmodo.cropper.CropImageView
import editor.FilterAdapter
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.TestSupport
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.picediting.EditActivity
import com.torsalor.gallery.hdgallery.views.EditorDrawCanvas
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/**
 * Issue 9: the photo editor (opened from the viewer, or straight on the picture) on a 400×300 JPEG, left half red,
 * right half blue. Runs in Robolectric's legacy graphics mode: a Canvas draws nothing, so pixels are checked only
 * where the editor computes them from pixel arrays (crop view, filters, colour matrices), else the editor's state.
 */
@RunWith(RobolectricTestRunner::class)
class EditorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val picture = File(TestSupport.storage, "Pictures/photo.jpg")
    /**
     * Every save() decodes this name beside the original, so the tests expect the editor to write
     * photo_1.jpg and leave photo.jpg as it was.
     */
    private val saved = File(picture.parentFile, "photo_1.jpg")
    /**
     * Holds every controller started, including the viewer's, so that each one is destroyed after
     * the test.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    private lateinit var activity: EditActivity

    @Before
    fun setUp() {
        TestSupport.grantStorage()
        picture.parentFile!!.mkdirs()
        val image = BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            // (200,40,40) fills x 0 to 199 and (40,40,200) fills x 200 to 399. Pixel (50,150) is
            // therefore red and (300,150) blue.
            color = java.awt.Color(200, 40, 40); fillRect(0, 0, 200, 300)
            color = java.awt.Color(40, 40, 200); fillRect(200, 0, 200, 300)
        }
        ImageIO.write(image, "jpg", picture)
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        Glide.tearDown()
    }

    /**
     * Polls up to 500 times, draining the main looper and then sleeping 20 ms, roughly 10 s of
     * real time. The final assert fails with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun open(intent: Intent = Intent(app, EditActivity::class.java).setData(Uri.fromFile(picture))): EditActivity {
        val controller = Robolectric.buildActivity(EditActivity::class.java, intent).setup()
        controllers.add(controller)
        activity = controller.get()
        // Tools are touched only after the picture has loaded. waitFor keeps draining the looper
        // until currentBitmap is non-null.
        waitFor { activity.currentBitmap != null }
        return activity
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps save, confirms the offered path (beside the original) and returns the written file's width and height. */
    private fun save(): Pair<Int, Int> {
        click(R.id.editor_save)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waiting for RESULT_OK ensures the file has been written before its bounds are decoded.
        waitFor { shadowOf(activity).resultCode == Activity.RESULT_OK }
        // inJustDecodeBounds fills only outWidth and outHeight, without decoding pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved.path, bounds)
        return bounds.outWidth to bounds.outHeight
    }

    /** A pixel of the saved file, as the JPEG holds it. */
    private fun savedPixel(x: Int, y: Int) = ImageIO.read(saved).getRGB(x, y)

    private fun cropView() = activity.findViewById<CropImageView>(R.id.crop_image_view)

    /**
     * The sum of the three channels, from 0 to 765, used to compare lightness before and after an
     * edit.
     */
    private fun brightness(color: Int) = Color.red(color) + Color.green(color) + Color.blue(color)

    @Test
    fun viewersEditActionOpensThePictureInTheEditor() {
        val viewerIntent = Intent(app, ViewPagerActivity::class.java).putExtra("path", picture.path)
            .putExtra("Mainframe", true).putExtra("show_all", false).putExtra("skip_authentication", true)
        val viewerController = Robolectric.buildActivity(ViewPagerActivity::class.java, viewerIntent).setup()
        controllers.add(viewerController)
        val viewer = viewerController.get()
        waitFor { viewer.mediaItems.isNotEmpty() }
        viewer.findViewById<View>(R.id.bottom_edit).performClick()
        val started = shadowOf(viewer).nextStartedActivityForResult
        // The viewer starts the editor for a result with request code 10.
        assertEquals(10, started.requestCode)
        assertEquals(EditActivity::class.java.name, started.intent.component!!.className)

        // The started intent is reused, so the editor opens exactly what the viewer passes.
        val shown = open(started.intent).let { cropView().getCroppedImage()!! }
        assertEquals(400 to 300, shown.width to shown.height)
        // (50,150) lies in the red left half, which shows the picture arrived neither rotated nor
        // mirrored.
        assertTrue(Color.red(shown.getPixel(50, 150)) > Color.blue(shown.getPixel(50, 150)))
    }

    @Test
    fun flipSquareCropAndRotate() {
        open()
        click(R.id.bottom_primary_crop_rotate)
        click(R.id.bottom_flip_horizontally)
        assertTrue(cropView().mFlipHorizontally)
        click(R.id.bottom_aspect_ratio)
        // A one-to-one ratio on a 400×300 picture gives a 300×300 crop.
        click(R.id.bottom_aspect_ratio_one_one)
        click(R.id.bottom_rotate)
        assertEquals(90, cropView().getRotatedDegrees())
        // Mirrored, then turned a quarter clockwise: the blue half ends up on top.
        val shown = cropView().getCroppedImage()!!
        // At x = 150, y = 20 is near the top edge and y = 280 near the bottom, so the two checks
        // sample opposite halves of the turned picture.
        assertEquals(300 to 300, shown.width to shown.height)
        assertTrue(Color.blue(shown.getPixel(150, 20)) > Color.red(shown.getPixel(150, 20)))
        assertTrue(Color.red(shown.getPixel(150, 280)) > Color.blue(shown.getPixel(150, 280)))
        assertEquals(300 to 300, save())
    }

    /** Taps filter [position] on the filter strip ("adele", 13, takes all colour out). */
    private fun tapFilter(position: Int) {
        val strip = activity.findViewById<MyRecyclerView>(R.id.bottom_actions_filter_list)
        // Unspecified measure specs, then a 2000×200 layout before and after the scroll, so the
        // row at [position] is bound and has a holder.
        strip.measure(0, 0)
        strip.layout(0, 0, 2000, 200)
        strip.scrollToPosition(position)
        strip.layout(0, 0, 2000, 200)
        strip.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun tappedFilterIsInTheSavedPicture() {
        open()
        click(R.id.bottom_primary_filter)
        val strip = activity.findViewById<MyRecyclerView>(R.id.bottom_actions_filter_list)
        val adapter = strip.adapter as FilterAdapter
        // The strip offers 17 filters. Index 13 is the one that removes colour.
        assertEquals(17, adapter.itemCount)
        // Thumbnails of the picture, its longer side at the thumbnail size.
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.editor_filter_thumbnail), adapter.items[13].bitmap.width)
        tapFilter(13)
        assertEquals(adapter.items[13], adapter.selectedItem)
        assertEquals(400 to 300, save())
        val pixel = savedPixel(50, 150)
        // A pixel of the former red half must now have red and blue within 20 of each other, that
        // is, grey.
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 20)
    }

    @Test
    fun rotateThenFilterThenStrokeAllReachTheSavedPicture() {
        open()
        click(R.id.bottom_primary_crop_rotate)
        click(R.id.bottom_rotate)
        click(R.id.bottom_primary_filter)
        // After one quarter turn the working bitmap is 300×400, so the rotation has been applied
        // by the time the filter tool opens.
        assertEquals(300 to 400, activity.currentBitmap!!.width to activity.currentBitmap!!.height)
        tapFilter(13)
        click(R.id.bottom_primary_draw)
        val canvas = activity.findViewById<EditorDrawCanvas>(R.id.editor_draw_canvas)
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point (30,40) make a stroke that consists of a single tap.
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 30f, 40f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 30f, 40f, 0))
        // Turned (upright), and grey from the filter.
        val (width, height) = save()
        // Height greater than width shows the turn survived the filter, the stroke and the save.
        assertTrue(height > width)
        // (width/2, height/4) samples the upper middle, which the filter must have turned grey.
        val pixel = savedPixel(width / 2, height / 4)
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 20)
        // The stroke is in the picture (legacy graphics keep drawn paths in the bitmap's description).
        click(R.id.bottom_primary_draw)
        assertTrue(shadowOf(activity.currentBitmap).description.contains("Path"))
    }

    @Test
    fun brightnessUpLightensAndNoSaturationGreysTheSavedPicture() {
        open()
        // Measured on (300,150), in the blue half, before any change.
        val before = brightness(activity.currentBitmap!!.getPixel(300, 150))
        click(R.id.bottom_primary_brightness)
        val seekBar = activity.brightnessFragment.requireView().findViewById<SeekBar>(R.id.seekBar)
        // Moving the bar to its maximum must give a positive bright value.
        seekBar.progress = seekBar.max
        assertTrue(activity.brightnessView().bright > 0)
        // Out to saturation and back: the brightness is in the picture once, and the bar starts again from the middle.
        click(R.id.bottom_primary_saturation)
        click(R.id.bottom_primary_brightness)
        assertEquals(0f, activity.brightnessView().bright)
        assertEquals(400 to 300, save())
        // The saved pixel's channel sum must lie from 150 to 400 above the original sum.
        assertTrue(brightness(savedPixel(300, 150)) in before + 150..before + 400)

        click(R.id.bottom_primary_saturation)
        // Progress 0 must map to saturation 0, which makes the saved pixel grey.
        activity.saturationFragment.requireView().findViewById<SeekBar>(R.id.seekBar).progress = 0
        assertEquals(0f, activity.saturationView().saturation)
        save()
        val grey = savedPixel(300, 150)
        assertTrue(Math.abs(Color.red(grey) - Color.blue(grey)) < 20)
    }

    @Test
    fun redStrokeIsSavedAndUndoRemovesIt() {
        open()
        click(R.id.bottom_primary_draw)
        val canvas = activity.findViewById<EditorDrawCanvas>(R.id.editor_draw_canvas)
        // The picture, fitted to the drawing area.
        assertEquals(canvas.backgroundBitmap!!.width * 3, canvas.backgroundBitmap!!.height * 4)
        val time = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 80f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100f, 120f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100f, 120f, 0))
        // single() requires exactly one completed path: the down, move and up make one stroke.
        val (path, paint) = canvas.completedPaths.entries.single()
        assertEquals(Color.RED, paint.color)
        val bounds = RectF().also { path.computeBounds(it, true) }
        // The bounds equal the touch points exactly, a vertical segment at x = 100 from y 80 to
        // 120, so touch and path coordinates coincide.
        assertEquals(RectF(100f, 80f, 100f, 120f), bounds)
        // After drawing, the saved picture has the canvas's size rather than the original 400×300.
        assertEquals(canvas.width to canvas.height, save())
        click(R.id.bottom_draw_undo)
        assertTrue(canvas.completedPaths.isEmpty())
    }

    @Test
    fun resizeGivesTheChosenSize() {
        open()
        click(R.id.bottom_primary_crop_rotate)
        click(R.id.bottom_resize)
        // 200×150 keeps the 4:3 ratio of the original. The OK button applies both fields.
        dialog().findViewById<EditText>(R.id.resize_image_width)!!.setText("200")
        dialog().findViewById<EditText>(R.id.resize_image_height)!!.setText("150")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(200 to 150, save())
    }

    @Test
    fun saveWritesBesideTheOriginalAndRescansIt() {
        // Four EXIF tags are written into the source. The saved copy must carry the same values
        // for each of them.
        val tags = mapOf(ExifInterface.TAG_MAKE to "Maker", ExifInterface.TAG_MODEL to "Model 7",
            ExifInterface.TAG_EXPOSURE_PROGRAM to "2", ExifInterface.TAG_EXPOSURE_BIAS_VALUE to "1/3")
        ExifInterface(picture.path).apply { tags.forEach { (tag, value) -> setAttribute(tag, value) } }.saveAttributes()
        open()
        assertEquals(400 to 300, save())
        assertEquals(tags, tags.mapValues { ExifInterface(saved.path).getAttribute(it.key) })
        // The saved file must be the only path handed to the media scanner.
        assertEquals(listOf(saved.absolutePath), ShadowMediaScannerConnection.getSavedPaths().toList())
    }

    @Test
    fun resizeOffersTheTurnedSizeAndModeButtonsToggle() {
        open()
        click(R.id.bottom_primary_crop_rotate)
        click(R.id.bottom_rotate)
        click(R.id.bottom_resize)
        // After a quarter turn the resize dialog offers the turned size: width 300, height 400.
        assertEquals("300", dialog().findViewById<EditText>(R.id.resize_image_width)!!.text.toString())
        assertEquals("400", dialog().findViewById<EditText>(R.id.resize_image_height)!!.text.toString())

        click(R.id.bottom_aspect_ratio)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_aspect_ratios).visibility)
        // The aspect ratio button toggles the ratio row: a first tap shows it, a second hides it.
        click(R.id.bottom_aspect_ratio)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_aspect_ratios).visibility)
        // Tapping the active primary tool again deselects it, setting PRIMARY_ACTION_NONE and
        // hiding its actions.
        click(R.id.bottom_primary_crop_rotate)
        assertEquals(EditActivity.PRIMARY_ACTION_NONE, activity.primaryAction)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_editor_crop_rotate_actions).visibility)
    }
}
