/*
 * Builds a horizontal language picker whose colours follow the saved theme, then passes back and
 * done taps to LanguageSelectClickListener. onCreate inflates the binding, paints the root, icons
 * and title through findCachedView, fills a fixed list of LanguageModel entries and hands it to a
 * LanguageAdapter. Both the adapter's tap callback and the starting value write selectedPosition,
 * which is public so the click listener can read the choice from this activity.
 */
package com.torsalor.gallery.hdgallery.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.LanguageSelectClickListener
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import app.gallery.ui.LanguageAdapter
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import databinding.ActivityLanguageSelectBinding
import files.FileUtils
import paths.PathUtils
import models.LanguageModel

class LanguageSelectActivity : BaseActivity() {
    /**
     * Assigned at the start of onCreate, so reading it before that throws.
     */
    lateinit var binding: ActivityLanguageSelectBinding
    /**
     * Exposed as a plain Java field with no getter, so Java callers can read and write it
     * directly.
     */
    @JvmField
    var selectedPosition = defaultIndex

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The test is exact, so only a pure black theme colour gets the dark palette. Any other
        // colour takes the light branch.
        if (SettingsProvider.getSettings(this).themeColor == Color.BLACK) {
            (findCachedView(R.id.rl_language_root) as RelativeLayout).setBackgroundColor(Color.BLACK)

            for (iv in PathUtils.toList(arrayOf(findCachedView(R.id.img_back) as ImageView, findCachedView(R.id.img_done) as ImageView))) {
                iv.setColorFilter(ContextCompat.getColor(this@LanguageSelectActivity, R.color.white))
            }

            for (tv in PathUtils.toList(arrayOf(findCachedView(R.id.txt_langauge) as TextView))) {
                tv.setTextColor(Color.WHITE)
            }
        } else {
            (findCachedView(R.id.rl_language_root) as RelativeLayout).setBackgroundColor(Color.WHITE)

            for (iv in PathUtils.toList(arrayOf(findCachedView(R.id.img_back) as ImageView, findCachedView(R.id.img_done) as ImageView))) {
                iv.setColorFilter(ContextCompat.getColor(this@LanguageSelectActivity, R.color.black))
            }

            for (tv in PathUtils.toList(arrayOf(findCachedView(R.id.txt_langauge) as TextView))) {
                tv.setTextColor(Color.BLACK)
            }
        }

        // Order matters because an entry's index is the value stored in selectedPosition: tapping
        // French gives 6 (en 0, ha 1, th 2, pt 3, hi 4, es 5, fr 6), so reordering would change
        // what a saved position means. The second argument is a flag code, which differs from the
        // language code for some entries, such as "en" with "us" and "ko" with "kr".
        val languages = ArrayList<LanguageModel>().apply {
            add(LanguageModel("en", FileUtils.getFlag(this@LanguageSelectActivity, "us"), "English"))
            add(LanguageModel("ha", FileUtils.getFlag(this@LanguageSelectActivity, "ng"), "Hausa"))
            add(LanguageModel("th", FileUtils.getFlag(this@LanguageSelectActivity, "th"), "Thai"))
            add(LanguageModel("pt", FileUtils.getFlag(this@LanguageSelectActivity, "pt"), "Portuguese"))
            add(LanguageModel("hi", FileUtils.getFlag(this@LanguageSelectActivity, "in"), "हिंदी"))
            add(LanguageModel("es", FileUtils.getFlag(this@LanguageSelectActivity, "es"), "spanish"))
            add(LanguageModel("fr", FileUtils.getFlag(this@LanguageSelectActivity, "fr"), "French"))
            add(LanguageModel("de", FileUtils.getFlag(this@LanguageSelectActivity, "de"), "Deutsch"))
            add(LanguageModel("ar", FileUtils.getFlag(this@LanguageSelectActivity, "ar"), "عربي"))
            add(LanguageModel("ko", FileUtils.getFlag(this@LanguageSelectActivity, "kr"), "한국인"))
            add(LanguageModel("ru", FileUtils.getFlag(this@LanguageSelectActivity, "ru"), "Россия"))
        }

        val layoutManager = MyGridLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.languageList.layoutManager = layoutManager

        // Each tap overwrites selectedPosition with the tapped index; nothing in this class saves
        // it.
        val adapter = LanguageAdapter { position ->
            selectedPosition = position
        }.apply {
            // The list is assigned before notifyDataSetChanged and setSelectedPosition so the
            // highlight lands on a populated adapter.
            this.languages = languages
            notifyDataSetChanged()
            setSelectedPosition(currentLanguagePosition)
        }
        // Keeps the field in step with the adapter's starting highlight, so pressing done without
        // tapping reports the current language rather than 0.
        selectedPosition = currentLanguagePosition
        binding.languageList.adapter = adapter

        // Back gets code 0 and done gets 1; the listener is given this activity so it can act on
        // it.
        binding.backButton.setOnClickListener(LanguageSelectClickListener(this, 0))
        binding.doneButton.setOnClickListener(LanguageSelectClickListener(this, 1))
    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Looks each id up once and keeps the view in a map owned by this activity; a null lookup is
     * not stored, so it is retried on the next call. The cast to T is unchecked, so a wrong type
     * only fails where the result is used.
     */
    private fun <T : View> findCachedView(id: Int): T =
        (viewCache[id] ?: findViewById<T>(id)?.also { viewCache[id] = it }) as T
}
