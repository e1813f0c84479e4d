/*
 * Shows a bottom sheet whose exit button sends the user to the home screen and then closes the
 * host activity's task. onCreateView inflates the sheet layout, onViewCreated wires the button and
 * lets a tap outside dismiss the sheet, and onCreateDialog supplies the BottomSheetDialog that
 * hosts it.
 */
package com.torsalor.gallery.hdgallery.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.torsalor.gallery.hdgallery.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@SuppressLint("RestrictedApi")
class ExitBottomSheetFragment(activity: Activity? = null) : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.exit_sheet_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatButton>(R.id.bt_exit).setOnClickListener {
            try {
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMain)
            } catch (e: Exception) {
                // Ignored: the app is closed below either way
            }
            // finishAffinity closes the host activity and every activity below it in the task with
            // the same affinity; activity is the fragment's current host, so when the fragment is
            // detached the call is skipped.
            activity?.finishAffinity()
        }

        // Requires the fragment to be shown as a dialog; without one the !! throws.
        dialog!!.setCanceledOnTouchOutside(true)
    }

    companion object {
        const val defaultValue = 0
    }

    @SuppressLint("WrongThread")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.setOnShowListener { dialog: DialogInterface ->
        }
        return bottomSheetDialog
    }
}
