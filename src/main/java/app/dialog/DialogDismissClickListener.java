/*
 * Closes a dialog when a view is clicked, with index choosing one of thirteen switch branches that
 * all end in dismiss(). The branches differ only in the name reported by their null check, except
 * index 11, which first passes false to the static BaseActivity.resultCallback and then clears it.
 * Indexes outside 0 to 11 fall to the default branch and behave like index 0.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.gallery.BaseActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissClickListener implements View.OnClickListener {
    /**
     * The dialog to close; it is checked for null only when a click arrives, not in the
     * constructor.
     */
    public final Dialog dialog;
    /**
     * Branch selector fixed at construction; only 11 does anything besides dismissing.
     */
    public final int index;
    public DialogDismissClickListener(Dialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        int index = this.index;
        Dialog dialog = this.dialog;
        // Every index closes the dialog; index 11 also reports a negative result first.
        switch (index) {
            case 0: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 9: {
                // Same check as the other branches under a different name, so a null dialog still
                // throws before dismiss.
                Intrinsics.checkNotNullParameter(dialog, "$bottomSheet");
                dialog.dismiss();
                return;
            }
            case 10: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
            case 11: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                // The callback is a static field, so whichever caller set it last receives this
                // false result.
                Function1 resultCallback = BaseActivity.resultCallback;
                if (resultCallback != null) {
                    resultCallback.invoke(Boolean.FALSE);
                }
                // Cleared after the call so the same callback is not invoked again through this
                // field.
                BaseActivity.resultCallback = null;
                // Dismissing comes last, so the callback runs while the dialog is still showing.
                dialog.dismiss();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            }
        }
    }
}
