package app.colorpicker.ui

import android.view.View
import com.github.dhaval2404.colorpicker.MaterialColorPickerBottomSheet

/** Handles the close click: closes the bottom sheet. */
class DismissClickListener(
    private val bottomSheet: MaterialColorPickerBottomSheet,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Closes without reading any selection, so nothing is reported back.
        bottomSheet.dismiss()
    }
}
