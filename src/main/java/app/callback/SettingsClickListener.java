/*
 * Handles clicks on the settings screen, with the action index chosen at construction selecting
 * one of eleven handlers or the default. Toggle rows flip their SwitchCompat first and then store
 * the switch's new checked state, so the stored preference matches what the switch now shows.
 * Other rows open the security, language or exclusion screens, empty the recycle bin, swap the
 * background color or go back. Preferences are read and written through the AppConfig returned by
 * SettingsProvider for the activity.
 */
package app.callback;

import android.graphics.Color;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.ExcludeActivity;
import com.torsalor.gallery.hdgallery.activity.LanguageSelectSettingActivity;
import com.torsalor.gallery.hdgallery.activity.NewSettingActivity;
import com.torsalor.gallery.hdgallery.otherdata.dialogs.SecurityDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.gallery.PrefsHelper;
import app.gallery.media.FileOperations;
import app.gallery.media.SettingsProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import preferences.PreferenceHelper;
import config.AppConfig;
import utils.ToastUtils;
import utils.ViewUtils;

/**
 * Each instance is bound to one settings activity and one action code.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Values 0 to 10 select a handler; any other value opens ExcludeActivity.
     */
    public final int action;
    public final NewSettingActivity activity;

    public SettingsClickListener(NewSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // switch between black and white background
                if (SettingsProvider.get(settingsActivity).getBackgroundColor() == Color.BLACK) {
                    // Each click swaps the stored background between the two.
                    SharedPreferences prefs = SettingsProvider.get(settingsActivity).prefs;
                    PrefsHelper.putInt(prefs, "background_color", Color.WHITE);
                } else {
                    SharedPreferences prefs = SettingsProvider.get(settingsActivity).prefs;
                    PrefsHelper.putInt(prefs, "background_color", Color.BLACK);

                }
                ((SwitchCompat) settingsActivity.findViewCached(R.id.switch_mode_setting_new)).setChecked(SettingsProvider.get(settingsActivity).getBackgroundColor() == Color.BLACK);
                settingsActivity.recreate();
                // Both flags are static, so they outlive the recreation started just above and can
                // be read by the new instance.
                NewSettingActivity.pendingAuthCheck = true;
                NewSettingActivity.pendingRefresh = true;
            }
            return;


            case 1: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                AppConfig appSettings = SettingsProvider.get(settingsActivity);
                SharedPreferences prefs = appSettings.prefs;
                // tabToShow is the stored protection_type (default 0) when password_protection is
                // on, and -1 when it is off.
                int settingToOpen = prefs.getBoolean("password_protection", false) ? SettingsProvider.get(settingsActivity).prefs.getInt("protection_type", 0) : -1;
                Intent intent = new Intent(settingsActivity, SecurityDialog.class);
                intent.putExtra("requiredHash", SettingsProvider.get(settingsActivity).getHash());
                intent.putExtra("tabToShow", settingToOpen);
                settingsActivity.startActivity(intent);
            }
            return;


            case 2: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                long recycleBinSize = settingsActivity.recycleBinSize;
                // Only a size of exactly 0 shows the empty-bin toast; any other size starts
                // emptying through FileOperations.emptyRecycleBin.
                if (recycleBinSize == 0L) {
                    ToastUtils.showToast(settingsActivity, R.string.recycle_bin_empty, 0);
                } else {
                    NewSettingEmptyRecycleBinTask emptyTask = new NewSettingEmptyRecycleBinTask(settingsActivity);
                    FileOperations.emptyRecycleBin(settingsActivity, emptyTask);
                }
            }
            return;

            case 3: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ((SwitchCompat) settingsActivity.findViewCached(R.id.settings_use_recycle_bin_setting_new)).toggle();
                AppConfig settings = SettingsProvider.get(settingsActivity);
                String key = "use_recycle_bin";
                boolean isChecked = ((SwitchCompat) settingsActivity.findViewCached(R.id.settings_use_recycle_bin_setting_new)).isChecked();

                SharedPreferences prefs = settings.prefs;
                prefs.edit().putBoolean(key, isChecked).apply();
                RelativeLayout emptyBinHolder = (RelativeLayout) settingsActivity.findViewCached(R.id.settings_empty_recycle_bin_holder_setting_new);
                Intrinsics.checkNotNullExpressionValue(emptyBinHolder, "settings_empty_recycle_bin_holder_setting_new");
                ViewUtils.setVisible(emptyBinHolder, SettingsProvider.get(settingsActivity).isRecycleBinUsed());
            }
            return;


            case 4: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Opens the same security screen as case 1, but always with tab -1 and with
                // protectionKey set to app_password_protection.
                Intent intent = new Intent(settingsActivity, SecurityDialog.class);
                intent.putExtra("requiredHash", SettingsProvider.get(settingsActivity).getHash());
                intent.putExtra("tabToShow", -1);
                intent.putExtra("protectionKey", "app_password_protection");
                settingsActivity.startActivity(intent);
            }
            return;


            case 5: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.onBackPressed();
            }
            return;


            case 6: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ((SwitchCompat) settingsActivity.findViewCached(R.id.settings_remember_last_video_position_setting_new)).toggle();
                AppConfig settings = SettingsProvider.get(settingsActivity);
                String key = "remember_last_video_position";
                boolean isChecked = ((SwitchCompat) settingsActivity.findViewCached(R.id.settings_remember_last_video_position_setting_new)).isChecked();
                SharedPreferences prefs = settings.prefs;
                // Turning the feature off also deletes every stored key that starts with
                // last_video_position_; turning it on deletes nothing.
                if (!isChecked) {
                    // forget all stored video positions
                    Map allPrefs = prefs.getAll();
                    Intrinsics.checkNotNullExpressionValue(allPrefs, "prefs.all");
                    // Matching entries are copied into a separate map first, so all removals
                    // happen only after the getAll map has been fully iterated.
                    Map positions = new LinkedHashMap();
                    Iterator iterator = allPrefs.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String it = (String) entry.getKey();
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        if (StringsKt.startsWith(it, "last_video_position_", false)) {
                            positions.put(entry.getKey(), entry.getValue());
                        }
                    }

                    iterator = positions.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // Each key is removed with its own apply(); with no matching keys the loop
                        // does nothing and only the flag is stored.
                        prefs.edit().remove((String) entry.getKey()).apply();
                    }
                }

                PreferenceHelper.putBoolean(prefs, key, isChecked);
            }
            return;


            case 7: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ((SwitchCompat) settingsActivity.findViewCached(R.id.settings_loop_videos_setting_new)).toggle();
                AppConfig settings = SettingsProvider.get(settingsActivity);
                String key = "loop_videos";
                boolean isChecked = ((SwitchCompat) settingsActivity.findViewCached(R.id.settings_loop_videos_setting_new)).isChecked();
                SharedPreferences prefs = settings.prefs;
                PreferenceHelper.putBoolean(prefs, key, isChecked);
            }
            return;

            case 8: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ((SwitchCompat) settingsActivity.findViewCached(R.id.settings_autoplay_videos_setting_new)).toggle();
                AppConfig settings = SettingsProvider.get(settingsActivity);
                String key = "autoplay_videos";
                boolean isChecked = ((SwitchCompat) settingsActivity.findViewCached(R.id.settings_autoplay_videos_setting_new)).isChecked();
                SharedPreferences prefs = settings.prefs;
                PreferenceHelper.putBoolean(prefs, key, isChecked);
            }
            return;
            case 9: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ((SwitchCompat) settingsActivity.findViewCached(R.id.showhide_setting_new)).toggle();
                AppConfig settings = SettingsProvider.get(settingsActivity);
                String key = "showhiddenitems";
                boolean isChecked = ((SwitchCompat) settingsActivity.findViewCached(R.id.showhide_setting_new)).isChecked();
                SharedPreferences prefs = settings.prefs;
                PreferenceHelper.putBoolean(prefs, key, isChecked);

            }
            return;

            case 10: {
                NewSettingActivity settingsActivity = activity;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                Intent openLanguage = new Intent(settingsActivity, LanguageSelectSettingActivity.class);
                settingsActivity.startActivity(openLanguage);
                // finish() closes the settings screen after the language screen is started, so
                // going back from there does not return here.
                settingsActivity.finish();
            }
            return;

            // Every action code not matched above ends up here, opening ExcludeActivity.
            default: {
                NewSettingActivity settingsActivity = activity;

                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                Intent intent = new Intent(settingsActivity, ExcludeActivity.class);
                settingsActivity.startActivity(intent);
            }
            return;

        }
    }
}
