/*
 * Keeps the sorting dialog's optional controls in step with the chosen sort option. When a radio
 * button is checked, the numeric-sorting checkbox is shown only for the name and path options. The
 * use_for_this_folder divider is then updated from the resulting visibility of the checkboxes.
 */
package app.dialog;

import android.view.View;
import android.widget.RadioGroup;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.otherdata.views.MyAppCompatCheckbox;
import com.torsalor.gallery.hdgallery.otherdata.views.MyCompatRadioButton;

import utils.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SortingRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Owner of dialogView, where the checkboxes and the divider are found.
     */
    public final SortingDialog holder;
    /**
     * The group searched for the name and path buttons; onCheckedChanged reads this field rather
     * than its own group argument.
     */
    public final RadioGroup radioGroup;

    public SortingRadioListener(RadioGroup radioGroup, SortingDialog dialog) {
        this.radioGroup = radioGroup;
        this.holder = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SortingDialog dialog = this.holder;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        RadioGroup sortingGroup = this.radioGroup;
        boolean natural;
        // Compares the checked id with the ids of the two buttons, so checking path sets natural
        // to true and checking any other button sets it to false.
        natural = (checkedId == ((MyCompatRadioButton) sortingGroup.findViewById(R.id.sorting_dialog_radio_name)).getId()
                  || checkedId == ((MyCompatRadioButton) sortingGroup.findViewById(R.id.sorting_dialog_radio_path)).getId());
        View view = dialog.dialogView;
        MyAppCompatCheckbox numericCheckbox = (MyAppCompatCheckbox) view.findViewById(R.id.sorting_dialog_numeric_sorting);
        Intrinsics.checkNotNullExpressionValue(numericCheckbox, "view.sorting_dialog_numeric_sorting");
        ViewUtils.beVisibleIf(numericCheckbox, natural);
        boolean shouldShow = false;
        View divider = view.findViewById(R.id.use_for_this_folder_divider);
        Intrinsics.checkNotNullExpressionValue(divider, "view.use_for_this_folder_divider");
        MyAppCompatCheckbox numericSortingCheckbox = (MyAppCompatCheckbox) view.findViewById(R.id.sorting_dialog_numeric_sorting);
        Intrinsics.checkNotNullExpressionValue(numericSortingCheckbox, "view.sorting_dialog_numeric_sorting");
        // The divider is shown when either checkbox below it is visible.
        if (!ViewUtils.isVisible(numericSortingCheckbox)) {
            MyAppCompatCheckbox useForFolderCheckbox = (MyAppCompatCheckbox) view.findViewById(R.id.sorting_dialog_use_for_this_folder);
            Intrinsics.checkNotNullExpressionValue(useForFolderCheckbox, "view.sorting_dialog_use_for_this_folder");
            if (ViewUtils.isVisible(useForFolderCheckbox)) {
                shouldShow = true;
            }
        } else {
            shouldShow = true;
        }
        ViewUtils.beVisibleIf(divider, shouldShow);
    }
}
