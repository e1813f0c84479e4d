// Stand-in for com.github.dhaval2404:colorpicker (not served): the bottom sheet the copies in
// app/colorpicker/ui close, with only what they use.
package com.github.dhaval2404.colorpicker

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MaterialColorPickerBottomSheet : BottomSheetDialogFragment() {
    companion object
}
