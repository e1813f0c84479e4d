/*
 * Handles clicks on the language picker screen. Action 0 closes the screen without saving
 * anything. Any other action stores the chosen position in preferences, applies the matching
 * language code, opens the main screen and closes the picker.
 */
package app.callback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.torsalor.gallery.hdgallery.activity.LanguageSelectActivity;
import com.torsalor.gallery.hdgallery.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import app.gallery.media.SettingsProvider;

public final class LanguageSelectClickListener implements View.OnClickListener {
    public final int action;
    public final LanguageSelectActivity activity;

    public LanguageSelectClickListener(LanguageSelectActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SharedPreferences languagePref = activity.languagePref;
                // languagePref is a late-initialised property of the activity, so a click that
                // comes before it is set throws instead of saving.
                if (languagePref == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("languagePref");
                    throw null;
                } else {
                    // apply stores the index in memory at once and writes it to disk in the
                    // background, so later reads in this process already see it.
                    languagePref.edit().putInt("selected_language", activity.selectedPosition).apply();
                    activity.selectedLanguage = activity.selectedPosition;
                    // The stored position is an index, and SettingsProvider maps it to a language
                    // code before applying it. selectedLanguage is updated first because its new
                    // value is the argument passed here.
                    SettingsProvider.setLanguage(activity, SettingsProvider.getLanguageCode(activity.selectedLanguage));
                    Intent intent = new Intent(activity, MainActivity.class);
                    // The main screen is started before finish, so closing the picker does not
                    // leave the user with no screen.
                    activity.startActivity(intent);
                    activity.finish();
                }
        }
    }
}
