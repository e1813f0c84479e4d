package com.torsalor.gallery.hdgallery.editor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File
import java.io.FileOutputStream

/** Issue 9: the photo editor (opened from the viewer, or straight on the picture) on a 400×300 JPEG, left half red, right half blue. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val picture = File(TestSupport.storage, "Pictures/photo.jpg")
    private val saved = File(picture.parentFile, "photo_1.jpg")
    private val controllers = ArrayList<ActivityController<*>>()
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
    private lateinit var activity: EditActivity

    @Before
    fun setUp() {
        // Firebase Sessions' service binds without a binder under Robolectric; its background NPE
        // would make Crashlytics' handler end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        TestSupport.grantStorage()
        picture.parentFile!!.mkdirs()
        val pixels = IntArray(400 * 300) { if (it % 400 < 200) Color.rgb(200, 40, 40) else Color.rgb(40, 40, 200) }
        FileOutputStream(picture).use {
            Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it)
        }
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        Glide.tearDown()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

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
        waitFor { activity.currentBitmap != null }
        return activity
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps save, confirms the offered path (beside the original) and returns the written file, decoded. */
    private fun save(): Bitmap {
        click(R.id.editor_save)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(activity).resultCode == Activity.RESULT_OK }
        return saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }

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
        assertEquals(10, started.requestCode)
        assertEquals(EditActivity::class.java.name, started.intent.component!!.className)

        val shown = open(started.intent).findViewById<CropImageView>(R.id.crop_image_view).getCroppedImage()!!
        assertEquals(400 to 300, shown.width to shown.height)
    }

    @Test
    fun flipSquareCropAndRotate() {
        open()
        click(R.id.bottom_primary_crop_rotate)
        click(R.id.bottom_flip_horizontally)
        click(R.id.bottom_aspect_ratio)
        click(R.id.bottom_aspect_ratio_one_one)
        click(R.id.bottom_rotate)
        val saved = save()
        assertEquals(300 to 300, saved.width to saved.height)
        // Mirrored, then turned a quarter clockwise: the blue half ends up on top.
        assertTrue(Color.blue(saved.getPixel(150, 20)) > Color.red(saved.getPixel(150, 20)))
        assertTrue(Color.red(saved.getPixel(150, 280)) > Color.blue(saved.getPixel(150, 280)))
    }

    @Test
    fun tappedFilterIsInTheSavedPicture() {
        open()
        click(R.id.bottom_primary_filter)
        val strip = activity.findViewById<MyRecyclerView>(R.id.bottom_actions_filter_list)
        assertEquals(17, strip.adapter!!.itemCount)
        strip.measure(0, 0)
        strip.layout(0, 0, 2000, 200)
        // "adele" (index 13) takes all colour out.
        strip.scrollToPosition(13)
        strip.layout(0, 0, 2000, 200)
        strip.findViewHolderForAdapterPosition(13)!!.itemView.performClick()
        val pixel = save().getPixel(50, 150)
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 20)
    }

    @Test
    fun brightnessUpLightensAndNoSaturationGreysTheSavedPicture() {
        open()
        val before = brightness(activity.currentBitmap!!.getPixel(300, 150))
        click(R.id.bottom_primary_brightness)
        val seekBar = activity.brightnessFragment.requireView().findViewById<SeekBar>(R.id.seekBar)
        seekBar.progress = seekBar.max
        assertTrue(brightness(save().getPixel(300, 150)) > before + 150)

        click(R.id.bottom_primary_saturation)
        activity.saturationFragment.requireView().findViewById<SeekBar>(R.id.seekBar).progress = 0
        val grey = save().getPixel(300, 150)
        assertTrue(Math.abs(Color.red(grey) - Color.blue(grey)) < 20)
    }

    @Test
    fun redStrokeIsSavedAndUndoRemovesIt() {
        open()
        click(R.id.bottom_primary_draw)
        val canvas = activity.findViewById<EditorDrawCanvas>(R.id.editor_draw_canvas)
        // A short vertical stroke across the blue half of the picture shown.
        val x = canvas.backgroundBitmap!!.width * 3 / 4f
        val y = canvas.backgroundBitmap!!.height / 2f
        val time = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y - 20, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y + 20, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y + 20, 0))
        val stroke = save().getPixel(x.toInt(), y.toInt())
        assertTrue(Color.red(stroke) > 200 && Color.blue(stroke) < 80)
        click(R.id.bottom_draw_undo)
        assertTrue(canvas.completedPaths.isEmpty())
        val after = canvas.getBitmap().getPixel(x.toInt(), y.toInt())
        assertTrue(Color.blue(after) > 150 && Color.red(after) < 80)
    }

    @Test
    fun resizeGivesTheChosenSize() {
        open()
        click(R.id.bottom_primary_crop_rotate)
        click(R.id.bottom_resize)
        dialog().findViewById<EditText>(R.id.resize_image_width)!!.setText("200")
        dialog().findViewById<EditText>(R.id.resize_image_height)!!.setText("150")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val saved = save()
        assertEquals(200 to 150, saved.width to saved.height)
    }

    @Test
    fun saveWritesBesideTheOriginalAndRescansIt() {
        ExifInterface(picture.path).apply { setAttribute(ExifInterface.TAG_MAKE, "Maker") }.saveAttributes()
        open()
        assertEquals(400, save().width)
        assertEquals("Maker", ExifInterface(saved.path).getAttribute(ExifInterface.TAG_MAKE))
        assertEquals(listOf(saved.absolutePath), ShadowMediaScannerConnection.getSavedPaths().toList())
    }

    @Test
    fun resizeOffersTheTurnedSizeAndModeButtonsToggle() {
        open()
        click(R.id.bottom_primary_crop_rotate)
        click(R.id.bottom_rotate)
        click(R.id.bottom_resize)
        assertEquals("300", dialog().findViewById<EditText>(R.id.resize_image_width)!!.text.toString())
        assertEquals("400", dialog().findViewById<EditText>(R.id.resize_image_height)!!.text.toString())

        click(R.id.bottom_aspect_ratio)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_aspect_ratios).visibility)
        click(R.id.bottom_aspect_ratio)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_aspect_ratios).visibility)
        click(R.id.bottom_primary_crop_rotate)
        assertEquals(EditActivity.PRIMARY_ACTION_NONE, activity.primaryAction)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_editor_crop_rotate_actions).visibility)
    }
}
