/*
 * Robolectric tests that drive the gallery's lock screens with the same taps a user makes. Each
 * test seeds stored security state, opens a screen with open, and reaches the next one with
 * follow, which builds the activity named by the last started intent and passes it that intent.
 * PINs are entered by clicking the digit buttons of the PinLockView, and patterns by sending touch
 * events across the lock view. The tests then read back SecurityPrefs, AppSettings, toasts and
 * dialogs. Glide is torn down after every test so no image load outlives it.
 */
package com.torsalor.gallery.hdgallery.security

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.security.ui.SecurityPrefs
import com.bumptech.glide.Glide
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.TestSupport
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import com.torsalor.gallery.hdgallery.activity.LockchooseActivity
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.activity.NewSettingActivity
import com.torsalor.gallery.hdgallery.activity.SplashActivity
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import com.andrognito.pinlockview.PinLockView
import com.google.android.material.textfield.TextInputEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import storage.AppSettings

/** Issue 10: the security question, lock choice, PIN and pattern set-up, unlock, forgot password, lock options. */
@RunWith(RobolectricTestRunner::class)
class LockScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new SecurityPrefs wrapper is built on each read, so every assertion reads storage through
     * a fresh object rather than one held since construction.
     */
    private val prefs get() = SecurityPrefs(app)

    @After
    fun tearDown() = Glide.tearDown()

    /**
     * setup runs the activity through create, start and resume, with a plain explicit intent when
     * none is given, and the live instance is returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** The screen [from] started next, opened as the system would. */
    private fun follow(from: Activity): Activity {
        // nextStartedActivity removes the intent from the shadow's queue, so a later follow or
        // nextScreen on the same screen sees the next start, or null if there was none.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /**
     * Reads the same queue as follow but returns only the class name; null means the screen
     * started nothing more.
     */
    private fun nextScreen(from: Activity) = shadowOf(from).nextStartedActivity?.component?.className

    /** The Photos tab's menu entry "Hidden folder". */
    private fun hiddenFolderFromPhotos(): MainActivity {
        TestSupport.grantStorage()
        val main = open(MainActivity::class.java)
        // first throws if MainActivity has no PhotoFragment attached.
        val photos = main.supportFragmentManager.fragments.filterIsInstance<PhotoFragment>().first()
        // The entry is selected by id alone. The screen it starts depends on stored security
        // state: the question screen on first use, otherwise a PIN or pattern lock.
        photos.onOptionsItemSelected(RoboMenuItem(R.id.hidden))
        return main
    }

    private fun typePin(screen: Activity, pin: String) {
        // The set-up screen and the unlock screen give the same pad different ids, so whichever
        // lookup finds a view is used.
        val pad = screen.findViewById<PinLockView>(R.id.changepattern_lock) ?: screen.findViewById(R.id.privatepattern_lock)
        // The pad's children are rows and each row's children are buttons; flattening them gives
        // one list to search by label.
        val keys = (0 until pad.childCount).flatMap { row -> (pad.getChildAt(row) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as Button } } }
        // Each digit clicks the first button labelled with it; a character with no key makes first
        // throw.
        pin.forEach { digit -> keys.first { it.text == digit.toString() }.performClick() }
        // Lets handlers posted by the pad's listener run before the caller asserts.
        TestSupport.idle()
    }

    /** Draws an L on the 3x3 grid: down the left column, then along the bottom row. */
    private fun drawL(lock: MaterialLockView) {
        // A view that was never laid out has width 0, which would put every point at 0,0. A 300 by
        // 300 layout is forced only in that case, so a laid-out view keeps its real size.
        if (lock.width == 0) {
            lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            lock.layout(0, 0, 300, 300)
        }
        // Each cell's centre sits at an odd sixth of the side: at 300 px, columns 0, 1 and 2 map
        // to x 50, 150 and 250. The pairs are row then column, so numbering the cells 1 to 9 row
        // by row gives 1, 4, 7, 8, 9, the "14789" the tests expect.
        val points = listOf(0 to 0, 1 to 0, 2 to 0, 2 to 1, 2 to 2).map { (row, col) -> lock.width / 6f * (col * 2 + 1) to lock.height / 6f * (row * 2 + 1) }
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // All events share the down time and are spaced 10 ms apart.
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, x, y, 0))
        }
        TestSupport.idle()
    }

    private fun setQuestion(answer: String = "rex") {
        // The question is stored under the key the screens read, spelled as it stands.
        prefs.setSecurityAnswer("SecurityQuesttion", "What was the name of your first pet?")
        prefs.setSecurityAnswer("Securityanswer", answer)
        // commit writes synchronously, so the screens opened next see both flags.
        prefs.editor.putBoolean("isqueset", true).putBoolean("ischoosen", true).commit()
    }

    @Test
    fun hiddenFolderFirstUseAsksQuestionThenLockChoice() {
        // With no question stored, the hidden folder entry leads to the question screen.
        val question = follow(hiddenFolderFromPhotos()) as SecurityQuestion
        // Spinner position 1 is the pet question, as the stored text checked below confirms.
        question.findViewById<Spinner>(R.id.spinner1).setSelection(1, false)
        TestSupport.idle()
        // Submitting with an empty answer only shows a toast and saves nothing.
        question.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(app.getString(R.string.str_enter_security_answer), ShadowToast.getTextOfLatestToast())
        question.findViewById<TextInputEditText>(R.id.edt_answer).setText("rex")
        question.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("What was the name of your first pet?", prefs.getSecurityAnswer("SecurityQuesttion"))
        assertEquals("rex", prefs.getSecurityAnswer("Securityanswer"))
        // The question and answer are saved and the screen finishes before the lock choice is
        // started.
        assertTrue(prefs.isQuestionSet() && question.isFinishing)

        val choose = follow(question) as LockchooseActivity
        choose.findViewById<View>(R.id.pinlock).performClick()
        // Choosing PIN records both the choice and PIN mode before Changepin is started.
        assertTrue(prefs.prefs.getBoolean("ischoosen", false) && prefs.prefs.getBoolean("passwordonpin", false))
        assertEquals(Changepin::class.java.name, nextScreen(choose))
    }

    @Test
    fun pinIsConfirmedBeforeSavingAndPatternIsDrawnTwice() {
        val pin = open(Changepin::class.java)
        // The first entry is only kept in memory, and the screen asks for the PIN again.
        typePin(pin, "1234")
        assertEquals(app.getString(R.string.str_re_enter_your_pin), pin.messageTextView.text)
        // A mismatch shows the error message and stores nothing.
        typePin(pin, "1111")
        assertEquals(app.getString(R.string.str_enter_correct_pin), pin.messageTextView.text)
        assertNull(prefs.getPinOrPattern())
        // The third entry is compared with the first, not with the mismatched second, so 1234 is
        // saved.
        typePin(pin, "1234")
        assertEquals("1234", prefs.getPinOrPattern())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val pinLock = app.getString(R.string.str_pin_lock)
        // The success dialog's message is its format string filled in with the lock's name.
        assertEquals(app.getString(R.string.str_your_pin_set_successfully, pinLock), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_message).text.toString())

        val pattern = open(ChangePassword::class.java)
        drawL(pattern.lockView)
        // A single drawing only asks for a redraw and saves nothing.
        assertEquals(app.getString(R.string.str_redraw_your_pattern), pattern.headerText.text)
        assertNull(prefs.getSecurityAnswer("patternpassword"))
        drawL(pattern.lockView)
        // Cells are numbered 1 to 9 row by row, which turns the L traced in drawL into this
        // string.
        assertEquals("14789", prefs.getSecurityAnswer("patternpassword"))
        // The stored pattern must not appear in any log message.
        assertTrue(ShadowLog.getLogs().none { "14789" in it.msg })
    }

    @Test
    fun chosenQuestionSurvivesRecreation() {
        val controller = Robolectric.buildActivity(SecurityQuestion::class.java).setup()
        controller.get().findViewById<Spinner>(R.id.spinner1).setSelection(1, false)
        TestSupport.idle()
        // recreate destroys and rebuilds the screen as a configuration change does. The question
        // picked before it is already stored, and the new instance stays open.
        controller.recreate()
        TestSupport.idle()
        assertEquals("What was the name of your first pet?", prefs.getSecurityAnswer("SecurityQuesttion"))
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun pinAndPatternUnlockTheHiddenFolder() {
        // A question is set and PIN mode is on, so the hidden folder goes to the PIN lock rather
        // than the question.
        setQuestion()
        prefs.setPinLockEnabled(true)
        prefs.setPinOrPattern("1234")
        val lock = follow(hiddenFolderFromPhotos()) as PinLoakActivity
        // A wrong PIN shows a toast and keeps the lock open.
        typePin(lock, "1111")
        assertEquals("Wrong Pin!", ShadowToast.getTextOfLatestToast())
        assertFalse(lock.isFinishing)
        typePin(lock, "1234")
        assertEquals(HiddenActivity::class.java.name, nextScreen(lock))

        // With PIN mode off and a pattern stored, the same entry leads to the pattern lock
        // instead.
        prefs.setPinLockEnabled(false)
        prefs.setPinOrPattern(null)
        prefs.setSecurityAnswer("patternpassword", "14789")
        val patternLock = follow(hiddenFolderFromPhotos()) as PatternLoakActivity
        drawL(patternLock.patternLockView)
        assertEquals(HiddenActivity::class.java.name, nextScreen(patternLock))
    }

    @Test
    fun fingerprintOpensOnlyTheHiddenFolder() {
        setQuestion()
        // Fingerprint unlock is on, the permission is granted and the shadow sensor reports
        // hardware with one enrolled print, so both lock screens can accept a scan.
        AppSettings.put(true, "fingerprint_security")
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        val sensor = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        prefs.setPinLockEnabled(true)
        prefs.setPinOrPattern("1234")
        val lock = follow(hiddenFolderFromPhotos()) as PinLoakActivity
        // A successful scan alone has to open the hidden folder.
        sensor.authenticationSucceeds()
        TestSupport.idle()
        assertEquals(HiddenActivity::class.java.name, nextScreen(lock))
        // The second null shows the scan started exactly one screen.
        assertNull(nextScreen(lock))

        prefs.setPinLockEnabled(false)
        prefs.setPinOrPattern(null)
        prefs.setSecurityAnswer("patternpassword", "14789")
        val patternLock = follow(hiddenFolderFromPhotos()) as PatternLoakActivity
        sensor.authenticationSucceeds()
        TestSupport.idle()
        assertEquals(HiddenActivity::class.java.name, nextScreen(patternLock))
        assertNull(nextScreen(patternLock))
    }

    @Test
    fun forgotPasswordChecksTheAnswer() {
        setQuestion()
        prefs.setPinOrPattern("1234")
        // The lock screen is opened directly, not through the hidden folder, with a PIN stored.
        val lock = open(PinLoakActivity::class.java)
        lock.findViewById<View>(R.id.btn_forgotpassword).performClick()
        val forgot = follow(lock) as ForgotPassword
        assertEquals("What was the name of your first pet?", forgot.questionText.text.toString())
        // A wrong answer shows a toast and starts nothing.
        forgot.answer.setText("cat")
        forgot.submitButton.performClick()
        assertEquals(app.getString(R.string.str_enter_correct_answer), ShadowToast.getTextOfLatestToast())
        assertNull(nextScreen(forgot))
        // Surrounding spaces are ignored: " rex " matches the stored rex and leads to a new PIN
        // set-up.
        forgot.answer.setText(" rex ")
        forgot.submitButton.performClick()
        assertEquals(Changepin::class.java.name, nextScreen(forgot))
    }

    @Test
    fun lockOptionsSwitchLocksAndLockTheAppStart() {
        setQuestion()
        prefs.setPinLockEnabled(true)
        prefs.setPinOrPattern("1234")
        val settings = open(NewSettingActivity::class.java)
        // The security row of the settings screen opens the lock options.
        settings.findViewById<View>(R.id.security_setting_new).performClick()
        val options = follow(settings) as LockselectionActivity
        // The switches reflect the stored PIN mode.
        assertTrue(options.pinSwitch.isChecked && !options.patternSwitch.isChecked)
        // Switching to pattern turns PIN off, clears the stored PIN and opens the pattern set-up.
        options.patternSwitch.performClick()
        assertTrue(options.patternSwitch.isChecked && !options.pinSwitch.isChecked)
        assertNull(prefs.getPinOrPattern())
        assertEquals(ChangePassword::class.java.name, nextScreen(options))
        // The set-up screen is not driven here, so the pattern it would save is stored directly.
        prefs.setSecurityAnswer("patternpassword", "14789")

        // The lock-on-delete and lock-on-start rows store their choices in AppSettings.
        options.findViewById<View>(R.id.ll_security_body_apply_delete).performClick()
        assertTrue(AppSettings.get(false, "password_on_delete"))
        options.findViewById<View>(R.id.ll_active_mm).performClick()
        assertTrue(options.findViewById<SwitchCompat>(R.id.active_security_my_switch).isChecked)
        assertTrue(AppSettings.get(false, "password_on_start"))
        // With a question stored, forgot password opens ForgotPassword.
        options.findViewById<View>(R.id.forgetpw).performClick()
        assertEquals(ForgotPassword::class.java.name, nextScreen(options))

        TestSupport.grantStorage()
        // With lock on start and a pattern stored, the splash screen goes to the pattern lock, and
        // the right pattern continues to the main screen.
        val splash = open(SplashActivity::class.java)
        TestSupport.idle(6)
        val lock = follow(splash) as PatternLoakActivity
        drawL(lock.patternLockView)
        assertEquals(MainActivity::class.java.name, nextScreen(lock))
    }

    @Test
    fun patternRowOpensThePatternSetUpLikeItsSwitch() {
        setQuestion()
        prefs.setPinLockEnabled(true)
        prefs.setPinOrPattern("1234")
        val options = open(LockselectionActivity::class.java)
        // Tapping the row, not only its switch, turns pattern mode on, records it under the
        // password flag and opens the pattern set-up.
        options.findViewById<View>(R.id.ll_active_security_pattern).performClick()
        assertTrue(options.patternSwitch.isChecked && !options.pinSwitch.isChecked)
        assertTrue(prefs.prefs.getBoolean("password", false))
        assertEquals(ChangePassword::class.java.name, nextScreen(options))
    }

    @Test
    fun lockOnStartNeedsTheQuestionFirst() {
        // With no question stored, lock on start sends the user off to set one and stays off.
        val options = open(LockselectionActivity::class.java)
        options.findViewById<View>(R.id.ll_active_mm).performClick()
        assertEquals(SecurityQuestion::class.java.name, nextScreen(options))
        assertFalse(AppSettings.get(false, "password_on_start"))
        // Forgot password is refused with a toast while no password exists.
        options.findViewById<View>(R.id.forgetpw).performClick()
        assertEquals(app.getString(R.string.str_first_set_the_password), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun securityScreenRowsStoreTheirSwitches() {
        setQuestion()
        val screen = open(SecurityActivity::class.java)
        screen.findViewById<View>(R.id.ll_security_body_apply_start).performClick()
        // startSwitch is nullable, so the !! also asserts that the screen bound it.
        assertTrue(screen.startSwitch!!.isChecked)
        assertTrue(AppSettings.get(false, "password_on_start"))
        // The back control finishes the screen.
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(screen.isFinishing)
    }
}
