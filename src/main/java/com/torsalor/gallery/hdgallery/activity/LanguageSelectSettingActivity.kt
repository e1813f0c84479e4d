/*
 * Shows the same horizontal language picker for use from settings, with colours set by the saved
 * theme and back and done taps sent to LanguageSettingClickListener. onCreate paints the views
 * found through findCachedView, builds a fixed list of LanguageModel entries and gives it to a
 * LanguageAdapter. selectedPosition is first set to currentLanguagePosition and then changed by
 * each tap, so it holds the choice that the listener can read.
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
import app.callback.LanguageSettingClickListener
import app.gallery.BaseActivity as ViewerHost
import app.gallery.media.SettingsProvider
import app.gallery.ui.LanguageAdapter
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import databinding.ActivityLanguageSelectBinding
import files.FileUtils
import paths.PathUtils
import models.LanguageModel

class LanguageSelectSettingActivity : ViewerHost() {
    /**
     * Index into the language list below; 0 is English until onCreate replaces it with
     * currentLanguagePosition.
     */
    var selectedPosition: Int = DEFAULT_LANGUAGE_POSITION
    companion object {
        const val DEFAULT_LANGUAGE_POSITION = 0
    }

    /**
     * Assigned in onCreate before any view is used, so it must not be read before that.
     */
    lateinit var binding: ActivityLanguageSelectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The comparison is exact, so only a fully black theme colour selects the dark palette.
        // Any other value falls to the white background below.
        if(SettingsProvider.getSettings(this).themeColor==Color.BLACK){
            // The type argument tells findCachedView which view class to cast the cached lookup
            // to.
            findCachedView<RelativeLayout>(R.id.rl_language_root).setBackgroundColor(Color.BLACK)

            PathUtils.toList(arrayOf<ImageView>(
                findCachedView(R.id.img_back),
                findCachedView(R.id.img_done)
            )).forEach { it.setColorFilter(ContextCompat.getColor(this, R.color.white)) }

            PathUtils.toList(arrayOf<TextView>(
                findCachedView(R.id.txt_langauge)
            )).forEach { it.setTextColor(Color.WHITE) }
        }
        else{
            findCachedView<RelativeLayout>(R.id.rl_language_root).setBackgroundColor(Color.WHITE)
            PathUtils.toList(arrayOf<ImageView>(
                findCachedView(R.id.img_back),
                findCachedView(R.id.img_done)
            )).forEach { it.setColorFilter(ContextCompat.getColor(this, R.color.black)) }

            PathUtils.toList(arrayOf<TextView>(
                findCachedView(R.id.txt_langauge)
            )).forEach { it.setTextColor(Color.BLACK) }
        }

            // Static language list
        val languages = ArrayList<LanguageModel>().apply {
            // Positions are indices into this list, so the order fixes the meaning of
            // selectedPosition: Korean, the tenth entry, is 9. Flag codes follow countries rather
            // than languages, so "hi" uses "in" and "ar" uses "ar".
            add(LanguageModel("en", FileUtils.getFlag(this@LanguageSelectSettingActivity,"us"), "English"))
            add(LanguageModel("ha", FileUtils.getFlag(this@LanguageSelectSettingActivity,"ng"), "Hausa"))
            add(LanguageModel("th", FileUtils.getFlag(this@LanguageSelectSettingActivity,"th"), "Thai"))
            add(LanguageModel("pt", FileUtils.getFlag(this@LanguageSelectSettingActivity,"pt"), "Portuguese"))
            add(LanguageModel("hi", FileUtils.getFlag(this@LanguageSelectSettingActivity,"in"), "हिंदी"))
            add(LanguageModel("es", FileUtils.getFlag(this@LanguageSelectSettingActivity,"es"), "spanish"))
            add(LanguageModel("fr", FileUtils.getFlag(this@LanguageSelectSettingActivity,"fr"), "French"))
            add(LanguageModel("de", FileUtils.getFlag(this@LanguageSelectSettingActivity,"de"), "Deutsch"))
            add(LanguageModel("ar", FileUtils.getFlag(this@LanguageSelectSettingActivity,"ar"), "عربي"))
            add(LanguageModel("ko", FileUtils.getFlag(this@LanguageSelectSettingActivity,"kr"), "한국인"))
            add(LanguageModel("ru", FileUtils.getFlag(this@LanguageSelectSettingActivity,"ru"), "Россия"))
        }

        val layoutManager = MyGridLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.languageList.layoutManager = layoutManager
        // The callback only records the tapped index in selectedPosition; applying it is left to
        // the done listener.
        val adapter = LanguageAdapter { position ->
            selectedPosition = position
        }
        // The data must be set before notifyDataSetChanged and setSelectedPosition, or the
        // highlight would be applied to an empty list.
        adapter.languages = languages
        adapter.notifyDataSetChanged()
        adapter.setSelectedPosition(currentLanguagePosition)
        // Without this line, done pressed with no tap would report 0 (English) instead of the
        // language already in use.
        selectedPosition = currentLanguagePosition

        binding.languageList.adapter = adapter
        // Code 0 marks back and 1 marks done; this activity is passed so the listener can reach
        // selectedPosition.
        binding.backButton.setOnClickListener(LanguageSettingClickListener(this, 0))
        binding.doneButton.setOnClickListener(LanguageSettingClickListener(this, 1))

    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Finds each view once per id and keeps it for the life of this activity; a null result is not
     * cached and is looked up again next time. The unchecked cast means a type mismatch shows up
     * at the point of use.
     */
    private fun <T : View> findCachedView(id: Int): T =
        (viewCache[id] ?: findViewById<T>(id)?.also { viewCache[id] = it }) as T
}
