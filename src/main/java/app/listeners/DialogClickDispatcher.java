/*
 * Dispatches dialog button presses for several dialogs through one
 * DialogInterface.OnClickListener. The kind fixed at construction chooses a branch that casts the
 * untyped target. The branches copy crash details to the clipboard, open the app's system settings
 * page, show or build retry dialogs, dismiss dialogs, record a shown-notice flag and run stored
 * callbacks. The which argument is never read, so the same action runs for whichever button the
 * listener is attached to.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.dialog.RetryDialog;
import app.dialog.ToolbarListener;
import app.dialog.ToolbarMenuPopup;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.torsalor.gallery.hdgallery.R;

import holder.FolderLockingNoticeHolder;

import crash.ErrorDetails;

import dialogs.AnimationPickerDialog;
import dialogs.SortDialog;

import editor.SaveAsPathDialog;

import utils.ToastUtils;

import holder.DialogHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import prefs.PreferenceHelper;

/**
 * Shared dialog button listener; the kind selects which target type and action apply.
 */
public final class DialogClickDispatcher implements DialogInterface.OnClickListener
{
    /**
     * Selects the branch; values 0 to 8 have actions, and any other value does nothing.
     */
    public final int kind;
    public final Object target;
    
    public DialogClickDispatcher(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.kind) {
            case 0: {
                final DefaultErrorActivity activity = (DefaultErrorActivity)this.target;
                // Rebuilds, from the activity's intent, the same details text that ClickDispatcher
                // kind 0 displays.
                final String details = ErrorDetails.fromIntent(activity, activity.getIntent());
                final ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a clipboard service nothing is copied and no toast appears.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), details));
                    Toast.makeText(activity, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                final Context context = (Context)this.target;
                // Dismisses the dialog before opening the application details settings page for
                // this package.
                dialogInterface.dismiss();
                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.torsalor.gallery.hdgallery")));
                return;
            }
            case 2: {
                ((RetryDialog)this.target).show();
                return;
            }
            case 3: {
                final ToolbarMenuPopup popup = (ToolbarMenuPopup)this.target;
                // Builds a retry dialog from the popup's activity, title and message, with its
                // listener wired back to the popup; the new object is not kept.
                new RetryDialog(popup.activity, popup.title, popup.message, true, true, new ToolbarListener(popup));
                return;
            }
            case 4: {
                // The holder stores the dialog and the callback untyped, so both are cast here,
                // and dismissal comes before the callback.
                final DialogHolder holder = (DialogHolder)this.target;
                ((AlertDialog)holder.dialog).dismiss();
                ((Function0<?>)holder.callback).invoke();
                return;
            }
            case 5: {
                final FolderLockingNoticeHolder config = (FolderLockingNoticeHolder)this.target;
                // The notice flag is written first, so it is already set when the callback runs.
                PreferenceHelper.putBoolean(ToastUtils.get((Activity)config.activity).preferences, "was_folder_locking_notice_shown", true);
                ((Function0<?>)config.callback).invoke();
                return;
            }
            case 6: {
                final AnimationPickerDialog picker = (AnimationPickerDialog)this.target;
                // Without a selection the press does nothing and the dialog stays open. Otherwise
                // the selected item's value goes to the listener before the dialog is dismissed.
                if (picker.hasSelection) {
                    final Object value = picker.items.get(picker.selectedIndex).value;
                    picker.onSelected.invoke(value);
                    picker.dialog.dismiss();
                }
                return;
            }
            case 7: {
                final SortDialog sortDialog = (SortDialog)this.target;
                final Dialog dialog = sortDialog.dialog;
                dialog.dismiss();
                return;
            }
            case 8: {
                final SaveAsPathDialog saveDialog = (SaveAsPathDialog)this.target;
                final Function0<Unit> callback = saveDialog.callback;
                // When no callback is set, the button does nothing.
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }
            default:
                // Kinds above 8 and negative kinds were OneSignal's upgrade-prompt button, whose handler is private to OneSignal.
                return;
        }
    }
}
