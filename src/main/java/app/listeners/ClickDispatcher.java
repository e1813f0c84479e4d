/*
 * Routes clicks from many screens through one View.OnClickListener. The integer kind fixed at
 * construction picks a switch branch, and that branch casts the untyped target to the type it
 * expects and acts on it. The branches dismiss dialogs and run their callbacks, start or finish
 * activities, toggle selections, save conflict choices in preferences, and edit text fields. Kind
 * and target must be paired correctly when the listener is built, because a mismatch only shows up
 * as a ClassCastException at click time. Case 0 gives its copy button to DialogClickDispatcher
 * kind 0, which copies the same error details.
 */
package app.listeners;

import android.util.TypedValue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import adapters.ActionBarController;
import adapters.TabAdapter;

import app.callback.MainFolderPickedCallback;
import app.dialog.DeleteWithRememberDialog;
import app.dialog.LanguageDialog;
import app.gallery.media.SettingsProvider;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.AboutUsActivity;
import com.torsalor.gallery.hdgallery.activity.MainActivity;
import com.torsalor.gallery.hdgallery.activity.SplashActivity;
import com.torsalor.gallery.hdgallery.dialogs.ExitBottomSheetFragment;
import com.torsalor.gallery.hdgallery.otherdata.views.FingerprintTab;
import com.torsalor.gallery.hdgallery.otherdata.views.MyAppCompatCheckbox;
import com.torsalor.gallery.hdgallery.security.ChangePassword;
import com.torsalor.gallery.hdgallery.security.Changepin;
import com.torsalor.gallery.hdgallery.security.ForgotPassword;
import com.torsalor.gallery.hdgallery.security.PatternLoakActivity;
import com.torsalor.gallery.hdgallery.security.PinLoakActivity;

import crash.ErrorDetails;

import dialogs.ActionDialog;
import dialogs.ConfirmDialog;
import dialogs.ConflictDialog;
import dialogs.FolderScanner;
import dialogs.SortDialog;

import helpers.BackgroundExecutor;

import utils.ToastUtils;
import helpers.UrlOpenTask;

import holder.DialogHolder;

import inputs.ClearTextHandler;
import inputs.EndIconHandler;
import inputs.VisibilityToggle;

import java.util.List;

/**
 * Shared click listener; the kind selects which target type and action apply.
 */
public final class ClickDispatcher implements View.OnClickListener
{
    /**
     * Branch selector read on every click. Each value from 0 to 22 has its own case except 20,
     * which, like any unlisted value, falls to the default password toggle.
     */
    public final int kind;
    /**
     * Object that the selected branch casts and acts on; its runtime type must match what that
     * branch expects.
     */
    public final Object target;
    
    public ClickDispatcher(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final DefaultErrorActivity activity = (DefaultErrorActivity)this.target;
                // Builds an error-details dialog whose message comes from the activity's launch
                // intent. The Close button has no listener, so it only dismisses the dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.customactivityoncrash_error_activity_error_details_title);
                builder.setMessage(ErrorDetails.fromIntent(activity, activity.getIntent()));
                builder.setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null);
                final DialogClickDispatcher copyListener = new DialogClickDispatcher(0, activity);
                builder.setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy, copyListener);
                final AlertDialog dialog = builder.create();
                dialog.show();
                // The message view is looked up after show, once the dialog's content has been
                // built. The null check skips resizing when the dialog has no standard message
                // view.
                final TextView textView = (TextView)dialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                }
                return;
            }
            case 1:
                ((AboutUsActivity)this.target).onBackPressed();
                return;
            case 2: {
                final MainActivity activity = (MainActivity)this.target;
                // Starts folder selection at the external storage root. The scanner is created for
                // its side effects and is not kept.
                final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                final MainFolderPickedCallback onFolderPicked = new MainFolderPickedCallback(activity);
                new FolderScanner(activity, absolutePath, onFolderPicked);
                return;
            }
            case 3: {
                final Dialog dialog = (AlertDialog)this.target;
                dialog.dismiss();
                return;
            }
            case 4: {
                final Context context = (SplashActivity)this.target;
                // The link is read from the splash screen's static ads preferences under
                // dialog_link and is opened with a generic VIEW intent.
                final SharedPreferences preferences = SplashActivity.adsPrefs;
                final Uri uri = Uri.parse(preferences.getString("dialog_link", (String)null));
                context.startActivity(new Intent("android.intent.action.VIEW", uri));
                return;
            }
            case 5: {
                final DeleteWithRememberDialog deleteDialog = (DeleteWithRememberDialog)this.target;
                // Dismisses the dialog first, then passes the remember checkbox state to the
                // callback, boxed as a Boolean.
                deleteDialog.dialog.dismiss();
                final Boolean remember = ((MyAppCompatCheckbox)deleteDialog.dialogView.findViewById(R.id.delete_remember_checkbox)).isChecked();
                deleteDialog.callback.invoke(remember);
                return;
            }
            case 6: {
                final LanguageDialog languageDialog = (LanguageDialog)this.target;
                // With no languages loaded, index stays 0 and the first default language is
                // chosen. Otherwise the checked radio button id is used directly as the index into
                // languages.
                int index = 0;
                List<String> list = languageDialog.languages;
                if (list.isEmpty()) {
                    list = languageDialog.defaultLanguages;
                }
                else {
                    final RadioGroup radioGroup = languageDialog.radioGroup;
                    index = radioGroup.getCheckedRadioButtonId();
                }
                final String language = list.get(index);
                // Saves the choice through the settings provider before notifying the dialog's
                // listener.
                SettingsProvider.get(languageDialog.context).setLanguage(language);
                languageDialog.onSelected.invoke();
                return;
            }
            case 7: {
                final Fragment fragment = (ExitBottomSheetFragment)this.target;
                // getActivity returns null once the fragment is detached, and in that case
                // finishing the host is skipped.
                final Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            case 8: {
                final ActionBarController controller = (ActionBarController)this.target;
                // Works as a toggle: when every item is already selected it clears the selection,
                // otherwise it selects all. For example, 5 of 5 selected clears the selection,
                // while 3 of 5 selects all.
                if (controller.selectedCount() == controller.getItems().size()) {
                    controller.clearSelection();
                }
                else {
                    controller.selectAll();
                }
                return;
            }
            case 9: {
                final DialogHolder holder = (DialogHolder)this.target;
                final Activity activity = (Activity)holder.activity;
                final String url = (String)holder.url;
                // Opening the URL is handed to the background executor instead of running on the
                // click thread.
                BackgroundExecutor.execute(new UrlOpenTask(activity, url));
                return;
            }
            case 10: {
                final ConfirmDialog confirmDialog = (ConfirmDialog)this.target;
                // Dismisses before invoking, so the confirm callback runs with the dialog already
                // closed; kind 15 repeats this same action.
                confirmDialog.dialog.dismiss();
                confirmDialog.onConfirm.invoke();
                return;
            }
            case 11: {
                final ConflictDialog conflictDialog = (ConflictDialog)this.target;
                final View dialogView = conflictDialog.view;
                final int checkedRadioButtonId = ((RadioGroup)dialogView.findViewById(R.id.conflict_dialog_radio_group)).getCheckedRadioButtonId();
                // Maps the checked option to a resolution code: merge gives 3, keep both gives 4,
                // skip gives 1. Any other id, including -1 for no selection, gives 2.
                int resolutionCode;
                if (checkedRadioButtonId != R.id.conflict_dialog_radio_merge) {
                    if (checkedRadioButtonId != R.id.conflict_dialog_radio_keep_both) {
                        if (checkedRadioButtonId != R.id.conflict_dialog_radio_skip) {
                            resolutionCode = 2;
                        }
                        else {
                            resolutionCode = 1;
                        }
                    }
                    else {
                        resolutionCode = 4;
                    }
                }
                else {
                    resolutionCode = 3;
                }
                final boolean checked = ((MyAppCompatCheckbox)dialogView.findViewById(R.id.conflict_dialog_apply_to_all)).isChecked();
                final SharedPreferences prefs = ToastUtils.get(conflictDialog.context).preferences;
                // Persists the flag and the code under the last_conflict_ keys with two separate
                // editors, each applied asynchronously, before the choice is reported.
                prefs.edit().putBoolean("last_conflict_apply_to_all", checked).apply();
                prefs.edit().putInt("last_conflict_resolution", resolutionCode).apply();
                // Both values are boxed because the callback takes Integer and Boolean objects.
                final Integer resolution = resolutionCode;
                final Boolean applyToAll = checked;
                conflictDialog.onResolved.invoke(resolution, applyToAll);
                return;
            }
            case 12: {
                final SortDialog sortDialog = (SortDialog)this.target;
                // The sort is applied by whichever tab page is showing. The pager position indexes
                // the adapter's items, and a SortCallback is bound back to this dialog.
                final int currentItem = sortDialog.viewPager.getCurrentItem();
                final SortDialog.SortCallback callback = new SortDialog.SortCallback(sortDialog);
                final TabAdapter tabAdapter = sortDialog.tabAdapter;
                tabAdapter.items.get(currentItem).applySort(callback);
                return;
            }
            case 13: {
                final ActionDialog actionDialog = (ActionDialog)this.target;
                actionDialog.dialog.dismiss();
                actionDialog.onAction.invoke();
                return;
            }
            case 14: {
                final View tab = (FingerprintTab)this.target;
                // Opens the general system settings screen using the fingerprint tab's context.
                tab.getContext().startActivity(new Intent("android.settings.SETTINGS"));
                return;
            }
            case 15: {
                final ConfirmDialog confirmDialog = (ConfirmDialog)this.target;
                confirmDialog.dialog.dismiss();
                confirmDialog.onConfirm.invoke();
                return;
            }
            case 16: {
                // Closes the change-password screen outright. Kind 17 instead goes through
                // onBackPressed, so the PIN screen's back handling still runs.
                final Activity activity = (ChangePassword)this.target;
                activity.finish();
                return;
            }
            case 17: {
                final ComponentActivity activity = (Changepin)this.target;
                activity.onBackPressed();
                return;
            }
            case 18: {
                final PatternLoakActivity activity = (PatternLoakActivity)this.target;
                // Sends the user to password recovery as a new task and finishes the pattern lock
                // screen, so back does not return to it; kind 19 does the same from the PIN lock
                // screen.
                final Intent intent = new Intent(activity, ForgotPassword.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 19: {
                final PinLoakActivity activity = (PinLoakActivity)this.target;
                final Intent intent = new Intent(activity, ForgotPassword.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 21: {
                final ClearTextHandler handler = (ClearTextHandler)this.target;
                final EditText input = handler.input;
                // A null input skips both clearing and refresh, while a null Editable still gets a
                // refresh.
                if (input != null) {
                    final Editable text = input.getText();
                    if (text != null) {
                        text.clear();
                    }
                    handler.refresh();
                }
                return;
            }
            case 22:
                ((EndIconHandler)this.target).apply();
                return;
            default: {
                // Every kind not matched above, including 20, lands here and flips a password
                // field between masked and plain text.
                final VisibilityToggle toggle = (VisibilityToggle)this.target;
                final EditText textField = toggle.textField;
                if (textField != null) {
                    // The cursor position is saved first because swapping the transformation
                    // method resets the text and can move the cursor. getSelectionEnd returns -1
                    // when there is no selection, and then nothing is restored.
                    final int selectionEnd = textField.getSelectionEnd();
                    // A field that is not currently masked becomes masked, whatever its current
                    // transformation is.
                    if (toggle.textField != null && toggle.textField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        toggle.textField.setTransformationMethod(null);
                    }
                    else {
                        toggle.textField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggle.textField.setSelection(selectionEnd);
                    }
                    // refresh runs only when a text field exists.
                    toggle.refresh();
                }
                return;
            }
        }
    }
}
