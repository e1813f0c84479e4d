package app.callback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.torsalor.gallery.hdgallery.activity.LanguageSelectActivity;
import com.torsalor.gallery.hdgallery.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import app.gallery.media.SettingsProvider;

/**
 * Action 0 closes the screen. Any other action saves the choice, applies it, and restarts
 * MainActivity.
 */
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
                LanguageSelectActivity self = activity;

                Intrinsics.checkNotNullParameter(self, "this$0");
                self.finish();
                break;
            default:
                LanguageSelectActivity self2 = activity;
                Intrinsics.checkNotNullParameter(self2, "this$0");
                SharedPreferences languagePref = self2.languagePref;
                if (languagePref == null) {
                    // Reaching this means the preference was used before it was assigned; it
                    // always throws.
                    Intrinsics.throwUninitializedPropertyAccessException("languagePref");
                    throw null;
                } else {
                    // apply() writes asynchronously, but the in-memory value is updated
                    // immediately.
                    languagePref.edit().putInt("selected_language", self2.selectedPosition).apply();
                    self2.selectedLanguage = self2.selectedPosition;
                    SettingsProvider.setLanguage(self2, SettingsProvider.getLanguageCode(self2.selectedLanguage));
                    Intent intent = new Intent(self2, MainActivity.class);
                    // MainActivity is started before this screen finishes, so it is created with
                    // the new language already set.
                    self2.startActivity(intent);
                    self2.finish();
                }
        }
    }
}
