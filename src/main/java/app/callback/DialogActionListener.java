/*
 * Routes a click to one of twelve handlers, picked by the action index given at construction, with
 * target and payload cast to whatever that branch expects. The dialog branches read the checked
 * radio buttons, checkboxes, switches or text from the dialog's view and fold them into an int or
 * boolean. They write that value into the shared preferences held by AppConfig, then invoke the
 * dialog's callback and dismiss it. Per-folder values use keys built from a prefix plus the
 * lower-cased folder path, and clearing one falls back to a global key. Any action above 11
 * forwards the click to a wrapped listener.
 */
package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.MainActivity;
import com.torsalor.gallery.hdgallery.otherdata.views.MyAppCompatCheckbox;
import com.torsalor.gallery.hdgallery.otherdata.views.MyCompatRadioButton;
import com.torsalor.gallery.hdgallery.otherdata.views.MyEditText;
import com.torsalor.gallery.hdgallery.otherdata.views.MySwitchCompat;
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;

import app.gallery.BaseActivity;
import app.gallery.PrefsHelper;
import config.AppConfig;
import app.dialog.ChangeViewTypeDialog;
import app.dialog.ConfirmDeleteFolderDialog;
import app.dialog.DialogHelper;
import app.dialog.FilterMediaDialog;
import app.dialog.GroupingDialog;
import app.dialog.PasswordSetDialog;
import app.dialog.SlideshowAnimationChangeListener;
import app.dialog.SlideshowDialog;
import app.dialog.SortingDialog;
import app.gallery.media.SettingsProvider;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import models.AnimationOption;
import dialogs.AnimationPickerDialog;
import preferences.PreferenceHelper;
import text.TextValueKt;
import editor.FilterAdapter;
import editor.FilterItem;
import editor.SaveAsPathDialog;
import app.ActionBarHelper;

/**
 * Each instance serves one button, so one listener class can back many different click handlers
 * just by taking a different action value.
 */
public final class DialogActionListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 to 11 pick a dedicated handler, and every other value falls
     * to the default branch.
     */
    public final int action;
    /**
     * Object the handler acts on; each branch casts it to its own type, so a target of the wrong
     * type for the action throws ClassCastException at click time.
     */
    public final Object target;
    /**
     * Second argument, cast per branch like target; depending on the action it is the dialog to
     * dismiss, the confirming dialog, a view, a title string, a view holder or a wrapped listener.
     */
    public final Object payload;

    public DialogActionListener(Object target, int action, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The clicked view is only used by the default branch; every other branch works from target
     * and payload alone.
     */
    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                AlertDialog dialog = (AlertDialog) payload;
                // Both checks throw before any work is done if target or payload is null.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                // The editor field on MainActivity must be set before this click; if it is not, an
                // exception naming editor is thrown and nothing is written or opened.
                SharedPreferences.Editor storedEditor = mainActivity.editor;
                if (storedEditor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editor");
                    throw null;
                }

                SharedPreferences.Editor editor = storedEditor;
                // apply() queues the write in memory at once, so isShowing is already false when
                // the VIEW intent is started below.
                editor.putBoolean("isShowing", false).apply();
                dialog.dismiss();
                // The URL comes from getStoreUrl() and is opened with a generic VIEW intent, so
                // whichever installed app handles that URI receives it.
                Uri storeUri = Uri.parse(mainActivity.getStoreUrl());
                Intent intent = new Intent("android.intent.action.VIEW", storeUri);
                mainActivity.startActivity(intent);
            }
            return;
            case 1: {
                GroupingDialog groupingDialog = (GroupingDialog) target;
                Dialog dialog = (Dialog) payload;
                Intrinsics.checkNotNullParameter(groupingDialog, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                View dialogView = groupingDialog.dialogView;
                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.grouping_dialog_radio_grouping);
                int choiceId = radioGroup.getCheckedRadioButtonId();
                // Maps the checked grouping button to a code: none 1, last modified daily 2, last
                // modified monthly 64, date taken daily 4, date taken monthly 128, file type 8,
                // extension 16, and any other id, including -1 for no selection, 32.
                int newValue = choiceId != R.id.grouping_dialog_radio_none ? (choiceId != R.id.grouping_dialog_radio_last_modified_daily ? (choiceId != R.id.grouping_dialog_radio_last_modified_monthly ? (choiceId != R.id.grouping_dialog_radio_date_taken_daily ? (choiceId != R.id.grouping_dialog_radio_date_taken_monthly ? (choiceId != R.id.grouping_dialog_radio_file_type ? (choiceId != R.id.grouping_dialog_radio_extension ? 32 : 16) : 8) : 128) : 4) : 64) : 2) : 1;
                int orderId = ((RadioGroup) dialogView.findViewById(R.id.grouping_dialog_radio_order)).getCheckedRadioButtonId();
                // Example: last modified daily with descending chosen gives 2 | 1024 = 1026.
                if (orderId == R.id.grouping_dialog_radio_descending) {
                    // descending order flag
                    newValue |= 1024;
                }

                // A checked box stores the code for this path through setFolderGrouping;
                // unchecked, the per-folder key is removed first so it no longer overrides the new
                // global group_by value.
                boolean useForThisFolder = ((MyAppCompatCheckbox) dialogView.findViewById(R.id.grouping_dialog_use_for_this_folder)).isChecked();
                String targetPath = groupingDialog.path;
                AppConfig config = groupingDialog.config;
                if (useForThisFolder) {
                    config.setFolderGrouping(newValue, targetPath);
                } else {
                    // drop the folder specific grouping and store it globally
                    SharedPreferences prefs = config.prefs;
                    SharedPreferences.Editor editor = prefs.edit();
                    Locale locale = Locale.getDefault();
                    // Keys are lower-cased with the default locale, so paths that differ only in
                    // letter case share one per-folder entry.
                    String lowerPath = targetPath.toLowerCase(locale);
                    editor.remove("group_folder_".concat(lowerPath)).apply();
                    prefs.edit().putInt("group_by", newValue).apply();
                }

                // onChange runs after the writes are queued with apply(), which updates the
                // in-memory preferences immediately, so listeners read the new value.
                groupingDialog.onChange.invoke();
                dialog.dismiss();
            }
            return;
            case 2: {
                SortingDialog sortingDialog = (SortingDialog) target;
                Dialog dialog = (Dialog) payload;
                Intrinsics.checkNotNullParameter(sortingDialog, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                View dialogView = sortingDialog.dialogView;
                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.sorting_dialog_radio_sorting);
                int choiceId = radioGroup.getCheckedRadioButtonId();
                // Sort code from the checked button: path 32, name 1, last modified 2, size 4,
                // random 16384, and any other id, including no selection, 8.
                int newValue = choiceId != R.id.sorting_dialog_radio_path ? (choiceId != R.id.sorting_dialog_radio_name ? (choiceId != R.id.sorting_dialog_radio_last_modified ? (choiceId != R.id.sorting_dialog_radio_size ? (choiceId != R.id.sorting_dialog_radio_random ? 8 : 16384) : 4) : 2) : 1) : 32;
                int orderId = ((RadioGroup) dialogView.findViewById(R.id.sorting_dialog_radio_order)).getCheckedRadioButtonId();
                if (orderId == R.id.sorting_dialog_radio_descending) {
                    // descending order flag
                    newValue |= 1024;
                }

                // Flags combine by OR: size with descending and numeric sorting gives 4 | 1024 |
                // 32768 = 33796.
                if (((MyAppCompatCheckbox) dialogView.findViewById(R.id.sorting_dialog_numeric_sorting)).isChecked()) {
                    // numeric sorting flag
                    newValue |= 32768;
                }

                // When the dialog's isGlobal flag is set, the per-folder
                // checkbox is not read and only "directory_sort_order" is written.
                boolean isGlobal = sortingDialog.isGlobal;
                AppConfig settingsConfig = sortingDialog.config;
                String sortKey;
                // Three outcomes: per-folder checked with a path writes sort_folder_ plus the
                // lower-cased path, checked with an empty path writes sort_order, and unchecked
                // removes the folder key and writes sort_order.
                if (!isGlobal) {
                    boolean isUseForThisFolderChecked = ((MyAppCompatCheckbox) dialogView.findViewById(R.id.sorting_dialog_use_for_this_folder)).isChecked();
                    String targetPath = sortingDialog.path;
                    if (isUseForThisFolderChecked) {
                        SharedPreferences prefs = settingsConfig.prefs;
                        // an empty path stands for the global sort order
                        if (targetPath.length() == 0) {
                            PrefsHelper.putInt(prefs, "sort_order", newValue);
                        } else {
                            SharedPreferences.Editor editor = prefs.edit();
                            Locale locale = Locale.getDefault();
                            String lowerPath = targetPath.toLowerCase(locale);
                            editor.putInt("sort_folder_".concat(lowerPath), newValue).apply();
                        }
                    } else {
                        SharedPreferences prefs = settingsConfig.prefs;
                        SharedPreferences.Editor editor = prefs.edit();
                        Locale locale = Locale.getDefault();
                        String lowerPath = targetPath.toLowerCase(locale);
                        // If no per-folder key exists, remove does nothing and only the global
                        // value changes.
                        editor.remove("sort_folder_".concat(lowerPath)).apply();
                        prefs.edit().putInt("sort_order", newValue).apply();
                    }
                } else {
                    sortKey = "directory_sort_order";
                    SharedPreferences prefs = settingsConfig.prefs;
                    PrefsHelper.putInt(prefs, sortKey, newValue);
                }

                sortingDialog.onChange.invoke();
                dialog.dismiss();
            }
            return;
            case 3: {
                ChangeViewTypeDialog viewTypeDialog = (ChangeViewTypeDialog) target;
                Dialog dialog = (Dialog) payload;

                Intrinsics.checkNotNullParameter(viewTypeDialog, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                View dialogView = viewTypeDialog.dialogView;
                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.change_view_type_dialog_radio);
                int choiceId = radioGroup.getCheckedRadioButtonId();
                // Only the grid button yields 1; any other checked id, including none, yields 2.
                int viewType = choiceId == ((MyCompatRadioButton) dialogView.findViewById(R.id.change_view_type_dialog_radio_grid)).getId() ? 1 : 2;
                // The global branch writes the
                // folder view type and the direct subfolder grouping, while the other branch
                // handles file view types per folder.
                boolean isGlobal = viewTypeDialog.isGlobal;
                AppConfig settingsConfig = viewTypeDialog.config;
                if (isGlobal) {
                    settingsConfig.prefs.edit().putInt("view_type_folders", viewType).apply();
                    boolean groupFolders = ((MyAppCompatCheckbox) dialogView.findViewById(R.id.change_view_type_dialog_group_direct_subfolders)).isChecked();
                    SharedPreferences prefs = settingsConfig.prefs;
                    PreferenceHelper.putBoolean(prefs, "group_direct_subfolders", groupFolders);
                } else {
                    boolean useForThisFolderChecked = ((MyAppCompatCheckbox) dialogView.findViewById(R.id.change_view_type_dialog_use_for_this_folder)).isChecked();
                    // Same three outcomes as sorting, using the view_type_folder_ prefix for the
                    // per-folder key and view_type_files for the global value.
                    String targetPath = viewTypeDialog.path;
                    if (useForThisFolderChecked) {
                        SharedPreferences prefs = settingsConfig.prefs;
                        // an empty path stands for the global file view type
                        if (targetPath.length() == 0) {
                            PrefsHelper.putInt(prefs, "view_type_files", viewType);
                        } else {
                            SharedPreferences.Editor editor = prefs.edit();
                            Locale locale = Locale.getDefault();
                            String lowerPath = targetPath.toLowerCase(locale);
                            editor.putInt("view_type_folder_".concat(lowerPath), viewType).apply();
                        }
                    } else {
                        SharedPreferences prefs = settingsConfig.prefs;
                        SharedPreferences.Editor editor = prefs.edit();
                        Locale locale = Locale.getDefault();
                        String lowerPath = targetPath.toLowerCase(locale);
                        editor.remove("view_type_folder_".concat(lowerPath)).apply();
                        prefs.edit().putInt("view_type_files", viewType).apply();
                    }
                }

                viewTypeDialog.onChange.invoke();
                dialog.dismiss();
            }
            return;
            case 4: {
                Dialog dialog = (Dialog) target;
                ConfirmDeleteFolderDialog confirmDialog = (ConfirmDeleteFolderDialog) payload;
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
                // The dialog is dismissed first and onConfirm runs afterwards, so the confirm
                // callback always starts with the dialog already closed.
                dialog.dismiss();
                confirmDialog.onConfirm.invoke();
            }
            return;
            case 5: {
                FilterMediaDialog filterDialog = (FilterMediaDialog) target;
                Dialog dialog = (Dialog) payload;
                Intrinsics.checkNotNullParameter(filterDialog, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                View dialogView = filterDialog.dialogView;
                boolean imagesChecked = ((CheckBox) dialogView.findViewById(R.id.filter_media_images)).isChecked();
                // Each checkbox adds its own bit, so the mask is their sum: images and gifs alone
                // give 1 + 4 = 5, and all six give 63.
                int filterMask = imagesChecked ? 1 : 0;
                if (((CheckBox) dialogView.findViewById(R.id.filter_media_videos)).isChecked()) {
                    filterMask += 2;
                }

                if (((CheckBox) dialogView.findViewById(R.id.filter_media_gifs)).isChecked()) {
                    filterMask += 4;
                }

                if (((CheckBox) dialogView.findViewById(R.id.filter_media_raws)).isChecked()) {
                    filterMask += 8;
                }

                if (((CheckBox) dialogView.findViewById(R.id.filter_media_svgs)).isChecked()) {
                    filterMask += 16;
                }

                if (((CheckBox) dialogView.findViewById(R.id.filter_media_portraits)).isChecked()) {
                    filterMask += 32;
                }

                // 31 is 1 + 2 + 4 + 8 + 16, which covers images, videos, gifs, raws and svgs but
                // not the portraits bit 32.
                if (filterMask == 0) {
                    // nothing selected: fall back to the default filter
                    filterMask = 31;
                }

                // Settings are fetched through the dialog's activity, and the callback receives
                // exactly the mask that was stored.
                AppConfig settings = SettingsProvider.get((Context) filterDialog.activity);
                settings.setMediaFilter(filterMask);
                filterDialog.onFilterChanged.invoke(filterMask);
                dialog.dismiss();
            }
            return;
            case 6: {
                PasswordSetDialog passwordDialog = (PasswordSetDialog) target;
                Dialog dialog = (Dialog) payload;
                Intrinsics.checkNotNullParameter(passwordDialog, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                // Unlike the delete confirmation, onDone runs before the dialog is dismissed.
                passwordDialog.onDone.invoke();
                dialog.dismiss();
            }
            return;
            case 7: {
                DialogHelper dialogHelper = (DialogHelper) target;
                String title = (String) payload;

                Intrinsics.checkNotNullParameter(dialogHelper, "this$0");
                Activity storedActivity = dialogHelper.activity;
                // The helper's activity must be set; if it is null, an exception naming mActivity
                // is thrown before any title is shown.
                if (storedActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }

                Activity activity = storedActivity;
                // payload is the title string, shown for the helper's activity by
                // ActionBarHelper.showTitle.
                ActionBarHelper.showTitle(activity, title);
            }
            return;
            case 8: {
                SlideshowDialog slideshowDialog = (SlideshowDialog) target;
                View parentView = (View) payload;
                Intrinsics.checkNotNullParameter(slideshowDialog, "this$0");
                // Builds three picker entries with codes 0, 1 and 2, the same codes case 9 derives
                // back from the animation label text.
                AnimationOption[] options = new AnimationOption[3];
                BaseActivity activity = slideshowDialog.activity;
                String label = activity.getString(R.string.no_animation);
                Intrinsics.checkNotNullExpressionValue(label, "activity.getString(R.string.no_animation)");
                options[0] = new AnimationOption(0, label);
                label = activity.getString(R.string.slide);
                Intrinsics.checkNotNullExpressionValue(label, "activity.getString(R.string.slide)");
                options[1] = new AnimationOption(1, label);
                label = activity.getString(R.string.fade);
                Intrinsics.checkNotNullExpressionValue(label, "activity.getString(R.string.fade)");
                options[2] = new AnimationOption(2, label);
                ArrayList animations = CollectionsKt.arrayListOf(options);
                // The current choice is read from slideshow_animation, defaulting to 1 (slide)
                // when nothing is stored yet.
                int currentAnimationVal = SettingsProvider.get(activity).prefs.getInt("slideshow_animation", 1);
                SlideshowAnimationChangeListener listener = new SlideshowAnimationChangeListener(slideshowDialog, parentView);

                // The picker is only constructed here; its result goes to a
                // SlideshowAnimationChangeListener built with the slideshow dialog and the parent
                // view.
                new AnimationPickerDialog(activity, animations, currentAnimationVal, listener);
            }
            return;
            case 9: {
                SlideshowDialog slideshowDialog = (SlideshowDialog) target;
                Dialog dialog = (Dialog) payload;
                Intrinsics.checkNotNullParameter(slideshowDialog, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                View dialogView = slideshowDialog.dialogView;
                String intervalStr = String.valueOf(((MyEditText) dialogView.findViewById(R.id.interval_value)).getText());
                // Leading zeros are stripped only for the emptiness test; the untrimmed text is
                // what gets parsed, so "007" stores 7 while "000" or "" stores 5.
                CharSequence trimmedInterval = StringsKt.trimStart(intervalStr, '0');
                if (trimmedInterval.length() == 0) {
                    // empty or zero interval falls back to the default
                    intervalStr = "5";
                }

                BaseActivity activity = slideshowDialog.activity;
                AppConfig settings = SettingsProvider.get(activity);
                MyTextView animationView = (MyTextView) dialogView.findViewById(R.id.animation_value);
                Intrinsics.checkNotNullExpressionValue(animationView, "view.animation_value");
                String animationText = TextValueKt.getTextValue(animationView);
                // The animation code is recovered from the shown label: the slide string gives 1,
                // the fade string gives 2, and anything else gives 0.
                int animation = Intrinsics.areEqual(animationText, activity.getString(R.string.slide)) ? 1 : (Intrinsics.areEqual(animationText, activity.getString(R.string.fade)) ? 2 : 0);
                SharedPreferences prefs = settings.prefs;
                // Every slideshow setting is written from the dialog's current state, whether or
                // not the user changed it, each through its own apply().
                prefs.edit().putInt("slideshow_animation", animation).apply();
                int interval = Integer.parseInt(intervalStr);
                prefs.edit().putInt("slideshow_interval", interval).apply();
                boolean includeVideos = ((MySwitchCompat) dialogView.findViewById(R.id.include_videos)).isChecked();
                prefs.edit().putBoolean("slideshow_include_videos", includeVideos).apply();
                boolean includeGifs = ((MySwitchCompat) dialogView.findViewById(R.id.include_gifs)).isChecked();
                prefs.edit().putBoolean("slideshow_include_gifs", includeGifs).apply();
                boolean randomOrder = ((MySwitchCompat) dialogView.findViewById(R.id.random_order)).isChecked();
                prefs.edit().putBoolean("slideshow_random_order", randomOrder).apply();
                boolean moveBackwards = ((MySwitchCompat) dialogView.findViewById(R.id.move_backwards)).isChecked();
                prefs.edit().putBoolean("slideshow_move_backwards", moveBackwards).apply();
                boolean loopSlideshow = ((MySwitchCompat) dialogView.findViewById(R.id.loop_slideshow)).isChecked();
                PreferenceHelper.putBoolean(prefs, "loop_slideshow", loopSlideshow);
                // onDismiss runs after all writes are queued and before the dialog closes.
                slideshowDialog.onDismiss.invoke();
                dialog.dismiss();
            }
            return;
            case 10: {
                FilterAdapter filterAdapter = (FilterAdapter) target;
                FilterAdapter.FolderViewHolder holder = (FilterAdapter.FolderViewHolder) payload;
                Intrinsics.checkNotNullParameter(filterAdapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                int adapterPos;
                // getAdapterPosition returns -1 when the holder is not bound; getOrNull then
                // yields null, so such a click is ignored.
                adapterPos = holder.getAdapterPosition();
                FilterItem newItem = (FilterItem) CollectionsKt.getOrNull(filterAdapter.items, adapterPos);
                if (newItem != null) {
                    // Tapping the item that is already selected returns early, so neither the
                    // redraw nor onItemSelected runs.
                    if (Intrinsics.areEqual(filterAdapter.selectedItem, newItem)) {
                        return;
                    }
                    filterAdapter.selectedItem = newItem;
                    // The whole list is redrawn so that both the previously selected row and the
                    // new one update.
                    filterAdapter.notifyDataSetChanged();
                    filterAdapter.onItemSelected.invoke(adapterPos);
                }
            }
            return;
            case 11: {
                SaveAsPathDialog saveDialog = (SaveAsPathDialog) target;
                View parentView = (View) payload;
                Intrinsics.checkNotNullParameter(saveDialog, "this$0");
                // The save_as_path text view is found under the parent view passed as payload and
                // is handed, with the dialog's activity, to ActionBarHelper.setupPathView.
                MyTextView savePathValue = (MyTextView) parentView.findViewById(R.id.save_as_path);
                Intrinsics.checkNotNullExpressionValue(savePathValue, "save_as_path");
                ActionBarHelper.setupPathView((Context) saveDialog.activity, savePathValue);
            }
            return;
            default: {
                Snackbar snackbar = (Snackbar) target;
                View.OnClickListener listener = (View.OnClickListener) payload;

                // getClass() on a null snackbar throws, so a missing target fails before the
                // wrapped listener runs.
                snackbar.getClass();
                // The wrapped listener gets the same clicked view.
                listener.onClick(view);
            }
        }

    }
}
